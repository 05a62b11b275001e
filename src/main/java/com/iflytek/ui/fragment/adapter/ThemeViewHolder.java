/*
 * Keeps the views of one recycled theme row. ThemeListAdapter fills it once when the row is
 * inflated and reads it on every bind.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of the theme list: three cells, each with its thumbnail, name and check mark.
 */
public class ThemeViewHolder {

    public View[] cells = new View[3];
    public ImageView[] thumbnails = new ImageView[3];
    public TextView[] names = new TextView[3];
    /** The check marks of the first, second and third cell. */
    public ImageView firstPic;
    public ImageView secondPic;
    public ImageView thirdPic;

    /**
     * Columns 0 and 1 give the first and second marks; any other value gives the third.
     */
    public ImageView checkOf(int column) {
        switch (column) {
        case 0:
            return firstPic;
        case 1:
            return secondPic;
        default:
            return thirdPic;
        }
    }
}
