/*
 * A Fresco controller listener for the anchor picture. When the final image is set, it starts the
 * animation if the player is playing and stops it otherwise. The player state is read only at that
 * moment, so later play or pause changes are not followed here.
 */
package com.iflytek.ui.create.fragment;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.ui.helper.PlayerStateHelper;

/**
 * The anchor's animated picture moves only while the fragment's ring plays.
 */
public class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    final TTSFragment fragment;

    public ImageLoadListener(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Fresco passes a null animatable for a still image, which is then left alone.
        if (animatable != null) {
            if (PlayerStateHelper.isPlaying()) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }
    }
}
