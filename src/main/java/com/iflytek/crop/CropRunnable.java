/*
 * Lets a worker thread call CropImageActivity.decodeInput, which keeps decoding off the main
 * thread.
 */
package com.iflytek.crop;

/**
 * Decodes the crop screen's picture off the main thread.
 */
public class CropRunnable implements Runnable {
    final CropImageActivity activity;

    public CropRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.decodeInput(activity);
    }
}
