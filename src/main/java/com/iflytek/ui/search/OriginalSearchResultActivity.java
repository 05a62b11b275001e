/*
 * Opens OriginalSearchResultFragment and passes it, as its arguments, the Bundle stored under
 * ORIGINAL_KEY in the launching Intent. Key presses are forwarded to the fragment before the
 * default handling.
 */
package com.iflytek.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;

public class OriginalSearchResultActivity extends BaseFragmentActivity {

    public static final String ORIGINAL_RESULT_KEY = "original_search_result";
    public static final String ORIGINAL_KEY = "SEARCH_ORIGINAL";

    @Override
    protected BaseFragment getFragment(Intent intent) {
        if (this.getIntent() == null) {
            finish();
        }
        Bundle bundle = this.getIntent().getBundleExtra(ORIGINAL_KEY);
        if (bundle == null) {
            finish();
        }
        OriginalSearchResultFragment fragment = new OriginalSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees every key first, but its return value is ignored. The result comes
        // from the base class handling.
        mFragment.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
