/*
 * Sizes three shortcut images from the screen width and switches how many of them, plus the spacer
 * views between them, are visible. It extends the plain RecyclerView holder and looks its views up
 * directly by id.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

public class ShortCutItemHolder extends RecyclerView.ViewHolder
{
    public SimpleDraweeView[]   shortcutImages = new SimpleDraweeView[3];
    public LinearLayout shortcutLayout;
    private View spaceView1;
    private View spaceView2;


    /**
     * The constructor loop runs over these ids but writes into shortcutImages, so both arrays must
     * be the same length.
     */
    private int[] shortcutIds = new int[]{R.id.custom_shortcut_one, R.id.custom_shortcut_two, R.id.custom_shortcut_three};

    public ShortCutItemHolder(View itemView)
    {
        super(itemView);
        int spacing = DensityUtils.dpToPx(17, itemView.getContext());
        // For example, a 1080px screen at 3x density gives a 51px spacing, so the width is (1080 -
        // 102) / 3 = 326.
        int shortcutWidth = (ScreenUtils.getScreenWidth(itemView.getContext()) - spacing * 2) / shortcutImages.length;
        // The height keeps a 53:108 ratio in integer arithmetic, so 326 * 53 / 108 = 17278 / 108 =
        // 159.
        int shortcutHight = shortcutWidth * 53 / 108;
        shortcutLayout = (LinearLayout) itemView.findViewById(R.id.custom_shortcut_layout);
        for(int i=0; i<shortcutIds.length; i++){
            shortcutImages[i] = (SimpleDraweeView) itemView.findViewById(shortcutIds[i]);
            // The cast relies on each image sitting inside a LinearLayout in the inflated layout;
            // its params are changed in place.
            LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) shortcutImages[i].getLayoutParams();
            subParams.width = shortcutWidth;
            subParams.height = shortcutHight;
        }

        // New params replace the ones from the layout file: full width, wrap height, centred
        // horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        shortcutLayout.setLayoutParams(params);
        shortcutLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        spaceView1 = itemView.findViewById(R.id.space_view_1);
        spaceView2 = itemView.findViewById(R.id.space_view_2);
    }

    /**
     * An index of 3 or more returns with nothing changed, and a negative index hides the whole
     * row. Otherwise index 0 hides both spacers, 1 shows the first and 2 shows both, then images 0
     * through index are shown. For example, index 1 leaves images 0 and 1 and the first spacer
     * visible.
     */
    public final void syncItemViewShow(int index) {

        if( index >= shortcutImages.length) return;

        if(index < 0) {
            shortcutLayout.setVisibility(View.GONE);
            return;
        }else if(shortcutLayout.getVisibility() != View.VISIBLE){
            shortcutLayout.setVisibility(View.VISIBLE);
        }

        switch (index) {
            case 0:
                spaceView1.setVisibility(View.GONE);
                spaceView2.setVisibility(View.GONE);
                break;

            case 1:
                spaceView1.setVisibility(View.VISIBLE);
                spaceView2.setVisibility(View.GONE);
                break;

            case 2:
                spaceView1.setVisibility(View.VISIBLE);
                spaceView2.setVisibility(View.VISIBLE);
                break;

            // Only indices 0 to 2 reach this switch, so the default branch never runs.
            default:
                break;
        }

        for(int i=0; i<shortcutImages.length; i++){
            if(i <= index) {
                if(shortcutImages[i].getVisibility() != View.VISIBLE){
                    shortcutImages[i].setVisibility(View.VISIBLE);
                }
            }else{
                if(shortcutImages[i].getVisibility() != View.GONE){
                    shortcutImages[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
