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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选照片: the album picker (as a ring show's release page opens it) lists the camera's pictures;
 * the picked one is cut square (its first crop) and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {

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
        picker.maxCount = 3;
        picker.pickFromAlbum();
        assertTrue(user.waitForActivity(SelectPhotoActivity.class));
        final SelectPhotoActivity select = (SelectPhotoActivity) Start.top();
        Start.waitUntil(() -> select.findViewById(R.id.photo1) != null && select.findViewById(R.id.photo1).isShown());
        user.tap(select.findViewById(R.id.photo1));
        Start.waitUntil(() -> select.allPathsReady());
        assertTrue(Start.texts(select.getWindow().getDecorView()).contains("完成(1)"));
        user.tap(select.findViewById(R.id.btnComplete));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        String[] paths = shadowOf(select).getResultIntent().getStringArrayExtra("data");
        assertEquals(1, paths.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        assertEquals(600, options.outWidth);
        assertEquals(600, options.outHeight);
    }
}
