/*
 * Network item. needsFetch is true only for http and https addresses, and fetch then downloads the
 * whole body on the calling thread into tempFilePath or a new temporary file. It reports
 * percentage progress and checks for cancellation between blocks. setSource sends the playback
 * source to that local file, and two items match when their url strings are equal.
 */
package com.iflytek.player.item;

import com.iflytek.config.AppConfig;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络音频播放项：先把数据下载到临时文件（tempFilePath），下载完成后播放该文件
 */
public class NetPlayableItem extends BasePlayableItem {

	/** 网络地址 */
	public String url;

	/** 音频格式，4 为 AAC */
	public int streamType = 0;

	public NetPlayableItem(String url) {
		super(url);
		this.url = url;
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_Network;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.TypeNetMusic;
	}

	@Override
	public boolean requiresNetwork() {
		return true;
	}

	@Override
	public boolean isStreaming() {
		return true;
	}

	@Override
	public boolean matchesItem(PlayableItem item) {
		String other = ((NetPlayableItem) item).url;
		return url == null ? other == null : url.equals(other);
	}

	/** 网络项的数据源是数据写入的本地文件 */
	@Override
	public void setSource(String path) {
		// Unlike the base, the given path becomes tempFilePath, the local file the data is written
		// to.
		tempFilePath = path;
	}

	@Override
	public boolean needsFetch() {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	@Override
	public String fetch(FetchProgress progress) throws IOException {
		// Uses the preset tempFilePath when there is one, and otherwise a new file in the default
		// temporary directory. Missing parent directories are created first.
		File dest = tempFilePath != null ? new File(tempFilePath) : File.createTempFile("play", ".tmp");
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		// The request goes to the address returned by AppConfig.serverAddress, not to url itself.
		HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any status other than 200 fails, with the code in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length, and then no progress is
			// reported.
			long length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				// Cancellation is checked after each read and before writing, so a cancelled
				// download throws and leaves tempFilePath unchanged.
				if (progress.isCancelled()) {
					throw new IOException("cancelled");
				}
				out.write(buf, 0, n);
				done += n;
				if (length > 0) {
					// The percentage comes from bytes so far; for example, 4096 of 16384 bytes
					// gives 25. done is a long, so done * 100 does not overflow for large files.
					progress.onProgress((int) (done * 100 / length));
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
		// tempFilePath is updated only after a complete download.
		tempFilePath = dest.getAbsolutePath();
		return tempFilePath;
	}
}
