/*
 * Receives the taps that SuitRingAdapter passes on from a suit's ring rows, each with the row's
 * index in the suit's ring list. onClickOpenRingMenu is called for a tap on the row outside its
 * buttons.
 */
package com.iflytek.ui.fragment.adapter;

/**
 * Taps on a ring of a suit (its phone ring, SMS ring, alarm, colour ring ...).
 */
public interface SuitRingCallback {

    void onClickPlayRing(int position);

    void onClickOpenRingMenu(int position);

    void onClickSetColorRing(int position);

    void onClickDownload(int position);

    /** Sets the ring as colour ring, phone ring, alarm and notification in one go. */
    void onClickSetRingOneStep(int position);

    void onClickShare(int position);

    void onClickDownloadCtrl(int position);

    void onClickComment(int position);
}
