/*
 * Stacks five ring cells inflated from one layout into the inherited base layout, and shows the
 * first index + 1 of them. The constructor clears the item view's padding and pads the title bar
 * 16dp on the left and 8dp on the right before building the cells.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.DensityUtils;

public class RingChildItemHolder extends ColItemViewHolder {

    /**
     * items is sized from this value at field initialisation, so changing it later does not resize
     * the array.
     */
    public int itemCount = 5;
    public RingItemCell[] items = new RingItemCell[itemCount];

    public RingChildItemHolder(View itemView) {
        super(itemView);

        itemView.setPadding(0, 0, 0, 0);
        int padding = DensityUtils.dpToPx(8, MyApplication.getInstance().getApplicationContext());
        recommendTitleLayout.setPadding(padding * 2, 0, padding, 0);
        buildItems();
    }

    public final void syncItemViewShow(int index) {

        // A warning is logged for a negative index or one above itemCount, but the loop still
        // runs: a negative index hides all cells and any larger index shows all five.
        if ((index < 0 || index >= itemCount) && index != itemCount) {
            LogUtils.warn("RingChildItemHolder", "syncItemViewShow: index out of bounds...");
        }
        for (int i = 0; i < itemCount; ++i) {
            RingItemCell cell = items[i];
            if(i <= index) {
                if(cell.itemView.getVisibility() != View.VISIBLE){

                    cell.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                if(cell.itemView.getVisibility() != View.GONE){
                    cell.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected final void buildItems() {

        for (int i = 0; i < itemCount; ++i) {

            // Each cell is inflated without a parent, so addView gives it the base layout's
            // default params.
            View itemview = layoutInflater.inflate(R.layout.home_ring_item_layout, null);

            items[i] = new RingItemCell(itemview);
            itemBaseLayout.addView(itemview);

        }
    }
}
