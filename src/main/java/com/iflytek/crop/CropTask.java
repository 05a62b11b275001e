/*
 * Makes the first automatic crop of a picked photo on a background thread. crop decodes the photo
 * at a reduced sample size and turns it upright from its EXIF data. It then cuts the largest
 * centred window of the config's aspect and scales it down to the config's width. save writes the
 * result as a JPEG to destPath. The callback hears on the UI thread whether the task ended or was
 * cancelled, and a cancelled task's file is deleted.
 */
package com.iflytek.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the first crop of a picked photo in the background: the picture is turned upright,
 * cut to the config's aspect around its centre, scaled to at most the config's width and written
 * as JPEG.
 */
public class CropTask extends AsyncTask<Void, Void, PhotoProcessInfo> {

    /**
     * Told on the UI thread when the task ends or is cancelled.
     */
    public interface Callback {
        void onTaskDone(CropTask task, PhotoProcessInfo info);

        void onTaskCancelled(CropTask task);
    }

    final String originalPath;
    final PhotoProcessConfig config;
    final String destPath;
    /**
     * Set when the task ends either way; cancelAll skips tasks that have finished.
     */
    volatile boolean finished = false;
    private Callback callback;

    public CropTask(String originalPath, PhotoProcessConfig config, Callback callback) {
        this.originalPath = originalPath;
        // A null config falls back to the default, so config is never null below.
        this.config = config == null ? PhotoProcessConfig.getDefaultConfig() : config;
        this.destPath = PhotoProcessConfig.getDestPath(originalPath);
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected PhotoProcessInfo doInBackground(Void... params) {
        Bitmap cropped = crop(originalPath, config);
        // A cancelled task stops before writing.
        if (cropped == null || isCancelled()) {
            return null;
        }
        return save(cropped, destPath, config.getQuality())
                ? new PhotoProcessInfo(originalPath, destPath, config) : null;
    }

    static Bitmap crop(String path, PhotoProcessConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Decoding only the bounds first; a file that cannot be read as an image gives 0 or less
        // and no crop.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while both sides stay at or above the max width after halving. E.g. 4000x3000
        // with max 1000 stops at sample 2 (3000/4 is 750), so the photo decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= config.getMaxWidth()
                && options.outHeight / (sample * 2) >= config.getMaxWidth()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        ExifInfo exif = ExifUtil.readExifInfo(path);
        Matrix upright = new Matrix();
        // A mirrored photo is flipped first and then rotated, since postRotate applies after the
        // flip.
        if (exif != null && exif.flipped) {
            upright.postScale(-1f, 1f);
        }
        if (exif != null && exif.rotation != 0) {
            upright.postRotate(exif.rotation);
        }
        if (!upright.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), upright, true);
            // createBitmap may return the same bitmap, and recycling it then would lose the
            // picture.
            if (turned != source) {
                source.recycle();
            }
            source = turned;
        }
        // The largest window of the config's aspect that fits, centred.
        int width = source.getWidth();
        // E.g. aspect 16:9 on 2000x1500 gives 2000x1125. Aspect 1:2 would need height 4000, so the
        // height is capped at 1500 and the width becomes 750.
        int height = width * config.getScaleH() / config.getScaleW();
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * config.getScaleW() / config.getScaleH();
        }
        int outWidth = Math.min(width, config.getMaxWidth());
        // E.g. 2000 wide with max 1000 and aspect 16:9 gives 1000x562; the height is at least 1 to
        // avoid an empty bitmap.
        int outHeight = Math.max(1, outWidth * config.getScaleH() / config.getScaleW());
        Matrix scale = new Matrix();
        scale.postScale((float) outWidth / width, (float) outHeight / height);
        // The offsets centre the window; for 2000x1125 in 2000x1500 that is x 0, y 187.
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height, scale, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    static boolean save(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The mkdirs result is ignored; a folder that is still missing makes the open fail, and
        // save then returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports a failed encode as false. A file that cannot be opened throws
            // FileNotFoundException, which is caught below.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(PhotoProcessInfo info) {
        // Marked before the callback so cancelAll, if called from it, treats this task as done.
        finished = true;
        if (callback != null) {
            callback.onTaskDone(this, info);
        }
    }

    @Override
    protected void onCancelled(PhotoProcessInfo info) {
        finished = true;
        // The background work may have written the file before it saw the cancel, so the output is
        // removed.
        new File(destPath).delete();
        if (callback != null) {
            callback.onTaskCancelled(this);
        }
    }
}
