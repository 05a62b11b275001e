/*
 * Hosts a CategoryFragment with the back button enabled. It passes an optional title and a fixed
 * from_pid through the fragment arguments, and it forwards key presses to the fragment.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.CategoryFragment;
import com.iflytek.utility.StringUtils;

public class CategoryActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        mFragment = new CategoryFragment();
        // handleInitLogic runs before the arguments are attached, so it cannot see the title or
        // the from_pid.
        mFragment.handleInitLogic();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_back", true);

        Intent intentActivity = getIntent();
        if (null != intentActivity) {
            String title = intentActivity
                    .getStringExtra("key_title");
            // The title is added only when non-empty, so a blank extra leaves the fragment's own
            // default.
            if (StringUtils.isNotEmpty(title)) {
                bundle.putString("key_title", title);
            }
        }

        bundle.putString("from_pid", "20");
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null) {
            // The fragment's return value is ignored. The base class still handles every key after
            // the fragment sees it.
            mFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
