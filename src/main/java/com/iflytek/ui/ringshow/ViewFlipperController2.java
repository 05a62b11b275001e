/*
 * Owns one EnViewFlipper and fills it with one SimpleDraweeView per image URL. Each image's real
 * size is reported to the listener when it finishes loading. flags is read here but never written:
 * HideTask stops flipping only when bit 1 of flags is clear at the moment it runs. Flipping starts
 * only when there are at least two images.
 */
package com.iflytek.ui.ringshow;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.ringdiyclient.common.view.flipper.EnViewFlipper;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;

/**
 * 铃声秀详情的配图轮播：把每张图放进翻页控件，图片加载后报告尺寸；播放时自动翻页（flags 第 1 位），
 * 停止播放 2.5 秒后（HideTask）停下。
 */
public final class ViewFlipperController2 {

    /**
     * 配图加载完成，带图片的宽高。
     */
    public interface ImageSizeListener {
        void onImageLoaded(SimpleDraweeView imageView, int width, int height);
    }

    final EnViewFlipper flipper;
    private final ImageSizeListener listener;
    /**
     * Applied to views created later by updateSrc; setScaleType also updates the views that
     * already exist.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_XY;
    /** 第 1 位：正在播放 */
    int flags;
    HideTask hideTask;

    public ViewFlipperController2(EnViewFlipper flipper, ArrayList<String> imageUrls, boolean fromOthers,
            ImageSizeListener listener) {
        this.flipper = flipper;
        this.listener = listener;
        flipper.setFlipInterval(fromOthers ? 5000 : 3000);
        updateSrc(imageUrls);
    }

    /**
     * 用新的配图替换翻页控件里的图。
     */
    public void updateSrc(ArrayList<String> imageUrls) {
        // Old views are always cleared first, so a null list leaves the flipper empty.
        flipper.removeAllViews();
        if (imageUrls == null) {
            return;
        }
        for (String url : imageUrls) {
            // view is final so the load callback reports the exact view its image went into.
            final SimpleDraweeView view = new SimpleDraweeView(flipper.getContext());
            // Each view gets its own hierarchy, built with the scaleType current at that moment.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(flipper.getResources())
                    .setActualImageScaleType(scaleType).build();
            view.setHierarchy(hierarchy);
            flipper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadImageWithListener(view, url, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // The size report is skipped when the image info is null or there is no
                    // listener.
                    if (imageInfo != null && listener != null) {
                        listener.onImageLoaded(view, imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
        }
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Only drawee children are updated; any other child view is skipped.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View child = flipper.getChildAt(i);
            if (child instanceof SimpleDraweeView) {
                ((SimpleDraweeView) child).getHierarchy().setActualImageScaleType(scaleType);
            }
        }
    }

    /**
     * 多于一张图时开始翻页。
     */
    public void startFlipping() {
        // A single image, or none, never flips, and a flipper that is already flipping is not
        // restarted.
        if (flipper.getChildCount() > 1 && !flipper.isFlipping) {
            flipper.startFlipping();
        }
    }

    /**
     * 播放开始：显示翻页。
     */
    void showControls() {
        // Showing the controls only starts flipping, so the same two-image rule applies.
        startFlipping();
    }

    /**
     * 已不在播放时停下翻页。
     */
    final class HideTask implements Runnable {
        @Override
        public void run() {
            // The flag is checked when the task runs, not when it was posted, so playback
            // restarted in the meantime keeps the flipper going.
            if ((flags & 1) == 0 && flipper.isFlipping) {
                flipper.stopFlipping();
            }
        }
    }
}
