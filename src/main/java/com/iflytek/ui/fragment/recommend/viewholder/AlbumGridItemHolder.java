/*
 * Builds a two-by-two grid of four child cells inside the inherited base layout, sizing each cell
 * from the screen width, and lets callers hide trailing cells. The constructor must compute the
 * spacing and cell size before calling buildItems, which reads them. buildItems puts the cells in
 * pairs into horizontal rows. syncItemViewShow takes the index of the last cell to show.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

public class AlbumGridItemHolder extends ColItemViewHolder {
    /**
     * gridItems is sized from this value when the field is initialised, and syncItemViewShow
     * hard-codes indices 0 to 3, so it has to stay 4.
     */
    public int itemCount = 4;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int spacing ;
    public AlbumGridChildHolder[] gridItems = new AlbumGridChildHolder[itemCount];

    public AlbumGridItemHolder(View itemView) {
        super(itemView);
        // The 8dp spacing is converted once to pixels and used for both the row padding and the
        // gap between the two cells.
        spacing = DensityUtils.dpToPx(8, MyApplication.getInstance().getApplicationContext());
        // Two cells fit between five spacings. For example, a 1080px screen at 3x density gives
        // 24px spacing, so the width is (1080 - 120) / 2 = 480.
        itemWidth = (ScreenUtils.getScreenWidth(itemBaseLayout.getContext()) - spacing * 5) / 2;
        // Integer arithmetic keeps a 5:9 height ratio, so 480 * 5 / 9 = 2400 / 9 = 266; the cast
        // changes nothing.
        itemHeight = (int)(itemWidth * 5 / 9);
        // buildItems is called here, after the sizes are set, because the base constructor does
        // not call it.
        buildItems();
    }

    @Override
    protected final void buildItems() {
        boolean active = false;
        LinearLayout frameParent = null;
        for (int i = 0; i < itemCount; i++) {
            View itemView = layoutInflater.inflate(R.layout.recommend_item_two_in_one_layout, null);

            gridItems[i] = new AlbumGridChildHolder(itemView);

            View layout = gridItems[i].frameLayout;
            // The cast relies on frameLayout having a FrameLayout parent inside the inflated cell.
            // The existing params object is changed in place.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;

            // Each even index starts a new padded horizontal row; the null check also covers the
            // first pass.
            if (frameParent == null || i % 2 == 0) {
                frameParent = new LinearLayout(itemBaseLayout.getContext());
                frameParent.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams pargams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                frameParent.setPadding(spacing, 0, spacing, 0);
                frameParent.setLayoutParams(pargams);
                frameParent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                // An odd index is the second cell of a row, so a spacer one spacing wide goes in
                // front of it and the row is centred.
                View space = new View(itemBaseLayout.getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(spacing, 1));
                frameParent.addView(space);
                frameParent.setGravity(Gravity.CENTER);
            }
            LinearLayout.LayoutParams gridItemParams = new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gridItems[i].itemView.setLayoutParams(gridItemParams);
            frameParent.addView(gridItems[i].itemView);
            // A row is added to the base layout once its second cell is in; active records a row
            // that was started but not yet added.
            if (i % 2 == 1) {
                itemBaseLayout.addView(frameParent);
                active = false;
            } else {
                active = true;
            }
        }
        // With four cells the loop ends on an odd index, so this only adds a half-filled last row
        // when itemCount is odd.
        if(active){
            itemBaseLayout.addView(frameParent);
        }
    }

    /**
     * The index is the last cell to show. Index 0 keeps cell 1 INVISIBLE rather than GONE, so cell
     * 0 keeps its left position in the centred row; index 2 does the same for cell 3. An index
     * equal to itemCount leaves visibility unchanged, and any other out-of-range value only logs a
     * warning.
     */
    public final void syncItemViewShow(int index) {

        if (index >= 0 && index < itemCount) {
            switch (index) {
                case 0:
                    gridItems[0].itemView.setVisibility(View.VISIBLE);
                    gridItems[1].itemView.setVisibility(View.INVISIBLE);
                    gridItems[2].itemView.setVisibility(View.GONE);
                    gridItems[3].itemView.setVisibility(View.GONE);
                    break;
                case 1:
                    gridItems[0].itemView.setVisibility(View.VISIBLE);
                    gridItems[1].itemView.setVisibility(View.VISIBLE);
                    gridItems[2].itemView.setVisibility(View.GONE);
                    gridItems[3].itemView.setVisibility(View.GONE);
                    break;
                case 2:
                    gridItems[0].itemView.setVisibility(View.VISIBLE);
                    gridItems[1].itemView.setVisibility(View.VISIBLE);
                    gridItems[2].itemView.setVisibility(View.VISIBLE);
                    gridItems[3].itemView.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    gridItems[0].itemView.setVisibility(View.VISIBLE);
                    gridItems[1].itemView.setVisibility(View.VISIBLE);
                    gridItems[2].itemView.setVisibility(View.VISIBLE);
                    gridItems[3].itemView.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (index == itemCount) {
            // 与数量相等时不做处理
        } else {
            LogUtils.warn("AlbumGridItemHolder", "syncItemViewShow: index out of bounds...");
        }
    }
}
