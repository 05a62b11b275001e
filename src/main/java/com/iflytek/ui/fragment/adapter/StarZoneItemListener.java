/*
 * Receives each tap from StarZoneAdapter with the row's position and ring. Every method is
 * abstract, so a page must implement all of them. onClickPraise also receives the praise icon so
 * the page can update it.
 */
package com.iflytek.ui.fragment.adapter;

import android.widget.ImageView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Taps on a ring of the star zone's list.
 */
public interface StarZoneItemListener {

    void onClickRingItem(int position, RingResItem item);

    void onClickPlay(int position, RingResItem item);

    void onClickSetColorRing(int position, RingResItem item);

    void onClickSetRing(int position, RingResItem item);

    void onClickShare(int position, RingResItem item);

    void onClickMore(int position, RingResItem item);

    void onClickDownloadCtrl(int position, RingResItem item);

    void onClickPraise(int position, RingResItem item, ImageView praiseView);
}
