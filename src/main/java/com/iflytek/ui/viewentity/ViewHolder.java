/*
 * Holds one contact row's name and number views for reuse in getView.
 */
package com.iflytek.ui.viewentity;

import android.widget.TextView;

final class ViewHolder {
    public TextView mNameTv;

    public TextView mNumTv;
}
