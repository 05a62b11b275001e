package com.iflytek.http;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The loader hands the end of each download, done or failed, to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void downloadEndsArePostedToTheMainThread() {
        ImageLoader loader = new ImageLoader();
        loader.onComplete();
        loader.onError(HttpDownloader.ERROR_NETWORK, "timeout", 0);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
