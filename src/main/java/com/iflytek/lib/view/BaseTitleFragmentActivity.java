/*
 * Fragment host with a title bar layout: the back button goes through onBackPressed, so a
 * BaseFragment can intercept it, and the title text comes from the fragment once it exists.
 */
package com.iflytek.lib.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * 带标题栏（返回、标题）的 Fragment 页面；标题取自 Fragment 的 getTitle()
 */
public class BaseTitleFragmentActivity extends BaseFragmentActivity {

    private TextView mTitleTv;

    @Override
    protected void initContentView() {
        setContentView(R.layout.lib_view_title_fragment_activity);
        // Assigned before the base class creates the fragment, because onFragmentCreated writes to
        // it.
        mTitleTv = (TextView) findViewById(R.id.lib_view_title_tv);
        findViewById(R.id.lib_view_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.lib_view_fragment_container;
    }

    @Override
    protected void onFragmentCreated(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            // Set once, when the fragment is created; a null title leaves the text empty.
            mTitleTv.setText(((BaseFragment) fragment).getTitle());
        }
    }
}
