/*
 * Checks two pages of the module under a plain Application. The crop page, fed a generated album
 * picture, must save a JPEG of the requested size and return RESULT_OK. The Cordova web page must
 * show its title and load the address it was started with. A bare Activity built in setUp acts as
 * the caller, and the intents it records are replayed into the page under test. Work the crop page
 * finishes later is awaited by polling.
 */
package com.iflytek.phoneshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.activity.PhoneShowCordovaActivity;
import com.iflytek.phoneshow.activity.CropImageActivity;
import com.iflytek.phoneshow.views.ViewCropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 图片裁剪: a picked picture is cut to the asked size and saved where the caller wants it; and the
 * module's web page opens the address it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoCropAndWebPageTest {

    private Activity mCaller;

    @Before
    public void setUp() {
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls for up to ten seconds, idling the main looper before each check so posted callbacks
     * run, then sleeping 20 ms. It returns as soon as the condition holds and fails the test with
     * an AssertionError otherwise.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    @Test
    public void cropSavesThePictureAtTheAskedSize() throws Exception {
        File picture = new File(mCaller.getExternalCacheDir(), "album.png");
        // An 800×600 source against a 300×300 output means the crop must both cut and scale, so
        // the size checks at the end can't pass by just copying the file.
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(picture);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // as the home page opens it for a picture from the album (SelectedCropPhotoMgr.startCropPhoto)
        final String output = new File(mCaller.getExternalCacheDir(), "crop.jpg").getAbsolutePath();
        Intent request = new Intent();
        request.setData(Uri.fromFile(picture));
        request.putExtra("outputX", 300);
        request.putExtra("outputY", 300);
        request.putExtra(MediaStore.EXTRA_OUTPUT, output);
        request.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        request.putExtra("dealRotate", true);
        // The start is recorded on the caller's shadow rather than run, so the intent read back
        // below carries all the extras set above, with 9530 as its request code.
        BaseActivity.startActivityForResult(mCaller, request, CropImageActivity.class, 9530);
        Intent intent = shadowOf(mCaller).getNextStartedActivityForResult().intent;

        final ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        final BaseActivity crop = controller.get();
        assertEquals("裁剪图片", ((TextView) crop.findViewById(R.id.titleView)).getText().toString());
        // Window focus is given explicitly after setup, and the image bitmap is then polled for
        // rather than checked at once.
        controller.windowFocusChanged(true);
        final ViewCropImage image = (ViewCropImage) crop.findViewById(R.id.corp_iamge);
        waitFor(() -> image.getImageBitmap() != null);

        crop.findViewById(R.id.rightBtn).performClick();
        // Waiting for the page to finish before decoding keeps the read of the output file from
        // running ahead of the save.
        waitFor(() -> crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(output);
        assertNotNull(saved);
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsAddress() {
        // Port 1 on loopback only has to be recorded: the check reads the WebView's last loaded
        // URL and does not need the page to arrive.
        String url = "http://127.0.0.1:1/CallShowH5/softset.html";
        PhoneShowCordovaActivity.startActivity(mCaller, url, "安全软件设置来电秀");
        Intent intent = shadowOf(mCaller).getNextStartedActivity();
        PhoneShowCordovaActivity page = Robolectric.buildActivity(PhoneShowCordovaActivity.class, intent).setup().get();
        assertEquals("安全软件设置来电秀", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        FrameLayout container = (FrameLayout) page.findViewById(R.id.webContainer);
        assertTrue(container.getChildAt(0) instanceof WebView);
        assertEquals(url, shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
