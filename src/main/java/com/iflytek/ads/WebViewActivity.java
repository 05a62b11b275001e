/*
 * Opens a screen holding a WebPageView and loads the URL taken from the launching Intent's data,
 * so this activity must be started with an Intent whose data Uri is set.
 */
package com.iflytek.ads;

import com.iflytek.ringdiyclient.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrevex.maila.sdk.WebPageView;

public class WebViewActivity extends Activity {
    private WebPageView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);
        webView = (WebPageView)findViewById(R.id.web_content);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        //需要跳转的URL链接
        webView.loadUrl(uri.toString());
    }
}
