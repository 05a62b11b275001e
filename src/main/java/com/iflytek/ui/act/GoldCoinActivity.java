/*
 * Hosts a GoldCoinEntity that receives the "amount" extra as a raw string. It hides the right
 * buttons and reports page start and end to the stats collector.
 */
package com.iflytek.ui.act;

import android.os.Bundle;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.GoldCoinEntity;

public class GoldCoinActivity extends BasePH20Activity {
    
    @Override
    public BaseViewEntity initViewEntity() {
        String amount = getIntent().getStringExtra("amount");
        return new GoldCoinEntity(this, getApplication(), this, amount);
    }
    
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        hideRightBtns();
    }

    @Override
    public void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }
    
    

}
