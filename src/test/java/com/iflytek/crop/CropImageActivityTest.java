/*
 * Writes an 800 by 600 PNG, starts CropImageActivity through start2 with a 200 by 200 output size,
 * and completes the crop. The test builds the activity from the intent start2 fired, waits for the
 * picture to load, then taps the confirm button. It checks that the activity finishes with
 * RESULT_OK, the output path as the result action, and a 200 by 200 file at that path.
 */
package com.iflytek.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 裁剪头像: the user's picture is cut to the asked output size and its path handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropImageActivityTest {

    @Test
    public void cropReturnsThePictureAtTheOutputSize() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(caller.getExternalCacheDir(), "icon.png");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(picture);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String output = new File(caller.getExternalCacheDir(), "icon_crop.jpg").getAbsolutePath();

        // as the user-icon dialog (SelectCamaraOrPicBrowserDialog) starts it
        CropImageActivity.start2(caller, 200, 200, picture.getAbsolutePath(), output, 7);
        // Robolectric records the intent start2 fires instead of launching it, so the test builds
        // the activity from that intent itself.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        final CropImageActivity crop = controller.get();
        // Gives the window focus by hand before waiting for the crop view's bitmap.
        controller.windowFocusChanged(true);
        final ViewCropImage view = (ViewCropImage) crop.findViewById(R.id.corp_iamge);
        Start.waitUntil(() -> view.getImageBitmap() != null);

        crop.findViewById(R.id.right_btn).performClick();
        Start.waitUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The output path comes back as the result intent's action, not as an extra.
        assertEquals(output, shadowOf(crop).getResultIntent().getAction());
        Bitmap saved = BitmapFactory.decodeFile(output);
        assertNotNull(saved);
        // The 4:3 source comes out at exactly the 200 by 200 asked for.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }
}
