/*
 * Displays the page built by ExchangeVipEntity, with page-duration timing started in onResume and
 * ended in onPause.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.ExchangeVipEntity;

public class ExchangeVipActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        return new ExchangeVipEntity(this, MyApplication.getInstance() ,this);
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
