/*
 * Activity that hosts a Cordova web view inside its own layout, with a title, back and close
 * buttons, and a progress view. startActivity packs a url and title into extras; onCreate sets a
 * user-agent suffix, creates the web view when absent, adds it to the container, then loads the
 * url. Page messages from Cordova show or hide the progress view.
 */
package com.iflytek.phoneshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.phoneshow.R;

import org.apache.cordova.CordovaActivity;

public class PhoneShowCordovaActivity extends CordovaActivity implements View.OnClickListener{
	private ImageView rightBtn;
	private View backBtn;
	private FrameLayout webContainer;
	private TextView titleView;
	private View mProgress;
	
	/**
	 * Both extras are always written, even when null, so initData always finds the keys.
	 */
	public static void startActivity(Context context, String url, String title){
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		Intent intent = new Intent(context, PhoneShowCordovaActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneshow_activity_cordova);
		
		titleView = (TextView) findViewById(R.id.titleView);
		backBtn = findViewById(R.id.backBtn);
		rightBtn = (ImageView) findViewById(R.id.rightBtn);
		rightBtn.setImageResource(R.drawable.phoneshow_close);
		
		webContainer = (FrameLayout) findViewById(R.id.webContainer);
		mProgress = findViewById(R.id.progressView);
		// Set before init() below; the suffix carries a fixed version string.
		preferences.set("AppendUserAgent", "iflytek_kuyinappcode:phoneshowkyversion" + "5.3.15");
		
		// init() runs only when appView does not exist yet; either way appView is non-null at the
		// next line.
		if (appView == null) {
			init();
		}
		webContainer.addView(appView.getView());
		
		initData();
	}
	
	
	private void initData(){
		// Relies on launch through startActivity above; an intent with no extras makes getExtras
		// return null here.
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		String title = extras.getString("title");
		titleView.setText(title);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Back walks the web history first and finishes only when there is none; the close button
		// always finishes.
		if (viewId == R.id.backBtn) {
			if (appView.canGoBack()) {
				appView.backHistory();
			} else {
				finish();
			}
		} else if (viewId == R.id.rightBtn) {
			this.finish();
		}

	}
	
	@Override
	public Object onMessage(String id, Object data) {
		// An error hides the progress view just as a finished page does; every message still
		// reaches super.onMessage.
		if ("onPageStarted".equals(id)) {
			mProgress.setVisibility(View.VISIBLE);
		} else if ("onPageFinished".equals(id)) {
			mProgress.setVisibility(View.GONE);
		} else if ("onReceivedError".equals(id)) {
			mProgress.setVisibility(View.GONE);
		}

		return super.onMessage(id, data);
	}

}
