/*
 * Exercises two photo flows through the Start driver. PhotoPicker's album picker lists a picture
 * placed in the camera folder, and picking it and tapping complete returns one path. The file at
 * that path is cut square to 600 by 600 from the 800 by 600 source. The account flow logs in
 * against BackendServer and opens the account page. For the gallery and camera choices in turn, it
 * goes through the crop screen and waits until the head picture address changes to an uploaded
 * one.
 */
package com.iflytek.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.start.Host;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyAccountManagerActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选照片: the album picker (as a ring show's release page opens it) lists the camera's pictures;
 * the picked one is cut square (its first crop) and handed back. The account's photo (头像) comes from
 * the phone's gallery or camera, is cut and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {

    /**
     * Writes a solid-colour JPEG of the given size into dir and returns the file; callers register
     * it with Host.scan.
     */
    private static File picture(File dir, String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void pickedPictureComesBackCutSquare() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Host.scan(picture(camera, "beach.jpg", 800, 600));

        Start user = new Start();
        Activity caller = Start.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        PhotoPicker picker = new PhotoPicker(caller, null);
        // Up to three picks are allowed; the test picks one, and the complete label then shows
        // 完成(1).
        picker.maxCount = 3;
        picker.pickFromAlbum();
        assertTrue(user.waitForActivity(SelectPhotoActivity.class));
        final SelectPhotoActivity select = (SelectPhotoActivity) Start.top();
        Start.waitUntil(() -> select.findViewById(R.id.photo1) != null && select.findViewById(R.id.photo1).isShown());
        user.tap(select.findViewById(R.id.photo1));
        // Polls allPathsReady before reading the label and tapping complete.
        Start.waitUntil(() -> select.allPathsReady());
        assertTrue(Start.texts(select.getWindow().getDecorView()).contains("完成(1)"));
        user.tap(select.findViewById(R.id.btnComplete));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        String[] paths = shadowOf(select).getResultIntent().getStringArrayExtra("data");
        assertEquals(1, paths.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        // The 800 by 600 source is cut square at its shorter side, giving 600 by 600.
        assertEquals(600, options.outWidth);
        assertEquals(600, options.outHeight);
    }

    /** 头像: the phone's gallery picks its picture, the camera takes one; each is cut and becomes the account's photo. */
    @Test
    public void accountPhotoFromTheGalleryOrTheCameraIsCutAndUploaded() throws Exception {
        server.BackendServer.start();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Host.scan(picture(pictures, "me.jpg", 640, 480));
        Start user = new Start();
        // Logs in a test account against the backend started above, then waits until the session
        // reports a login.
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(Start.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        user.start(MyAccountManagerActivity.class, null);
        // The two choices are tapped in turn after opening the head-picture dialog: gallery first,
        // then camera.
        for (String choice : new String[] {"select_pic_browser", "select_camara"}) {
            // Captured each round, so the camera round must produce an address different from the
            // gallery round's, not just keep it.
            String before = AppSession.getInstance().getConfigInfo().getAccountInfo().mHeadPicUrl;
            user.tap(user.findId("headimg_layout"));
            user.tap(user.findId(choice));
            assertTrue(choice + ": no crop", user.waitForActivity(CropImageActivity.class));
            Start.waitUntil(() -> ((ViewCropImage) user.findId("corp_iamge")).getImageBitmap() != null);
            user.tap(user.findId("right_btn"));
            assertTrue(choice + ": not uploaded", Start.waitUntil(() -> {
                String url = AppSession.getInstance().getConfigInfo().getAccountInfo().mHeadPicUrl;
                // Success means the head picture address points under /res/upload/ and differs
                // from the one before this round.
                return url != null && url.contains("/res/upload/") && !url.equals(before);
            }));
        }
    }
}
