/*
 * Hosts a TextSearchLabelFragment. When the intent carries a bundle under SETRINGTONE_SEARCHKEY,
 * as SelectRingActivity sends, that bundle becomes the fragment's arguments; otherwise the
 * fragment has none.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.os.Bundle;

public class TextSearchActivity extends BaseFragmentActivity {
    
    public static String SETRINGTONE_SEARCHKEY = "setringtone_searchkey";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragment getFragment(Intent intent) {
        TextSearchLabelFragment fragment = null;
        Bundle bundle = null;
        fragment = new TextSearchLabelFragment();
        if (intent != null) {
            bundle = intent.getBundleExtra(SETRINGTONE_SEARCHKEY);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }
        // Never null, unlike the search result activities, so this activity never finishes itself
        // here.
        return fragment;
    }
}
