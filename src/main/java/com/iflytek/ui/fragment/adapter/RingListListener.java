/*
 * Every tap is a default method with an empty body, so a page overrides only the taps its list
 * reports. RingListAdapter calls only the overloads that take the adapter, position and ring, and
 * never the position-only ones. onClickStopPlay falls back to onClickPlay, so a page that does not
 * override it receives stop taps as play taps.
 */
package com.iflytek.ui.fragment.adapter;

import android.widget.ImageView;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Taps on a ring of a ring list: the album detail's list hands the ring's position, the theme
 * detail's lists also the list and the ring. A page answers only the taps its list makes.
 */
public interface RingListListener {

    default void onClickPlayRing(int pos) {
    }

    default void onClickOpenRingMenu(int pos) {
    }

    default void onClickSetColorRing(int pos) {
    }

    default void onClickDownload(int pos) {
    }

    default void onClickOnlyDownload(int pos) {
    }

    default void onClickShare(int pos) {
    }

    default void onClickDownloadCtrl(int pos) {
    }

    default void onClickComment(int pos) {
    }

    default void onClickPlay(RingListAdapter adapter, int position, RingResItem item) {
    }

    /** The playing ring was tapped; playing it again stops it. */
    default void onClickStopPlay(RingListAdapter adapter, int position, RingResItem item) {
        onClickPlay(adapter, position, item);
    }

    default void onClickOpenOrClose(RingListAdapter adapter, int position, RingResItem item) {
    }

    default void onClickDownload(RingListAdapter adapter, int position, RingResItem item) {
    }

    default void onClickDownloadCtrl(RingListAdapter adapter, int position, RingResItem item) {
    }

    default void onClickComment(RingListAdapter adapter, int position, RingResItem item) {
    }

    default void onClickPraise(RingListAdapter adapter, int position, RingResItem item, ImageView praiseView) {
    }

    default void onClickShare(RingListAdapter adapter, int position, RingResItem item) {
    }

    /** The author of a ring was tapped. */
    default void onClickUserHeadPic(AuthorItem author) {
    }
}
