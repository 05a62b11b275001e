/*
 * Full-screen Activity that shows an ad URL in a WebView with a horizontal progress bar on top.
 * The WebView is wired to browser-specific clients and a download listener. On finish, it reports
 * the collected text and the last progress to a static listener, clears that listener, and tears
 * down the WebView.
 */
package com.iflytek.voiceads.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.voiceads.callback.AdDownloadHelper;
import com.iflytek.voiceads.callback.AdRequestListener;
import com.iflytek.voiceads.utils.AdLog;

import java.util.List;

public class IFLYBrowser extends Activity {
	/**
	 * Static, so it is shared by all instances. finish sets it to null, so each listener set here
	 * gets at most one onBrowserFinish.
	 */
	private static AdRequestListener sListener;
	private WebView webView;
	int progress;
	ProgressBar progressBar = null; // 进度条
	private LinearLayout layout; // 布局
	StringBuffer textBuffer;

	private static final String TAG = "Ad_Android_SDK";

	public static void setListener(AdRequestListener listener) {
		IFLYBrowser.sListener = listener;
	}

	public static boolean isIntentResolvable(Context context, Intent intent) {
		boolean isResolvable = false;
		try {
			PackageManager manager = context.getPackageManager();
			// A null result or a null context is caught as NullPointerException and reported as
			// false.
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
			isResolvable = !infos.isEmpty();
		} catch (NullPointerException e) {
		}
		return isResolvable;
	}

	public static boolean isNotHttpUrl(String url) {
		return !IFLYBrowser.isHttpUrl(url);
	}

	public static boolean isHttpUrl(String url) {
		return (url != null) && (url.startsWith("http:") || url.startsWith("https:"));
	}

	WebViewClient webViewClient = new BrowserWebViewClient(this);

	WebChromeClient chromeClient = new BrowserChromeClient(this);

	// 结束时回调结果和进度，并销毁WebView
	@Override
	public void finish() {
		try {
			AdLog.print(TAG, "IFLYBrowser progress:" + progress);
			if (sListener != null) {
				// The last character of the buffer is dropped before reporting. Any exception in
				// this block skips the rest of the WebView teardown, but super.finish still runs.
				textBuffer.deleteCharAt(textBuffer.length() - 1);
				sListener.onBrowserFinish(new String(textBuffer), progress);
			}
			textBuffer = null;
			sListener = null;
			webView.clearCache(false);
			webView.clearHistory();
			webView.removeAllViews();
			layout.removeView(webView);
			webView.destroy();
		} catch (Exception e) {
		}

		super.finish();
	}
	
	/**
	 * BrowserDownloadListener hands this helper to AdDownloader before each download.
	 */
	AdDownloadHelper downloadHelper = new BrowserDownloadHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉网页显示的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress = 0;
		webView = new WebView(this);
		webView.getSettings().setDomStorageEnabled(true);
		LinearLayout.LayoutParams wvLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout = new LinearLayout(IFLYBrowser.this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		progressBar = new ProgressBar(IFLYBrowser.this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// The bar is added first, so it sits above the WebView at a fixed height of 16 pixels.
		layout.addView(progressBar, LinearLayout.LayoutParams.MATCH_PARENT, 16);
		layout.addView(webView, wvLay);
		this.setContentView(layout);
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		// The target comes from the "url_ad" extra, and the clients and download listener are
		// attached right after loading starts.
		webView.loadUrl(this.getIntent().getStringExtra("url_ad"));

		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(chromeClient);

		webView.setDownloadListener(new BrowserDownloadListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
