/*
 * Hosts the no-disturb settings screen inside the base activity that provides a title and a
 * fragment container. The screen has a light grey background and a fixed title.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.NoDisturbSettingFragment;

public class NoDisturbSettingsActivity extends BaseTitleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContainer.setBackgroundColor(Color.parseColor("#f0f0f0"));
    }

    @Override
    public final String getTitleText() {
        return "勿扰模式";
    }

    @Override
    protected BaseFragment getFragment(Intent intent) {
        // A NoDisturbSettingFragment is returned in every case; when the activity has no intent,
        // it is also told to finish.
        if (getIntent() == null) {
            finish();
        }

        return new NoDisturbSettingFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the hosted fragment, so it receives the results of activities
        // it started.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
