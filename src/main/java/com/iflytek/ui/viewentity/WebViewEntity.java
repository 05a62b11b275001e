/*
 * Hosts one web page inside a view entity: the constructor stores the address and title,
 * createView inflates the layout, builds a WebView into its container and loads the address,
 * onKeyDown turns the back key into in-page history navigation, and onDestroy detaches and
 * destroys the WebView. The WebView is created in code, not taken from the layout. Its scale
 * follows the screen width measured against a 480-pixel reference page, set once through
 * setInitialScale and again on each focus gain by writing a private default-scale field through
 * reflection.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.control.WaitDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;

import java.lang.reflect.Field;

public class WebViewEntity extends BaseViewEntity {
	
	
	/**
	 * Container taken from the inflated layout that receives the WebView; it is assigned in
	 * createView, and onDestroy clears it.
	 */
	private RelativeLayout mWebViewLayout;
	/**
	 * Assigned by buildWebView, so it stays null until createView runs, which is why onDestroy
	 * checks it before use.
	 */
	WebView mWebView;
	private WebViewClient mWebClient = null;
	private String mUrl;
	private String mTitle;
	
	public WebViewEntity(Context context, Application myApplication,
			AnimationActivity activity, String url,String title) {
		super(context, myApplication, activity);
		
		this.mUrl = url;
		this.mTitle = title;
	}

	@Override
	public void onTimeout(WaitDialog dialog, int what) {
		
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		
	}

	@Override
	protected View createView() {
		LayoutInflater mInflater = LayoutInflater.from(MyApplication.getInstance()); 
		View view = mInflater.inflate(R.layout.webview, null);
		mWebViewLayout = (RelativeLayout) view.findViewById(R.id.webview_layout);
		
		
		// Must run before the next two lines, since buildWebView is what assigns mWebView.
		buildWebView(mWebViewLayout);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.loadUrl(mUrl);
		return view;
	}

	
	/**
	 * Each call replaces mWebClient with a new default client and returns it.
	 */
	protected WebViewClient getWebViewClient() {
		mWebClient = new WebViewClient();
		return mWebClient;
	}
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The WebView is detached from the layout first, then hidden, emptied and destroyed if it
		// was ever created.
		mWebViewLayout.removeAllViews();
		if(mWebView != null){
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	/**
	 * Creates a WebView that fills the parent, wires the touch and focus listeners, enables
	 * JavaScript, file access, database storage and geolocation, and sets the initial scale from
	 * the display width.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void buildWebView(RelativeLayout parent) {
		mWebView = new WebView(mContext);
		RelativeLayout.LayoutParams frmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		parent.addView(mWebView, frmParams);
		mWebView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the page requests focus, which fires the focus listener below;
				// returning false leaves the touch for the WebView itself to handle.
				mWebView.requestFocus();
				return false;
			}
		});
		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean focused) {
				if(focused){
					try {
						// The value written is the window width over the reference width: on a
						// 720-pixel-wide screen that is 720 / 480 = 1.5.
						Field mmDefaultScale = WebView.class.getDeclaredField(SACLE_PARAM);
						mmDefaultScale.setAccessible(true);
						mmDefaultScale.setFloat(mWebView, (float)mActivity.getWindowManager().getDefaultDisplay().getWidth()/WEB_WIDTH);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
						// 默认缩放值不在WebView上时，改从其缩放管理器上设置
						try {
							// When WebView has no field by that name, the same value is written to
							// the field of that name on the object held in WebView's
							// "mZoomManager" field, looked up through that field's declared type.
							Field defaultScaleField = WebView.class.getDeclaredField("mZoomManager");
							defaultScaleField.setAccessible(true);
							Object zoomManager = defaultScaleField.get(mWebView);
							Field gMemberName = defaultScaleField.getType().getDeclaredField(SACLE_PARAM);
							gMemberName.setAccessible(true);
							gMemberName.setFloat(zoomManager, (float)mActivity.getWindowManager().getDefaultDisplay().getWidth()/WEB_WIDTH);
						} catch (SecurityException e1) {
							e1.printStackTrace();
						} catch (IllegalArgumentException e1) {
							e.printStackTrace();
						} catch (IllegalAccessException e1) {
							e.printStackTrace();
						} catch (NoSuchFieldException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		// The database path is the app's private directory named "database", which getDir creates
		// if absent.
		String dir2 = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir2);
		webSettings.setGeolocationEnabled(true);
		mWebView.requestFocus(View.FOCUS_DOWN);

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		
		//以480像素宽度为基准进行缩放
		int dis = (int)((float)MyApplication.getInstance().getDisplayInfo(mActivity).width/WEB_WIDTH*100f);
		mWebView.setInitialScale(dis);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		boolean bRet = false;
        // The back key is consumed only when the page has history to go back to; otherwise false
        // is returned so the caller handles it as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK)  
                && mWebView.canGoBack()) {  
			mWebView.goBack(); 
			bRet = true;
			return bRet;
        }
		return bRet;        
    }
	
	/************初始化缩放插值***********/
	private static final String SACLE_PARAM = "mDefaultScale";
	private static final float WEB_WIDTH=480f;

	@Override
	public String getMenuTip() {
		// No menu tip is offered for this entity.
		return null;
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		
	}

}
