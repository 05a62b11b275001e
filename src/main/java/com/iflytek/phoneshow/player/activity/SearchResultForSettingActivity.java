/*
 * Hosts a SearchResultForShowFragment whose arguments are the bundle stored under
 * SEATCH_RESULT_FOR_SETTING_BUNDLE. When the intent or that bundle is missing, the activity
 * finishes itself and returns no fragment.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.os.Bundle;

public class SearchResultForSettingActivity extends BaseFragmentActivity {
	
	/**
	 * Holds the same string as the key in SearchResultForShowActivity, so a caller can use either
	 * constant.
	 */
	public static final String SEATCH_RESULT_FOR_SETTING_BUNDLE = "search_result_for_setting_bundle";
	
	@Override
    protected BaseFragment getFragment(Intent intent){
	    SearchResultForShowFragment fragment = null;
        Bundle bundle = null;
        fragment = new SearchResultForShowFragment();
        if(intent != null){
            bundle = intent.getBundleExtra(SEATCH_RESULT_FOR_SETTING_BUNDLE);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }else{
                finish(); 
                fragment = null;
            } 
        }else{
            finish();
            fragment = null;
        }
        
        return fragment;
	}
	
}
