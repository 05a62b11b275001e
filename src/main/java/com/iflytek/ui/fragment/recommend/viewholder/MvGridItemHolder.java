/*
 * Lays out six square MV tiles as two rows of three inside the inherited itemBaseLayout, then lets
 * callers show the first few of them. The constructor works out the tile size from the screen
 * width. buildItems then inflates each tile, stores its MvItemHolder in itemHolders and groups the
 * tiles into padded horizontal rows. syncItemVisibility toggles those stored holders, so it
 * depends on buildItems having filled the array.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.ScreenUtils;

/**
 * mv grid holder
 * 一行3个，共两行6个
 */
public class MvGridItemHolder extends ColItemViewHolder {
    // item count
    public int itemCount = 6;
    // item size
    private int itemWidth = 0;
    private int itemHeight = 0;
    // children
    public MvItemHolder[] itemHolders = new MvItemHolder[itemCount];
    // item间隔
    private int itemSpacing = DensityUtils.dp2px(8.0F, MyApplication.getInstance().getApplicationContext());

    /**
     * constructor
     *
     * @param itemView root
     */
    public MvGridItemHolder(View itemView) {
        // Field initialisers, itemSpacing and the six-slot itemHolders array among them, run after
        // super returns, so both are ready for the width formula and buildItems below.
        super(itemView);

        /** 设置item的width, height */
        itemWidth = (ScreenUtils.getScreenWidth(itemBaseLayout.getContext()) - (itemSpacing * 6)) / 3;
        // Six spacings are reserved: two for row padding, two for spacers between tiles and two
        // left over. For example, a 1080 px screen with 24 px spacing gives (1080 - 144) / 3 = 312
        // px, and the height equals the width.
        itemHeight = itemWidth;

        /** 对每一个item进行店都并添加 */
        buildItems();
    }

    /**
     * 对每一个item进行店都并添加
     */
    @Override
    protected final void buildItems() {
        // add subItemViews
        LinearLayout rowLayout = null;
        View itemView;
        // true when no row is waiting to be added to the container
        boolean rowCreated = true;
        for (int i = 0; i < itemCount; i++) {
            // load item layout
            itemView = layoutInflater.inflate(R.layout.recommend_item_mv_layout, null);
            itemHolders[i] = new MvItemHolder(itemView);

            // set cardView layout params，用于调整cardview的高宽
            FrameLayout.LayoutParams cardViewParams = (FrameLayout.LayoutParams) itemHolders[i].cardView.getLayoutParams();
            // Only the card gets the full square size; the tile root below gets the same width but
            // wrap_content height.
            cardViewParams.width = itemWidth;
            cardViewParams.height = itemHeight;

            // The null check covers i = 0, and after that each i % 3 == 0 opens a new row;
            // rowCreated stays false until that row is attached.
            if (rowLayout == null || i % 3 == 0) {
                /** 即每行的第一个子item的时候添加 */
                rowCreated = false;
                // create new row layout
                rowLayout = new LinearLayout(itemBaseLayout.getContext());
                rowLayout.setBackgroundResource(R.color.white);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With one spacing of padding at each side and two spacers, three tiles take 3*312
                // + 4*24 = 1032 px in the example.
                rowLayout.setPadding(itemSpacing, 0, itemSpacing, 0);
                rowLayout.setLayoutParams(rowParams);
                rowLayout.setGravity(Gravity.TOP | Gravity.LEFT);
            } else {
                // 否则，添加间隔，mv item spacing
                View spaceView = new View(itemBaseLayout.getContext());
                spaceView.setLayoutParams(new LinearLayout.LayoutParams(itemSpacing, 1));
                rowLayout.addView(spaceView);
                // Once a second tile arrives the row switches to centred gravity, so a full row's
                // leftover width (48 px in the example) is split evenly.
                rowLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            }

            /** add item to row */
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemHolders[i].rootView.setLayoutParams(itemParams);
            rowLayout.addView(itemHolders[i].rootView);

            // The third tile of a row attaches the row and sets rowCreated, so the check after the
            // loop won't add it twice.
            if (i % 3 == 2) {
                /**
                 * if is the third item of row，进行分行处理
                 */
                itemBaseLayout.addView(rowLayout);
                rowCreated = true;
            }
        }

        // A trailing partial row is added here, which only happens when itemCount is not a
        // multiple of three; with five tiles, tiles 3 and 4 never reach i % 3 == 2.
        if (!rowCreated) {
            /**
             * if has more uncompleted rows，直接添加
             * 不包括余数为2的，上面已经添加过了
             */
            itemBaseLayout.addView(rowLayout);
        }
    }

    /**
     * 控制item的可见性
     *
     * @param startIndex index of the last item to show
     */
    public final void syncItemVisibility(int startIndex) {
        // Tiles 0..startIndex become VISIBLE. Later tiles in the same row turn INVISIBLE so the
        // shown ones keep their positions, and the second row turns GONE when startIndex is below
        // 3 so it takes no height. For example, startIndex 1 shows tiles 0 and 1, hides 2, and
        // collapses 3 to 5.
        if (startIndex >= 0 && startIndex < itemCount) {
            switch (startIndex) {
                // 该页展示第1个item
                case 0:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.INVISIBLE);
                    itemHolders[2].rootView.setVisibility(View.INVISIBLE);
                    itemHolders[3].rootView.setVisibility(View.GONE);
                    itemHolders[4].rootView.setVisibility(View.GONE);
                    itemHolders[5].rootView.setVisibility(View.GONE);
                    break;
                // 该页展示第2个item
                case 1:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.VISIBLE);
                    itemHolders[2].rootView.setVisibility(View.INVISIBLE);
                    itemHolders[3].rootView.setVisibility(View.GONE);
                    itemHolders[4].rootView.setVisibility(View.GONE);
                    itemHolders[5].rootView.setVisibility(View.GONE);
                    break;
                // 该页展示第3个item
                case 2:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.VISIBLE);
                    itemHolders[2].rootView.setVisibility(View.VISIBLE);
                    itemHolders[3].rootView.setVisibility(View.GONE);
                    itemHolders[4].rootView.setVisibility(View.GONE);
                    itemHolders[5].rootView.setVisibility(View.GONE);
                    break;
                // 该页展示第4个item
                case 3:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.VISIBLE);
                    itemHolders[2].rootView.setVisibility(View.VISIBLE);
                    itemHolders[3].rootView.setVisibility(View.VISIBLE);
                    itemHolders[4].rootView.setVisibility(View.INVISIBLE);
                    itemHolders[5].rootView.setVisibility(View.INVISIBLE);
                    break;
                // 该页展示第5个item
                case 4:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.VISIBLE);
                    itemHolders[2].rootView.setVisibility(View.VISIBLE);
                    itemHolders[3].rootView.setVisibility(View.VISIBLE);
                    itemHolders[4].rootView.setVisibility(View.VISIBLE);
                    itemHolders[5].rootView.setVisibility(View.INVISIBLE);
                    break;
                // 该页展示第6个item
                case 5:
                    itemHolders[0].rootView.setVisibility(View.VISIBLE);
                    itemHolders[1].rootView.setVisibility(View.VISIBLE);
                    itemHolders[2].rootView.setVisibility(View.VISIBLE);
                    itemHolders[3].rootView.setVisibility(View.VISIBLE);
                    itemHolders[4].rootView.setVisibility(View.VISIBLE);
                    itemHolders[5].rootView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Out-of-range values change no views. A value equal to itemCount passes silently, and
            // any other value logs a warning.
            if (startIndex != itemCount) {
                LogUtil.w("MvGridItemHolder", "syncItemViewShow: index out of bounds...");
            }
        }
    }
}
