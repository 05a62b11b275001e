/*
 * Plain holder of a voice cell's image, name, cover and loading views; it has no behaviour of its
 * own.
 */
package com.iflytek.ui.create;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one voice cell.
 */
class ViewHolder2 {
    SimpleDraweeView image;
    TextView name;
    ImageView cover;
    ProgressBar loading;
}
