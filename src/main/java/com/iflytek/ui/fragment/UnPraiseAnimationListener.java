/*
 * Changes the icon only when the animation ends, so the view keeps its previous image while the
 * animation plays. Start and repeat do nothing, and the fragment field is never read.
 */
package com.iflytek.ui.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The praise of a ring was taken back: once its animation ran, the icon shows "not praised".
 */
class UnPraiseAnimationListener implements Animation.AnimationListener {

    private final StarZoneFragment fragment;
    private final ImageView imageView;

    UnPraiseAnimationListener(StarZoneFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setImageResource(R.drawable.ring_praise);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
