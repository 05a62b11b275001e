/*
 * Shows a web page in a WebView built in code and placed in the layout's container. It loads the
 * link from the app's query-configs result the first time the fragment becomes visible.
 * buildwebView wires the focus, back-key, page and progress callbacks. The header with its back
 * button appears only while the page history can go back, and the progress bar hides at 100. Page
 * scale is screen width divided by 480, used both as the initial scale and, through reflection on
 * focus, as WebView's internal default scale.
 */
package com.iflytek.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtil;

import java.lang.reflect.Field;

/**
 * （福利界面）
 * 
 */

public class AdsFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "AdsFragment";
	private static final float WEB_WIDTH = 480;
	private static final String SACLE_PARAM = "mDefaultScale";
	
	private FrameLayout mWebContainer;
	private WebView mWebView;
	
	// 自定义界面
	private View mHeaderView;
	private TextView mTitleView;
	private ProgressBar mProgress;
	private View mBackBtn;
	
	/**
	 * Set only after a URL is actually loaded, so a later visibility change tries again when the
	 * config link was missing.
	 */
	private boolean isLoadData;
	private String mLoc;
	private String mLocn;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.advertisment_layout, null);
		
		mBackBtn = v.findViewById(R.id.mp_back);
		mBackBtn.setOnClickListener(this);
		mTitleView = (TextView) v.findViewById(R.id.mp_title);
		mHeaderView = (View) v.findViewById(R.id.mp_title_layout);
		
		mWebContainer = (FrameLayout) v.findViewById(R.id.webcontainer);
		mProgress = (ProgressBar)v.findViewById(R.id.progress);
		
		buildwebView();
		mWebView.setVisibility(View.VISIBLE);
		return v;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If the hint arrives before createView has built mWebView, nothing loads until the hint
		// is set to visible again.
		if(isVisibleToUser&&!isLoadData&&mWebView!=null)
		{
			QueryConfigsResult queryConfigsResult=MyApplication.getInstance().getQueryConfigsResult();
			
			if(queryConfigsResult!=null&&queryConfigsResult.mTabFuli!=null&&StringUtil.isNotEmpty(queryConfigsResult.mTabFuli.link))
			{
				String mUrl = queryConfigsResult.mTabFuli.link;
				mWebView.loadUrl(mUrl);
				Log.d(TAG, mUrl);
				isLoadData=true;
			}
		}
	}
	
	
	private void buildwebView() {
		mWebView = new WebView(mActivity);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mWebContainer.addView(mWebView, mLayoutParams);

		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the WebView focus on touch, which lets the focus listener below apply the
				// scale; returning false still hands the touch to the WebView.
				mWebView.requestFocus();
				return false;
			}
		});
		
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the ACTION_DOWN of Back is consumed, and only when history can go back; in
				// every other case the key is returned as unhandled.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (mWebView.canGoBack()) {
							mWebView.goBack(); // goBack()表示返回WebView的上一页面
							handled = true;
							return handled;
						}
						break;
					default:

						break;
					}
				}
				return handled;
			}
		});

		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocus) {
				// 获得焦点时设置缩放比例
				if (isFocus) {
					// Writes screen width over 480 into the private default-scale field, for
					// example 1080 / 480 = 2.25; the float constant keeps the division from
					// truncating.
					try {
						// 获取属性
						Field field = WebView.class.getDeclaredField(SACLE_PARAM);
						// 为true才可以设置
						field.setAccessible(true);
						// 获取当前WebView
						WebView webView = mWebView;
						// 获取屏幕的宽
						int screeWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
						// 设置当前WebView刻度
						field.setFloat(webView, screeWidth / WEB_WIDTH);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException nfe) {
						nfe.printStackTrace();
						// When WebView has no such field itself, the same scale is written to the
						// field of that name inside the object held by mZoomManager.
						try {
							// 获取mZoomManager
							Field fieldZoom = WebView.class.getDeclaredField("mZoomManager");
							fieldZoom.setAccessible(true);
							Object objZoom = fieldZoom.get(mWebView);
							// 获取mZoomManager中的mDefaultScale属性
							Field field = fieldZoom.getType().getDeclaredField(SACLE_PARAM);
							field.setAccessible(true);
							int screeWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
							field.setFloat(objZoom, screeWidth / WEB_WIDTH);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException ie) {
							nfe.printStackTrace();
						} catch (IllegalAccessException ae) {
							nfe.printStackTrace();
						} catch (NoSuchFieldException fe) {
							fe.printStackTrace();
						}
					}
				}
			}
		});
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
		mWebView.requestFocus(View.FOCUS_DOWN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setDatabaseEnabled(true);// 开启数据库存储
		webSettings.setDomStorageEnabled(true); // 开启 Dom storage API 功能
		webSettings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath());// 设置数据库路径
		webSettings.setGeolocationEnabled(true);// 启用定位
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d(TAG, "onPageFinished:" + url);
				// The custom header and its back button show only when there is a page to return
				// to, so the first page is shown without them.
				if(view.canGoBack())
				{
					mHeaderView.setVisibility(View.VISIBLE);
				}else 
				{
					mHeaderView.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d(TAG, "onPageStarted:" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean success = false;
				Log.d(TAG, "shouldOverrideUrlLoading:" + url);
				// Returning true stops the WebView from loading mailto links; any other URL
				// returns false and loads in place.
				if (MailTo.isMailTo(url)) {
					MailTo.parse(url);
					success = true;
				}
				return success;
			}
		});
		
		mWebView.setWebChromeClient(mWebChromeClient);
		// The same ratio as a percentage: a 1080 px wide screen gives (1080 / 480) * 100 = 225,
		// truncated to an int.
		int i = (int) ((MyApplication.getInstance().getDisplayInfo(mActivity).screenWidth / WEB_WIDTH) * 100);
		mWebView.setInitialScale(i);
	}
	
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the bar only at 100; any lower value shows it again, so the next page load
			// brings it back.
			if (newProgress == 100) {
				 mProgress.setVisibility(View.GONE);
			}else {
				 mProgress.setVisibility(View.VISIBLE);
				 mProgress.setProgress(newProgress);
			}
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	};

	@Override
	public void onClick(View v) {
		// Works like the Back-key handling: it steps back through page history and does nothing on
		// the first page.
		if(mBackBtn == v)
		{
			if(mWebView !=null && mWebView.canGoBack())
			{
				mWebView.goBack();
			}
		}
	}



}
