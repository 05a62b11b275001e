package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Weibo SDK's sign-in page (not served; the Tencent Weibo site cannot
 * be reached here): no user can sign in on it, so it closes at once as cancelled.
 */
public class OAuthV2AuthorizeWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
