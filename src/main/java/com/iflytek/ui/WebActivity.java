/*
 * Shows a WebViewEntity loaded from the "webview_url" and "webview_title" extras. It hides the
 * right buttons and reports page start and end to the stats collector.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.WebViewEntity;

public class WebActivity extends BasePH20Activity{
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the entity first. Any key the entity does not consume closes the screen, not
        // only Back.
        if (mEntity.onKeyDown(keyCode, event))
            return true;
        else {
            finish();
            return false;
        }
    }

    @Override
    protected BaseViewEntity initViewEntity() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("webview_title");
        String url = intent.getStringExtra("webview_url");
        return new WebViewEntity(this, getApplication(), this, url, title);
    }
    
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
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
