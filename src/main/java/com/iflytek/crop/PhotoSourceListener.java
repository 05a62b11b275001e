package com.iflytek.crop;

import android.content.DialogInterface;

/**
 * The photo source dialog: item 0 takes a picture, item 1 picks from the albums.
 */
public class PhotoSourceListener implements DialogInterface.OnClickListener {
    final PhotoPicker picker;

    public PhotoSourceListener(PhotoPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            picker.takePhoto();
        } else if (which == 1) {
            picker.pickFromAlbum();
        }
    }
}
