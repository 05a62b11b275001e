/*
 * Holds the context, text, photo stream and listener that every concrete share task needs, and
 * turns task outcomes into listener callbacks. Subclasses set mShareId in their constructor and,
 * inside doTask, call shareContentStart and then one of the success, failed or token-expired
 * helpers, each of which passes mShareId to the listener. cancelTask clears the listener, so later
 * helper calls report nothing. getFilePath and clearPhotoFile work as a pair: the first writes the
 * photo to a private file and remembers its name, and the second deletes that file.
 */
package com.iflytek.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

/**
 * 分享到任务的基类
 * 
 */
public abstract class ShareTask implements ShareQueueTask {
	/**
	 * 上下文
	 */
	protected Context mContext;

	/**
	 * 分享的标志
	 */
	protected String mShareId;
	/**
	 * 分享的一段文本
	 */
	protected String mShareContent;
	/**
	 * 分享照片的输入流
	 */
	protected InputStream mPhotoInputStream;
	/**
	 * 分享照片文件名字
	 */
	protected String mPhotoFileName;
	/**
	 * 用于监听分享的状况
	 */
	protected ShareContentListener mShareContentListener;

	/**
	 * 构造分享通用任务的基类
	 * @param context
	 */
	public ShareTask(Context context) {
		mContext = context;
	}

	/**
	 * 设置分享的文本内容。
	 * @param shareContent 分享的文本内容
	 */
	public void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	/**
	 * 设置分享的图片的输入流
	 * @param photoInputStream 分享的图片的输入流
	 */
	public void setPhotoInputStream(InputStream photoInputStream) {
		mPhotoInputStream = photoInputStream;
	}

	/**
	 * 设置分享的图片的位图信息
	 * @param bitmap 分享的图片的位图信息
	 */
	public void setPhotoBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the whole bitmap is encoded into memory, and the stream later read
        // by doTask replays those bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        mPhotoInputStream = new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 设置监听分享内容的回调
	 * @param shareContentListener 用于监听分享的状况
	 */
	public void setShareContentListener(ShareContentListener shareContentListener) {
		mShareContentListener = shareContentListener;
	}

	/**
	 * 获取分享的标志
	 * @return 分享的标志
	 */
	public String getShareId(){
		return mShareId;
	}

	/**
	 * 将图片保存在本地，转换成本地的路径地址
	 * @param inputStream
	 *            照片的输入流
	 * @param fileName  生成照片的文件名
	 * @return String 返回本地图片的路径
	 */
	protected String getFilePath(InputStream inputStream, String fileName) {
		if (inputStream == null || fileName == null || "".equals(fileName.trim())) {
			return null;
		}
		String filePath = null;

		// fileName must contain a dot, because with none lastIndexOf gives -1 and substring
		// throws; for "renren.png" the two parts are "renren" and ".png".
		int lastPointPos = fileName.lastIndexOf('.');
		String tmpFileName = fileName.substring(0, lastPointPos);
		String postFix = fileName.substring(lastPointPos, fileName.length());

		// The millisecond timestamp keeps names distinct between runs, giving names such as
		// "renren_<millis>.png".
		mPhotoFileName = tmpFileName + "_" + System.currentTimeMillis() + postFix;

		try {
			// Mode 0 makes the file private to the app, and the file lands in the directory
			// getFilesDir returns, which is why the returned path is built from it.
			BufferedOutputStream outStream = new BufferedOutputStream(mContext.openFileOutput(
					mPhotoFileName, 0));
			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			// The input stream is consumed and closed here, so the same task cannot read its photo
			// stream a second time.
			inputStream.close();
			outStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// filePath is still null here, so callers receive null for any read or write failure.
			return filePath;
		} catch (IOException e) {
			e.printStackTrace();
			return filePath;
		}

		filePath = mContext.getFilesDir().getAbsolutePath() + "/" + mPhotoFileName;
		return filePath;
	}

	/**
	 * 清除临时建立的图片
	 */
	protected void clearPhotoFile() {
		if (mPhotoFileName != null) {
			File file = mContext.getFileStreamPath(mPhotoFileName);
			if (file != null)
				file.delete();
			// Clearing the name makes a repeated call do nothing.
			mPhotoFileName = null;
		}
	}
	
	@Override
	public void cancelTask() {
		mShareContentListener = null;
	}

	/**
	 * 分享开始执行时所要做的工作
	 */
	protected void shareContentStart() {
		if (mShareContentListener != null) {
			mShareContentListener.onShareContentStart(mShareId);
		}
	} 

	/**
	 * 分享成功时所要做的工作
	 */
	protected void shareContentSuccess() {
		if (mShareContentListener != null) {
			mShareContentListener.onShareContentSuccess(mShareId);
		}
	}

	/**
	 * 分享失败时所要做的工作
	 */
	protected void shareContentFailed() {
		if (mShareContentListener != null) {
			mShareContentListener.onShareContentFailed(mShareId);
		}
	}
	
	/**
	 * 分享的令牌过期时所要做的工作
	 */
	protected void shareAccessTokenExpired() {
		if (mShareContentListener != null) {
			mShareContentListener.onShareAccessTokenExpired(mShareId);
		}
	}

	/**
	 * 分享的状态监听
	 */
	public interface ShareContentListener {
		/**
		 * 分享内容开始执行时，所要做的工作
		 * @param shareId  分享的标志
		 */
		public void onShareContentStart(String shareId);
		
		/**
		 * 分享内容成功执行时，所要做的工作
		 * @param shareId  分享的标志
		 */
		public void onShareContentSuccess(String shareId);

		/**
		 * 分享内容失败执行时，所要做的工作
		 * @param shareId  分享的标志
		 */
		public void onShareContentFailed(String shareId);
		
		/**
		 * 分享内容时，发现令牌已经过期，所要做的工作
		 * @param shareId  分享的标志
		 */
		public void onShareAccessTokenExpired(String shareId);
	}
}
