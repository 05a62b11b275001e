/*
 * Callbacks for the three kinds of tap on a promoted app; each one passes the adapter index
 * together with the AppPromotion that was tapped.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryapppromotion.AppPromotion;

/**
 * Taps on the promoted apps: an app, its download, or a web page.
 */
public interface OnAppPromotionClickListener {
    void onClickAppItem(int adapterIndex, AppPromotion item);

    void onClickDownload(int adapterIndex, AppPromotion item);

    void onClickWebItem(int adapterIndex, AppPromotion item);
}
