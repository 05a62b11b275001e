/*
 * Base for playable items that carry a source string and a start position. The engine checks
 * needsFetch and needsUrlRequest, calls requestUrl and then fetch on a background thread when they
 * are set, and opens the path that fetch returns. The defaults report neither and return the
 * source unchanged, so plain items are opened from their source directly.
 */
package com.iflytek.player;

import java.io.IOException;

/**
 * 播放项的公共部分：数据源、网络数据的临时文件和开始播放的位置
 */
public abstract class BasePlayableItem extends PlayableItem {

	/** 下载进度回调 */
	public interface FetchProgress {
		void onProgress(int percent);

		boolean isCancelled();
	}

	/** 本地路径、资源路径或网络地址 */
	protected String source;

	/** 网络数据写入的文件，为空时写入缓存目录的临时文件 */
	public String tempFilePath;

	/** 开始播放的位置（毫秒） */
	public int startMsec = 0;

	protected BasePlayableItem(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	@Override
	public void setSource(String source) {
		this.source = source;
	}

	public void setTempFile(String path) {
		tempFilePath = path;
	}

	public int getStartPosition() {
		return startMsec;
	}

	public void setStartPosition(int msec) {
		// Negative positions become 0, so callers never need to check.
		startMsec = msec < 0 ? 0 : msec;
	}

	/** 是否要先在后台取得数据 */
	public boolean needsFetch() {
		return false;
	}

	/** 是否要先向服务器请求播放地址 */
	public boolean needsUrlRequest() {
		return false;
	}

	/** 请求播放地址，在后台线程调用 */
	public void requestUrl() throws IOException {
	}

	/**
	 * 取得数据，在后台线程调用
	 * @return 可交给播放核心的本地路径
	 */
	public String fetch(FetchProgress progress) throws IOException {
		return source;
	}

	/** 文件名（不含目录） */
	public String getFileName() {
		String path = source;
		if (path == null) {
			return null;
		}
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
