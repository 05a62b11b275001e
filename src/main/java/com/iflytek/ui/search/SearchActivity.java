/*
 * Hosts the search-label screen in its own activity, returning a new SearchLabelFragment whenever
 * the base activity asks for one.
 */
package com.iflytek.ui.search;

import android.content.Intent;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 搜索界面(独立的activity)
 */
@Deprecated
public class SearchActivity extends BaseFragmentActivity {

    @Override
	protected BaseFragment getFragment(Intent intent) {
		return new SearchLabelFragment();
	}		
}
