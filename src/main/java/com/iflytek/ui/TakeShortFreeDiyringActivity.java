/*
 * Shows a dialog-styled screen that offers a short free DIY ring. onCreate needs a FreeTips extra
 * under "freetips" and a session config with a caller; if either is missing, the screen finishes
 * at once. Otherwise it builds the styled description and loads a background bitmap. Tapping take
 * sends a TakeFreeRequest with the caller and the tip's activity id and free type, keeps the
 * handle in freeRequest and shows a cancelable wait dialog. Dialog cancel, timeout and onDestroy
 * all go through cancelRequest, which cancels that handle and clears it. Network callbacks reach
 * the screen through runnables posted with runOnUiThread.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.control.BitmapMgr;
import com.iflytek.control.BitmapMgr.EBitmap;
import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.http.protocol.takefreeusediyring.TakeFreeRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.helper.RingHelper;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ScreenUtils;

public class TakeShortFreeDiyringActivity extends AnimationActivity
		implements DialogInterface.OnCancelListener, View.OnClickListener,TimeoutCallback,HttpRequestListener2 {
	
	private View contentLayout;
	/**desc view*/
	private TextView descView;
	
	private View takeButton;
	private View cancelButton;
	
	//cancel ringdiy request
	private RequestHandler freeRequest;
	
	private FreeTips freeTips;
	//wait dialog
	WaitDialog waitDialog = null;
	/**
	 * Background bitmap loaded in onCreate. Only the background drawable built there refers to it,
	 * and onDestroy recycles it and clears the field.
	 */
	private Bitmap dialogBitmap = null;

	// closes the wait dialog; called by the request result runnables
	static void closeWaitDialog(TakeShortFreeDiyringActivity activity) {
		// The field is cleared after dismiss, so a second call does nothing.
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
			activity.waitDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.setup(this);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.take_shortfreediyring_layout);
		
		Intent intent = getIntent();
		freeTips = (FreeTips) intent.getSerializableExtra("freetips");
		// Without the tips there is no activity id or free type to send, so the screen closes
		// before any view is looked up.
		if(null == freeTips){
			LogUtils.logError("","freetips is null");
			finish();
			return;
		}
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();		
		// Both a config and a caller are required; missing either closes the screen the same way
		// as missing tips.
		if(configInfo == null || configInfo.getCaller() == null){
			LogUtils.logError("","caller is null");
			finish();
			return;
		}
		
		contentLayout = findViewById(R.id.content_layout);
		
		descView = (TextView)findViewById(R.id.desc);
			
		takeButton = findViewById(R.id.take);
		cancelButton = findViewById(R.id.cancel);
		
		takeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		Drawable dialogIcon = getResources().getDrawable(R.drawable.short_freeact_dialog_icon);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
		float density = ScreenUtils.getDensity(this);
		// 30 scaled by density and rounded to the nearest pixel. At density 2.0, 30 * 2.0 + 0.5 =
		// 60.5 truncates to 60, so an icon 150 px wide gives a left margin of 90 px.
		int padding = (int)(30 * density + 0.5f);
        layoutParams.leftMargin = dialogIcon.getIntrinsicWidth() - padding;
		
		String desc1 = getString(R.string.short_freediyring_desc1);
		descView.append(desc1);
		
		//append ring desc text.
		descView.append(RingHelper.getInstance().getDescText());
        
		String desc2= getString(R.string.short_freediyring_desc2);
		SpannableString ss = new SpannableString(desc2);
		
		String txtFree = "免费";
		// Only the last occurrence of the word 免费 in desc2 gets the highlight color. If the text
		// lacks the word, desc2 is appended unstyled.
		int index = desc2.lastIndexOf(txtFree);
        if(-1 != index){
        	ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.short_freeact_desc_high_color));
        	ss.setSpan(span, index, index + txtFree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    		
        }
		descView.append(ss); 
		
		// Loaded as RGB_565, two bytes per pixel with no alpha, and held in a field so onDestroy
		// can recycle it.
		dialogBitmap = BitmapMgr.loadBitmap(TakeShortFreeDiyringActivity.this, "drawable/short_freeact_dialog_bg.png", EBitmap.RGB_565);
		Drawable dialogBg = new BitmapDrawable(getResources(),dialogBitmap);
        ViewCompat.setBackground(contentLayout, dialogBg);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Any pending take request is cancelled before the background bitmap is released.
		cancelRequest();
		
		if(dialogBitmap != null){
			dialogBitmap.recycle();
			dialogBitmap = null;
		}
		
	}

	@Override
	public void onClick(View view) {
		if(view == takeButton){
			
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();			
			String caller = configInfo.getCaller();
			// With no caller, nothing is sent and no dialog appears, so the tap has no effect.
			if(null != caller){

				//take short freediyring
				final TakeFreeRequest request = new TakeFreeRequest(caller,freeTips.mActId,freeTips.mFreeType);
				freeRequest =  RequestSender.send(request, TakeShortFreeDiyringActivity.this,request.getRequestId());
				
				final int requestId = request.requestId;
				// A wait dialog is built only when none is showing. It gets 30000 as its timeout
				// value and the request id, and routes cancel to onCancel and timeout to
				// onTimeout, both of which cancel the request.
				if (waitDialog == null || !waitDialog.isShowing()) {
					waitDialog = new WaitDialog(this, 30000);
					waitDialog.setCancelable(true);
					waitDialog.requestId = requestId;
					waitDialog.setOnCancelListener(this);
					waitDialog.timeoutListener = this;
					waitDialog.show();
				}
			}
			
		}else if(view == cancelButton){
			
			finish();
		}
	}
	
	private void cancelRequest() {
		if (null != freeRequest) {
			freeRequest.cancel();
			freeRequest = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequest();
	}

	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		cancelRequest();
		
		final String tip = getString(R.string.network_timeout);
		Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result,int requestType,StatInfo2 stat) {
		// A null result goes down the error path, with -1 as the first code and the request type
		// in the second int slot.
		if (null == result) {
			onHttpRequestError(-1,
					requestType,
					null,
					null);
			return;
		}
		// The result is wrapped in a runnable and run on the main thread, because it touches views
		// and the wait dialog.
		runOnUiThread(new ResultRunnable2(TakeShortFreeDiyringActivity.this,result));		
	}

	@Override
	public void onHttpRequestError(int errorType, int errorCode, String errorDesc,StatInfo2 stat) {
		runOnUiThread(new ErrorRunnable(TakeShortFreeDiyringActivity.this));
	}	

}
