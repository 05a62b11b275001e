/*
 * Once Fresco has set a shortcut's final image, marks its SimpleDraweeView with a tag under
 * R.id.tag_load_image_success. Other code can then tell that the picture has already loaded.
 */
package com.iflytek.ui.fragment.recommend;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * A shortcut's picture has loaded: it is not loaded again when the banners turn.
 */
class ShortcutImageCallback extends BaseControllerListener<ImageInfo> {

    private final RecommendTabFragmentV6 fragment;
    private final SimpleDraweeView view;

    ShortcutImageCallback(RecommendTabFragmentV6 fragment, SimpleDraweeView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Only a final image sets the tag, so after a failed load the tag is still absent.
        view.setTag(R.id.tag_load_image_success, "load_iamge_success");
    }
}
