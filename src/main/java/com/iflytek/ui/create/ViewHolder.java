/*
 * Holds a row's background view and its name text view.
 */
package com.iflytek.ui.create;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one local audio row.
 */
class ViewHolder {
    View itemBg;
    TextView nameView;

    ViewHolder(byte unused) {
    }
}
