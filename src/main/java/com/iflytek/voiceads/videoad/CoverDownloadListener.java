/*
 * Shows downloaded cover bytes as a bitmap in the controller's cover view.
 */
package com.iflytek.voiceads.videoad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.voiceads.download.DownloadTask;

/** Puts the downloaded cover image into the controller's cover view. */
class CoverDownloadListener implements DownloadTask.Callback {
    final VideoAdViewController controller;

    CoverDownloadListener(VideoAdViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownloaded(byte[] data) {
        // The view is checked at delivery time; without one the bytes are dropped.
        if (controller.coverView == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // decodeByteArray gives null for bytes it can't decode, and then the view keeps its
        // current image.
        if (bitmap != null) {
            controller.coverView.setImageBitmap(bitmap);
        }
    }

    /**
     * A failed download leaves the cover as it is.
     */
    @Override
    public void onFailed(int errorCode) {
    }
}
