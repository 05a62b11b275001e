/*
 * Loads a list of image tasks in order. A task is read from its local file when that file exists
 * and is non-empty; otherwise its URL is downloaded into an in-memory buffer. In Bitmap mode a
 * file is decoded to a Bitmap, and in Data mode its raw bytes go on the task when a data sink is
 * set. Download callbacks reach a UI handler as messages 1 (complete) and 2 (error).
 */
package com.iflytek.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.iflytek.utility.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * <p>
 * URL Image 加载类
 * </p>
 */
public final class ImageLoader implements DownloadListener2 {

	public enum ImageLoaderMode {
		/** 位图方式 */
		Bitmap,
		/** 数据方式 */
		Data
	}

	ImageLoaderMode mode;
	/**
	 * Current task; loadNext() increments it before looking at a task, so each call resumes after
	 * the last one handled.
	 */
	int index;
	List<ImageTask> tasks;
	/**
	 * <p>
	 * 保存图片加载完成后通知UI的观察者的集合
	 * </p>
	 */
	List<Object> observers;
	Context context;
	/**
	 * <p>
	 * 下载器
	 * </p>
	 */
	HttpDownloader downloader;
	/**
	 * <p>
	 * 位图解码器
	 * </p>
	 */
	BitmapDecoder bitmapDecoder;

	DataSink dataSink;
	ByteArrayOutputStream buffer;

	/** 相应的消息 */
	private UiHandler handler = new UiHandler();

	private BitmapCache bitmapCache;

	/** 加载下一张图片：本地文件存在时直接读取，否则开始下载 */
	static void loadNext(ImageLoader loader) {
		// Treated as mobile unless the context reports Wifi, ignoring case and spaces; a null
		// network type counts as Wifi.
		boolean mobileNetwork = true;
		loader.index++;
		while (loader.index < loader.tasks.size()) {
			String url = loader.tasks.get(loader.index).url;
			String path = loader.tasks.get(loader.index).path;
			File file;
			boolean cached;
			if (path != null) {
				file = new File(path);
				cached = file.exists() && file.length() > 0L;
			} else {
				file = null;
				cached = false;
			}
			// An uncached task gets a fresh buffer and downloader. The loop then stops and waits
			// for the download callbacks instead of reading further tasks.
			if (!cached) {
				loader.buffer = new ByteArrayOutputStream();
				loader.buffer.reset();
				loader.downloader = new HttpDownloader(loader.context);
				HttpDownloader downloader = loader.downloader;
				if (loader.context != null) {
					String networkType = NetworkUtils.getNetworkType(loader.context);
					if ("Wifi".equalsIgnoreCase((networkType == null ? "Wifi" : networkType).trim())) {
						mobileNetwork = false;
					}
				}
				downloader.mobileNetwork = mobileNetwork;
				loader.downloader.download(url, loader.buffer, loader);
				break;
			}
			FileInputStream stream = null;
			Bitmap bitmap = null;
			try {
				stream = new FileInputStream(file);
				if (loader.mode == ImageLoaderMode.Bitmap) {
					if (loader.bitmapDecoder == null) {
						bitmap = BitmapFactory.decodeStream(stream);
					} else {
						BitmapDecoder decoder = loader.bitmapDecoder;
						file.getAbsolutePath();
						bitmap = decoder.decode();
					}
					loader.tasks.get(loader.index).bitmap = bitmap;
				} else {
					if (loader.dataSink != null) {
						// The whole file is read in one call into an array sized by its length,
						// which must fit in an int.
						byte[] data = new byte[(int) file.length()];
						stream.read(data);
						loader.tasks.get(loader.index).data = data;
						loader.tasks.get(loader.index);
					}
					bitmap = null;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			loader.deliverBitmap(bitmap);
			// After a file-backed task the index moves on; reaching the list size ends the batch
			// through notifyFinished().
			loader.index++;
			if (loader.index >= loader.tasks.size()) {
				loader.notifyFinished();
				break;
			}
		}
	}

	/** 通知观察者当前任务加载失败 */
	static void notifyLoadFailed(ImageLoader loader) {
		for (int i = 0; i < loader.observers.size(); ++i) {
			try {
				loader.observers.get(i);
				loader.tasks.get(loader.index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	final void deliverBitmap(Bitmap bitmap) {

		// When the cache yields a bitmap, it replaces the decoded one on the current task.
		if (bitmapCache != null) {
			Bitmap b = bitmapCache.get();
			if (b != null) {
				bitmap.recycle();
				tasks.get(index).bitmap = b;
			}
		}

		for (int i = 0; i < observers.size(); ++i) {
			observers.get(i);
			tasks.get(index);
		}

	}
	
	final void notifyFinished() {

		for (int i = 0; i < observers.size(); ++i) {
			observers.get(i);
		}

	}
	
	
	@Override
	public final void onStart(String url, long contentLength, String contentType) {

	}

	@Override
	public final void onComplete() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onError(int code, String info, int id) {
		// The failure code travels in arg1 under what = 2, kept apart from completion, which uses
		// what = 1.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
