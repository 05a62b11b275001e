/*
 * Stacks three single-row child cells vertically in the inherited base layout, each padded 8dp on
 * both sides and given a fixed height from resources. syncItemViewShow(index) shows rows 0 through
 * index and hides the rest.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.DensityUtils;

public class AlbumRowItemHolder extends ColItemViewHolder
{
    public int rowCount = 3;
    public MusicianChildHolder[] rows;
    private int spacing;

    public AlbumRowItemHolder(View itemView) {
        super(itemView);
        spacing = DensityUtils.dpToPx(8, MyApplication.getInstance().getApplicationContext());
        rows = new MusicianChildHolder[rowCount];
        buildItems();
    }

    @Override
    protected final void buildItems() {
        for (int i = 0; i < rowCount; i++) {

            View itemview = layoutInflater.inflate(R.layout.recommend_item_single_item_per_row_layout, null);
            itemview.setPadding(spacing, 0, spacing, 0);

            rows[i] = new MusicianChildHolder(itemview);

            itemBaseLayout.addView(itemview);

            // The cell was inflated without a parent, so its layout params exist only after
            // addView assigns LinearLayout defaults; that is why the height is set after the add.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rows[i].itemView.getLayoutParams();
            params.height = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.album_row_item_height);
        }
    }

    public final void syncItemViewShow(int index) {

        // A warning is logged for a negative index or one above rowCount, but the loop still runs.
        // A negative index hides every row and any index of at least rowCount shows all three. For
        // example, index 1 shows rows 0 and 1 and hides row 2.
        if ((index < 0 || index >= rowCount) && index != rowCount) {
            LogUtils.warn("AlbumRowItemHolder", "syncItemViewShow: index " + index + " out of bounds...");
        }
        for (int i = 0; i < rowCount; i++) {
            if (i <= index) {
                if(rows[i].itemView.getVisibility() != View.VISIBLE){
                    rows[i].itemView.setVisibility(View.VISIBLE);
                }
            } else{
                if(rows[i].itemView.getVisibility() != View.GONE){
                    rows[i].itemView.setVisibility(View.GONE);
                }
            }
        }
    }
}
