/*
 * Holds everything needed to undo one praise toggle on the star zone list: the direction, the ring
 * item, the image view showing it and the item's list position, all fixed at construction.
 */
package com.iflytek.ui.fragment;

import android.widget.ImageView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * The praise (or its undoing) just sent for a ring of the star zone: undone on screen if the
 * server refuses it.
 */
class PraiseLable {

    final StarZoneFragment fragment;
    final boolean mPraise;
    final RingResItem mPraiseItem;
    final ImageView mImageView;
    final int mPos;

    PraiseLable(StarZoneFragment fragment, boolean praise, RingResItem item, ImageView imageView, int pos) {
        this.fragment = fragment;
        this.mPraise = praise;
        this.mPraiseItem = item;
        this.mImageView = imageView;
        this.mPos = pos;
    }
}
