/*
 * Builds a header image followed by three fixed-height row cells in the inherited base layout, and
 * hides the rows beyond a given index. The constructor reads the header height and gap from
 * resources and sets 8dp padding before calling buildItems. buildItems adds the header first, so
 * it always sits above the rows.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.DensityUtils;

public class MusicianItemHolder extends ColItemViewHolder {
    public SimpleDraweeView headerIcon;
    private int headerHeight = 0;
    /**
     * Fixed at three, and the rows array is sized from it at field initialisation.
     */
    private final int rowCount = 3;
    private int spacing = 0;
    private int padding;
    public MusicianChildHolder[] rows = new MusicianChildHolder[rowCount];

    public MusicianItemHolder(View itemView) {
        super(itemView);

        headerHeight = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.anchor_pic_width);
        spacing = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.anchor_singleline_grid_spacing);
        padding = DensityUtils.dpToPx(8, MyApplication.getInstance().getApplicationContext());
        buildItems();
    }

    @Override
    protected final void buildItems() {

        headerIcon = (SimpleDraweeView) layoutInflater.inflate(R.layout.vip_musician_layout, null);
        headerIcon.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // The resource spacing is the only gap between the header and the first row.
        params.setMargins(0, 0, 0, spacing);
        itemBaseLayout.addView(headerIcon, params);

        for (int i = 0; i < rowCount; i++) {
            View itemview = layoutInflater.inflate(R.layout.recommend_item_single_item_per_row_layout, null);

            itemview.setPadding(padding, 0, padding, 0);
            rows[i] = new MusicianChildHolder(itemview);

            itemBaseLayout.addView(itemview);

            // The params are read after addView because a cell inflated without a parent has none
            // until the base layout assigns LinearLayout defaults.
            LinearLayout.LayoutParams lpms = (LinearLayout.LayoutParams) rows[i].itemView.getLayoutParams();
            lpms.height = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.album_row_item_height);
        }
    }

    /**
     * A negative index hides all rows, and an index above rowCount only logs and leaves everything
     * unchanged. An index from 0 to rowCount shows rows 0 through index, so index 3 shows all
     * three, and index 0 shows row 0 and hides rows 1 and 2. The header is never hidden here.
     */
    public final void syncItemViewShow(int index) {

        if (index < 0) {
            for (int i = 0; i < rowCount; i++) {
                if(rows[i].itemView.getVisibility() != View.GONE){
                    rows[i].itemView.setVisibility(View.GONE);
                }
            }
        } else if (index > rowCount) {
            LogUtils.warn("MusicianItemHolder", "syncItemViewShow: index out of bounds...");
        } else {
            for (int i = 0; i < rowCount; i++) {
                if (i <= index) {
                    if(rows[i].itemView.getVisibility() != View.VISIBLE){
                        rows[i].itemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (rows[i].itemView.getVisibility() != View.GONE) {
                        rows[i].itemView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
