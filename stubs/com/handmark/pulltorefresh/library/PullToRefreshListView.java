package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's list view (see PullToRefreshBase), with the two
 * extras this app's copy of it has: a back-to-top button that shows once the list is scrolled
 * down (setNeedBack2TopBtn, setClickBackTopListener).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /** Told when the user taps the back-to-top button. */
    public interface ClickBackTopListener {
        void onClickBackTop();
    }

    /** The first visible position from which the back-to-top button shows. */
    private static final int BACK_TOP_POSITION = 5;

    private boolean mNeedBack2TopBtn = true;
    private ClickBackTopListener mClickBackTopListener;
    private TextView mBackTopBtn;
    private View.OnClickListener mBackTopClickListener;

    public PullToRefreshListView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBackTopBtn = new TextView(context);
        mBackTopBtn.setText("顶部");
        mBackTopBtn.setTextColor(Color.WHITE);
        mBackTopBtn.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xAA333333);
        mBackTopBtn.setBackgroundDrawable(bg);
        int size = (int) (44 * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        lp.rightMargin = lp.bottomMargin = (int) (16 * density);
        mBackTopBtn.setVisibility(GONE);
        mBackTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackTopBtn.setVisibility(GONE);
                if (mBackTopClickListener != null) {
                    mBackTopClickListener.onClick(v);
                    return;
                }
                getRefreshableView().setSelection(0);
                if (mClickBackTopListener != null) {
                    mClickBackTopListener.onClickBackTop();
                }
            }
        });
        getRefreshableViewWrapper().addView(mBackTopBtn, lp);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The library builds its own ListView subclass here; this stub uses a plain ListView.
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setNeedBack2TopBtn(boolean need) {
        mNeedBack2TopBtn = need;
        if (!need) {
            mBackTopBtn.setVisibility(GONE);
        }
    }

    public void setClickBackTopListener(ClickBackTopListener listener) {
        mClickBackTopListener = listener;
    }

    /** A listener that does the back-to-top itself, in place of the list's own. */
    public void setClickBackTopListener(View.OnClickListener listener) {
        mBackTopClickListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mBackTopBtn != null) {
            mBackTopBtn.setVisibility(mNeedBack2TopBtn && firstVisibleItem >= BACK_TOP_POSITION ? VISIBLE : GONE);
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
