package com.iflytek.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * Takes pictures with the camera (request 3382, then cropped with 3383) or picks them from the
 * albums (request 3380); the caller's onActivityResult hands the results to the callback.
 */
public class PhotoPicker {
    public final Activity activity;
    public final PhotoPickerListener callback;
    public int maxCount;
    public int currentCount;

    public PhotoPicker(Activity activity, PhotoPickerListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void takePhoto() {
        if (currentCount >= maxCount) {
            ToastUtil.show(String.format("最多只能选择%1$d张照片", maxCount));
            return;
        }
        StoragePathHelper.initialize();
        File dir = new File(StoragePathHelper.getImageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, CropState.newFileName());
        CropState.sourceUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CropState.sourceUri);
        try {
            activity.startActivityForResult(intent, 3382);
        } catch (ActivityNotFoundException e) {
            CropState.sourceUri = null;
            ToastUtil.show("无法打开相机");
        }
    }

    public void pickFromAlbum() {
        if (currentCount >= maxCount) {
            ToastUtil.show(String.format("最多只能选择%1$d张照片", maxCount));
            return;
        }
        SelectPhotoActivity.launch(activity, maxCount - currentCount);
    }
}
