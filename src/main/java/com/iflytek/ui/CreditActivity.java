package com.iflytek.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utility.BrowserUtils;

/**
 * A web page of the points mall (the daily sign-in): a title bar with the way back over a WebView
 * that opens "url". The page asks the app, through its script object "duiba_app", to log the user
 * in, to share, to copy a code or to refresh; these go to creditsListener.
 */
public class CreditActivity extends Activity {

    /** What the page asks of the app. */
    public interface CreditsListener {

        void onShareClick(WebView webView, String imageUrl, String content, String title, String webpageUrl);

        void onLoginClick(WebView webView, String redirectUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String url);
    }

    public static CreditsListener creditsListener;

    protected String url;
    protected LinearLayout mLinearLayout;
    protected WebView mWebView;
    /** Set when the user has just logged in: the page loads again. */
    protected boolean mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");

        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundColor(Color.WHITE);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextSize(16f);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(24, 0, 24, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLinearLayout.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Only the mall's own pages (its host) load here, with the bridge; others open in the browser.
                if (url != null && !TextUtils.equals(Uri.parse(target).getHost(), Uri.parse(url).getHost())) {
                    BrowserUtils.openUrl(CreditActivity.this, target);
                    return true;
                }
                url = target;
                view.loadUrl(target);
                return true;
            }
        });
        mWebView.addJavascriptInterface(new PageBridge(), "duiba_app");
        mLinearLayout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(mLinearLayout);

        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The page's calls, on the browser's thread: passed to the main thread. */
    private class PageBridge {

        @JavascriptInterface
        public void login(final String redirectUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLoginClick(mWebView, redirectUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String webpageUrl, final String imageUrl, final String title, final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, imageUrl, content, title, webpageUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, url);
                    }
                }
            });
        }
    }
}
