/*
 * Static picture helpers on android.graphics Bitmaps: a centre-crop transform, a box blur, sampled
 * decoding, width capping and JPEG saving into the upload folder. None of them keep state.
 * transform recycles its inputs only as its flags say, and the blur always works on a copy.
 */
package com.iflytek.phoneshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.iflytek.phoneshow.constant.FileConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling, cropping, blurring and saving of pictures.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * Scales the source so that it covers targetWidth x targetHeight and cuts the middle out. With
	 * scaleUp false a smaller source is not enlarged but centred on a transparent picture. The
	 * source is recycled when recycle is true and a new picture was made.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp,
			boolean recycle) {
		int deltaX = source.getWidth() - targetWidth;
		int deltaY = source.getHeight() - targetHeight;
		// Small-source branch. For a 100×50 source and an 80×80 target, deltaX is 20 and deltaY is
		// -30, so src is (10,0,90,50), which is 80×50. dstY is (80-50)/2 = 15, so dst is
		// (0,15,80,65) and the strip is centred with transparent bands above and below.
		if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
			Bitmap b2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b2);
			int deltaXHalf = Math.max(0, deltaX / 2);
			int deltaYHalf = Math.max(0, deltaY / 2);
			Rect src = new Rect(deltaXHalf, deltaYHalf, deltaXHalf + Math.min(targetWidth, source.getWidth()),
					deltaYHalf + Math.min(targetHeight, source.getHeight()));
			int dstX = (targetWidth - src.width()) / 2;
			int dstY = (targetHeight - src.height()) / 2;
			Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
			c.drawBitmap(source, src, dst, null);
			if (recycle) {
				source.recycle();
			}
			return b2;
		}
		float bitmapWidthF = source.getWidth();
		float bitmapHeightF = source.getHeight();
		float bitmapAspect = bitmapWidthF / bitmapHeightF;
		float viewAspect = (float) targetWidth / targetHeight;
		// The scale fits the side that makes the picture cover the target. For 400×200 into
		// 100×100, aspect 2 is greater than 1, so scale = 100/200 = 0.5, giving 200×100, which is
		// then cropped from x = 50.
		float scale = bitmapAspect > viewAspect ? targetHeight / bitmapHeightF : targetWidth / bitmapWidthF;
		Bitmap b1;
		// Scales from 0.9 to 1 skip the resize copy; the crop below then cuts off the slight
		// excess.
		if (scale < .9F || scale > 1F) {
			scaler.setScale(scale, scale);
			b1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
		} else {
			b1 = source;
		}
		// The source is recycled here only when a scaled copy has replaced it.
		if (recycle && b1 != source) {
			source.recycle();
		}
		int dx1 = Math.max(0, b1.getWidth() - targetWidth);
		int dy1 = Math.max(0, b1.getHeight() - targetHeight);
		// createBitmap can hand back b1 itself when nothing is cut, which the next check takes
		// into account.
		Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, Math.min(targetWidth, b1.getWidth()),
				Math.min(targetHeight, b1.getHeight()));
		// b1 is recycled when it is an intermediate scaled copy, or when it is the source and
		// recycle was asked, but never when it is the returned picture.
		if (b2 != b1 && (recycle || b1 != source)) {
			b1.recycle();
		}
		return b2;
	}

	/**
	 * A blurred copy: a box blur of the given radius run twice over the rows and columns.
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		// Null input or a radius below 1 returns null rather than the original, so callers must
		// handle null.
		if (sentBitmap == null || radius < 1) {
			return null;
		}
		// The blur runs on a mutable copy, so sentBitmap is untouched; a null config is replaced
		// by ARGB_8888.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass blurs rows into tmp and then columns back into pix. Two box passes give a
		// smoother, tent-shaped weighting than one.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Each output pixel sums up to 2r+1 inputs, so the cost grows with the radius as well as the
	 * picture size.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts what remains, so with r = 2 the
				// pixel at i = 0 averages only 3 values.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					// The unsigned shift keeps the alpha's sign bit from spreading. Each channel
					// is averaged separately, and integer division truncates.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
				if (horizontal) {
					out[line * w + i] = v;
				} else {
					out[i * w + line] = v;
				}
			}
		}
	}

	/**
	 * Decodes a picture so that its longer side is about maxSize (a power-of-two sample size).
	 */
	public static Bitmap getScaledBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// The sample doubles while the halved size still reaches maxSize. With longer 4000 and
		// maxSize 1000 it goes 2, then 4 (4000/8 = 500 stops it), decoding at 1000. With longer
		// 3000 it stops at 2, decoding at 1500. An unreadable file gives -1 bounds, so the sample
		// stays 1 and decodeFile returns null.
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture scaled to at most 350 pixels wide. */
	public static Bitmap scale_350Bitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 350) {
			return bitmap;
		}
		// The height keeps the aspect ratio with integer division, so 700×500 becomes 350×250.
		int height = bitmap.getHeight() * 350 / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, 350, height, true);
	}

	/**
	 * Saves the picture as a JPEG under the upload folder.
	 * @return the saved file's path, or null
	 */
	public static String saveMyBitmap(Bitmap bitmap, String name) throws IOException {
		if (bitmap == null) {
			return null;
		}
		// The name is used as given: an existing file of that name is overwritten, and a missing
		// upload folder makes FileOutputStream throw FileNotFoundException.
		File file = new File(FileConstant.getImageUploadSavePath(), name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// The stream is closed in finally even when compress or flush throws.
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** Like saveMyBitmap, with the quality lowered to 80. */
	public static String saveScaleMyBitmap(Bitmap bitmap, String name) throws IOException {
		if (bitmap == null) {
			return null;
		}
		File file = new File(FileConstant.getImageUploadSavePath(), name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
