/*
 * A FutureTask whose callable processes one PhotoProcessInfo on whatever thread runs it. When that
 * work ends, done tells every registered callback about success, or about failure with an extra
 * OOM notice. Callbacks can be removed at any time, and each notice goes to a copy of the list
 * taken under the lock. The processing writes its result into the info, which getProcessInfo
 * returns to the caller.
 */
package com.iflytek.phoneshow.activity.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Prepares one picked picture: it is decoded at most config.maxWidth wide, its middle is cut to
 * the config's ratio and it is saved as JPEG; a GIF is copied as it is.
 */
public class PhotoProcessTask extends FutureTask<PhotoProcessInfo> {

	public interface IResultCallback {
		void onSuccessed(PhotoProcessInfo info);

		void onFailed(PhotoProcessInfo info);

		void onOOM();
	}

	private final PhotoProcessInfo mProcessInfo;
	private final List<IResultCallback> mCallbacks = new ArrayList<IResultCallback>();
	/**
	 * Set at the start of done, including for a cancelled task, so it means ended rather than
	 * succeeded.
	 */
	private volatile boolean mFinished = false;

	public PhotoProcessTask(final PhotoProcessInfo info, IResultCallback callback, final boolean lowMemory) {
		super(new java.util.concurrent.Callable<PhotoProcessInfo>() {
			@Override
			public PhotoProcessInfo call() throws Exception {
				process(info, lowMemory);
				return info;
			}
		});
		mProcessInfo = info;
		if (callback != null) {
			mCallbacks.add(callback);
		}
	}

	public PhotoProcessInfo getProcessInfo() {
		return mProcessInfo;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public synchronized void removeCallback(IResultCallback callback) {
		mCallbacks.remove(callback);
	}

	/**
	 * Callbacks are called on a copy, so one removed during a notice cannot break the loop.
	 */
	private synchronized List<IResultCallback> callbacks() {
		return new ArrayList<IResultCallback>(mCallbacks);
	}

	static void process(PhotoProcessInfo info, boolean lowMemory) throws IOException {
		PhotoProcessConfig config = info.getConfig();
		String dest = config.getDestPath(info.getOriginalPath());
		if (AppTools.isGifPicture(info.getOriginalPath())) {
			// GIFs are copied unchanged and never cropped.
			FileUtils.copy(new File(info.getOriginalPath()), new File(dest));
			info.setDestinationPath(dest);
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(info.getOriginalPath(), options);
		// The first decode reads only the size; a file that gives no size is treated as not a
		// picture.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not a picture: " + info.getOriginalPath());
		}
		int sample = 1;
		// Example: width 3000 and max 640 give sample 4, since 3000/8=375 is below 640 while
		// 3000/4=750 is not, so the decode is about 750 wide.
		while (options.outWidth / (sample * 2) >= config.getMaxWidth()) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		if (lowMemory) {
			// RGB_565 uses half the bytes per pixel of the default format, which helps when memory
			// is low.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(info.getOriginalPath(), options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + info.getOriginalPath());
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int cropW = w;
		// Example: 750x1000 at 9:16 wants 1333 high, which is more than 1000, so the crop becomes
		// 562x1000, starting at x=94.
		int cropH = w * config.getScaleH() / config.getScaleW();
		if (cropH > h) {
			cropH = h;
			cropW = h * config.getScaleW() / config.getScaleH();
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		// Example: a 750x750 crop with max 640 is scaled to 640x640, the height keeping the crop's
		// ratio.
		if (cropped.getWidth() > config.getMaxWidth()) {
			Bitmap scaled = Bitmap.createScaledBitmap(cropped, config.getMaxWidth(),
					cropped.getHeight() * config.getMaxWidth() / cropped.getWidth(), true);
			// createBitmap can return the source itself, so the source is recycled only once, at
			// the end.
			if (cropped != bitmap) {
				cropped.recycle();
			}
			cropped = scaled;
		}
		new File(dest).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(dest);
		try {
			cropped.compress(Bitmap.CompressFormat.JPEG, config.getQuality(), out);
		} finally {
			out.close();
			if (cropped != bitmap) {
				cropped.recycle();
			}
			bitmap.recycle();
		}
		// Set only after the file was written, so a failed run leaves destinationPath null.
		info.setDestinationPath(dest);
	}

	@Override
	protected void done() {
		mFinished = true;
		// A cancelled task tells no callback.
		if (isCancelled()) {
			return;
		}
		try {
			get();
			for (IResultCallback cb : callbacks()) {
				cb.onSuccessed(mProcessInfo);
			}
		} catch (Exception e) {
			// get wraps the callable's error; an OutOfMemoryError triggers onOOM and then still
			// onFailed, so callbacks see both.
			Throwable cause = e.getCause();
			if (cause instanceof OutOfMemoryError) {
				for (IResultCallback cb : callbacks()) {
					cb.onOOM();
				}
			}
			for (IResultCallback cb : callbacks()) {
				cb.onFailed(mProcessInfo);
			}
		}
	}
}
