/*
 * Base activity for screens with a title bar. It looks up the title, back and right-button views
 * and shows getMenuTitle() as the title. Clicks on the back view go to onClickBack, which finishes
 * the activity, and clicks on the right button go to onClickRightBtn, which does nothing unless
 * overridden.
 */
package com.iflytek.ui.create;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.BaseFragmentActivity;

/**
 * 具有标题栏的FragmentActivity基类
 */
public abstract class BaseDiyTitleFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected View mBackView;
    protected View mFragmetnContainer;
    protected TextView mRightBtn;
    public View mTitleLayout;
    public TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups need the content view to be set once super.onCreate returns; a missing
        // go_back or diy view would throw at setOnClickListener.
        super.onCreate(savedInstanceState);
        mTitleLayout = findViewById(R.id.title_layout);

        mBackView = findViewById(R.id.go_back);
        mBackView.setOnClickListener(this);

        mRightBtn = (TextView) findViewById(R.id.diy);
        mRightBtn.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(getMenuTitle());
        mFragmetnContainer = findViewById(R.id.fragment_container);

    }

    public abstract String getMenuTitle();

    @Override
    protected int getLayoutID() {
        return R.layout.diy_fragment_title_activity;
    }

    protected void hideTitleLayout() {
        if (mTitleLayout != null)
            mTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackView) {
            onClickBack();
        } else if (view == mRightBtn) {
            onClickRightBtn();
        }
    }

    public void onClickBack() {
        this.finish();
    }

    public void onClickRightBtn() {

    }

    /**
     * Hiding uses INVISIBLE, so the button keeps its space in the title bar.
     */
    public void setRightBtnVisible(boolean isVisible) {
        if (isVisible)
            mRightBtn.setVisibility(View.VISIBLE);
        else
            mRightBtn.setVisibility(View.INVISIBLE);
    }
}
