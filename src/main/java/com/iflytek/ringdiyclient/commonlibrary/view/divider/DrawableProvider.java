/*
 * Per-position divider drawable; DividerConfig wraps getItemDivider as the decoration's drawable
 * source.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.graphics.drawable.Drawable;

/** An adapter that tells the divider drawable under each of its items. */
public interface DrawableProvider {
    Drawable getItemDivider(int position);
}
