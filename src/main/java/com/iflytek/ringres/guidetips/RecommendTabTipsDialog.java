/*
 * A full-screen, transparent guide overlay for the recommend tab that works in two steps. The
 * first tap on the overlay swaps the first tip image for the DIY tip. The second tap stores
 * NEED_SHOW_RECOMMEND_TIPS as false, dismisses the overlay and broadcasts the dismissal, while
 * show() broadcasts the showing. setMarginTop and showDiyTipsOnly only take effect if called
 * before onCreate, which reads them.
 */
package com.iflytek.ringres.guidetips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.BaseDialog;
import com.iflytek.ringres.R;
import com.iflytek.ringres.recommend.RecommendTabFragment;

public class RecommendTabTipsDialog extends BaseDialog implements View.OnClickListener
{
    public static final String ACTION_BROADCAST_TIP_SHOW = "broadcast_tip_show";
    public static final String ACTION_BROADCAST_TIP_DISMISS = "broadcast_tip_dismiss";

    private View mDlgView;
    private ImageView mRingLinkMvTipsIv, mDiyEnterTipsIv;
    private int mMarginTop;
    private boolean mShowDiyTips = false;
    private boolean mShowDiyTipsOnly = false;//仅显示DIY入口

    public RecommendTabTipsDialog(Context context, int theme)
    {
        super(context, theme);

        Window win = getWindow();
        // The title feature must be requested before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so the screen shows through around the tip images.
        win.getDecorView().setBackgroundColor(0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_ring_recommend_tips_dlg);

        mRingLinkMvTipsIv = (ImageView) findViewById(R.id.ringlinkmv_tips);
        mDiyEnterTipsIv = (ImageView) findViewById(R.id.ring_diy_enter_tips);

        mDlgView = findViewById(R.id.recommend_tips_dlg);
        mDlgView.setOnClickListener(this);

        // A margin of 0 keeps the top margin from the layout.
        if (mMarginTop != 0)
        {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mRingLinkMvTipsIv.getLayoutParams();
            mlp.setMargins(0, mMarginTop, 0, 0);
        }

        //只显示DIY入口的tips
        if (mShowDiyTipsOnly)
        {
            mRingLinkMvTipsIv.setVisibility(View.INVISIBLE);//不可见，保留View构造，否则位置不好控制。
            mDiyEnterTipsIv.setVisibility(View.VISIBLE);
            // Marking the DIY tip as shown makes the first tap dismiss the overlay.
            mShowDiyTips = true;
        }
    }

    public void setMarginTop(int nMarginTop)
    {
        mMarginTop = nMarginTop;
    }

    @Override
    public void show()
    {
        super.show();
        // The broadcast is sent after the dialog is shown, so receivers are told once it is on
        // screen.
        getContext().sendBroadcast(new Intent(ACTION_BROADCAST_TIP_SHOW));
    }

    @Override
    public void onClick(View v)
    {
        if (v == mDlgView)
        {
            SharedPreferencesUtils sp=new SharedPreferencesUtils(getContext());
            // The second step ends the guide; the stored flag keeps the tips from showing again.
            if (mShowDiyTips)
            {
                //操作是否成功先不判断
                sp.put(RecommendTabFragment.NEED_SHOW_RECOMMEND_TIPS, false, true);//显示结束后，不再显示
                dismiss();
                getContext().sendBroadcast(new Intent(ACTION_BROADCAST_TIP_DISMISS));
            }
            else
            {
                // The first step hides the MV tip rather than removing it, so the DIY tip keeps
                // its position.
                mRingLinkMvTipsIv.setVisibility(View.INVISIBLE);
                mDiyEnterTipsIv.setVisibility(View.VISIBLE);
                mShowDiyTips = true;
            }
        }
    }

    public void showDiyTipsOnly()
    {
        mShowDiyTipsOnly = true;
    }
}
