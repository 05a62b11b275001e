/*
 * Shows one full-width image in the base layout, with a small label laid over its top-right corner
 * that starts hidden. The constructor reads the image height and bottom margin from dimension
 * resources and then calls buildItems. buildItems wraps the image and the label in a FrameLayout
 * and adds that to the base layout.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DensityUtils;

public class KuRingSubjectItemHolder extends ColItemViewHolder
{
    public SimpleDraweeView icon;
    public TextView adTag;//广告标签
    private Context context;
    private int itemHeight = 0;
    private int marginTop = 0;

    public KuRingSubjectItemHolder(View itemView) {
        super(itemView);

        // The container and the label are created with the application object as their context.
        context = MyApplication.getInstance();
        itemHeight = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.joking_kuring_item_height);
        marginTop = itemBaseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.anchor_magin_top);
        buildItems();
    }

    @Override
    protected final void buildItems() {

        // The cast relies on the root of that layout being a SimpleDraweeView. It is inflated
        // without a parent, so iconParams below decide its size and it fills the container.
        icon = (SimpleDraweeView) layoutInflater.inflate(R.layout.vip_musician_layout, null);//单张图片展示控件直接借用VIP会员页面的控件
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        int p = DensityUtils.dpToPx(8, MyApplication.getInstance().getApplicationContext());
        // The container gets 8dp side margins and the resource-defined bottom margin, and the
        // height given above.
        params.setMargins(p, 0, p ,marginTop);

        FrameLayout container = new FrameLayout(context);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(icon, iconParams);

        adTag = new TextView(context);
        adTag.setGravity(Gravity.CENTER);
        adTag.setText("推广");
        adTag.setTextSize(14);
        adTag.setTextColor(Color.parseColor("#ffffff"));
        adTag.setBackgroundColor(Color.parseColor("#4d000000"));
        // The label starts GONE and stays hidden until a caller makes it visible.
        adTag.setVisibility(View.GONE);

        // The label is a fixed 40 by 20dp. Right gravity alone keeps it at the top edge of the
        // FrameLayout.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(40, context), DensityUtils.dpToPx(20, context));
        textParams.gravity = Gravity.RIGHT;
        container.addView(adTag,textParams);

        itemBaseLayout.addView(container, params);
    }
}
