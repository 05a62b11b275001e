/*
 * Animates a thumbnail into an image that fills a root area, and back again. zoom computes a start
 * rectangle and a start scale that match the root's aspect ratio, then animates the expanded
 * view's position and scale to the root's bounds. The views, bounds, state and running animator
 * are stored in the inherited ZoomImageHelper fields, so zoomOut can run the same path in reverse.
 * Tapping the expanded image calls hide, which shrinks it back and resets the two public flags.
 */
package com.iflytek.utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 把评论缩略图放大到整个页面（保持宽高比），点大图缩回
 */
public class ImageZoomer extends ZoomImageHelper {

    /** 大图显示时为 View.VISIBLE */
    public int mVisibility = View.GONE;
    /** 与 state 相同：0 为已放大 */
    public int zoomState = STATE_HIDDEN;

    /**
     * @param root 大图铺满的区域
     * @param thumb 点到的缩略图
     * @param expanded 铺满 root 的大图
     * @param thumbUrl 缩略图的地址（大图到之前先显示）
     * @param url 大图地址
     */
    public void zoom(View root, View thumb, ImageView expanded, String thumbUrl, String url) {
        // Cancels any zoom still running, so two animator sets never drive the same view at once.
        if (animator != null) {
            animator.cancel();
        }
        // The thumbnail address is passed as the placeholder, so the small image shows until the
        // large one arrives.
        ImageLoader.loadWithPlaceholder(expanded, url, thumbUrl);
        thumbView = thumb;
        expandedView = expanded;
        startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point offset = new Point();
        thumb.getGlobalVisibleRect(startBounds);
        root.getGlobalVisibleRect(finalBounds, offset);
        // Subtracting the root's global offset from both rectangles makes them relative to the
        // root, the space in which View.X and View.Y are animated.
        startBounds.offset(-offset.x, -offset.y);
        finalBounds.offset(-offset.x, -offset.y);
        // A zero height would divide by zero in the ratio test, so the scale falls back to 1.
        if (finalBounds.height() == 0 || startBounds.height() == 0) {
            startScale = 1.0f;
        } else if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // The root is wider than the thumbnail, so the scale comes from height, and the start
            // rectangle is widened equally on both sides to match the root's aspect.
            startScale = (float) startBounds.height() / finalBounds.height();
            float delta = (finalBounds.width() * startScale - startBounds.width()) / 2.0f;
            startBounds.left -= delta;
            startBounds.right += delta;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            // Example: a 100x100 thumb and a 1000x2000 root give scale 0.1 and delta (200-100)/2 =
            // 50, so the start rectangle becomes 100 wide and 200 tall.
            float delta = (finalBounds.height() * startScale - startBounds.height()) / 2.0f;
            startBounds.top -= delta;
            startBounds.bottom += delta;
        }
        // Hiding the thumbnail makes the expanded view seem to grow out of it.
        thumb.setAlpha(0.0f);
        expanded.setVisibility(View.VISIBLE);
        // A top-left pivot makes the scaling grow from the same corner that the X/Y animation
        // moves.
        expanded.setPivotX(0.0f);
        expanded.setPivotY(0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expanded, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expanded, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expanded, View.SCALE_X, startScale, 1.0f))
                .with(ObjectAnimator.ofFloat(expanded, View.SCALE_Y, startScale, 1.0f));
        set.setDuration(500L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomAnimatorListener(this));
        // State is set before the animation starts, so a tap during the animation already zooms
        // out.
        state = zoomState = STATE_EXPANDED;
        mVisibility = View.VISIBLE;
        set.start();
        // Kept so that the next zoom or a zoomOut can cancel it.
        animator = set;
        expanded.setOnClickListener(this);
    }

    /**
     * Same as zoom.
     */
    public void show(View root, View thumb, ImageView expanded, String thumbUrl, String url) {
        zoom(root, thumb, expanded, thumbUrl, url);
    }

    public void hide() {
        zoomOut();
        // Copied after zoomOut has run, so zoomState reflects whatever state zoomOut left.
        zoomState = state;
        mVisibility = View.GONE;
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
