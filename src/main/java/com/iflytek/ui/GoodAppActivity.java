/*
 * Shows the page built by GoodAppViewEntity with the application context, hides the right title
 * buttons, and ties page-duration timing to resume and pause.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.GoodAppViewEntity;

public class GoodAppActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        return new GoodAppViewEntity(this,getApplication(),this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand title buttons are not used on this page and are hidden after the base
        // setup.
        hideRightBtns();
    }

    @Override
    protected void onResume() {
        super.onResume();

        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        flowerCollectorPageEnd();
    }
}
