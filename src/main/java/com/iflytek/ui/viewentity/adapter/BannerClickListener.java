/*
 * The default does nothing, so a screen overrides it only where banner taps matter.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.bean.Colres;

/**
 * A tap on a banner of the recommend page.
 */
public interface BannerClickListener {
    default void onClickBanner(Colres colres) {
    }
}
