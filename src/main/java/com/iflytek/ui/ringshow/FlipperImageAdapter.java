/*
 * Fills a view flipper with one image view per image address and loads the images into them,
 * either at once or later through loadImages(). setImages() rebuilds every child, so it must run
 * before loadImages() and startFlipping(). Addresses are matched to children by index. Each load
 * reports its index and success or failure to the optional listener.
 */
package com.iflytek.ui.ringshow;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一组配图放进翻页控件；deferLoad 为 true 时先只放空图，loadImages() 时再加载。
 */
public final class FlipperImageAdapter {

    public final EnViewFlipper flipper;
    /**
     * The adapter's own list, so later changes to the caller's list do not reach it.
     */
    private final List<String> images = new ArrayList<String>();
    private final boolean deferLoad;
    private final FlipperImageListener listener;
    /**
     * Scale type given to every newly built view; it stays FIT_XY until setScaleType is called.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_XY;

    public FlipperImageAdapter(EnViewFlipper flipper, List<String> images, boolean deferLoad, FlipperImageListener listener) {
        this.flipper = flipper;
        this.deferLoad = deferLoad;
        this.listener = listener;
        setImages(images);
    }

    public void setImages(List<String> list) {
        // A null list leaves the adapter with no images and an empty flipper.
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        // Old views are dropped so that child i always shows images.get(i).
        flipper.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            SimpleDraweeView view = new SimpleDraweeView(flipper.getContext());
            view.setHierarchy(new GenericDraweeHierarchyBuilder(flipper.getResources()).setActualImageScaleType(scaleType).build());
            flipper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With deferLoad the views stay blank until loadImages() is called.
        if (!deferLoad) {
            loadImages();
        }
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Updates the views already built, and the field makes later setImages calls use the same
        // type.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View child = flipper.getChildAt(i);
            if (child instanceof SimpleDraweeView) {
                ((SimpleDraweeView) child).getHierarchy().setActualImageScaleType(scaleType);
            }
        }
    }

    public void startFlipping() {
        // Flipping starts only with two or more pages; with one page or none there is nothing to
        // flip to.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    public void loadImages() {
        // Bounded by both counts, so after release() has removed the views this loop does nothing.
        for (int i = 0; i < flipper.getChildCount() && i < images.size(); i++) {
            final int position = i;
            final SimpleDraweeView view = (SimpleDraweeView) flipper.getChildAt(i);
            ImageLoader.loadImageWithListener(view, images.get(i), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (listener != null) {
                        // A loaded final image reports state 1.
                        listener.onImageLoaded(view, position, 1);
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (listener != null) {
                        // A failed load reports state 0 for the same position.
                        listener.onImageLoaded(view, position, 0);
                    }
                }
            });
        }
    }

    public void release() {
        // Only the views are removed; the address list is kept, but loadImages finds no children
        // until setImages runs again.
        flipper.stopFlipping();
        flipper.removeAllViews();
    }
}
