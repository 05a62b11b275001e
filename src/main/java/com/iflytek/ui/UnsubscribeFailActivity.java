/*
 * Offers recovery after an unsubscribe attempt failed. It shows a service number from the first
 * entry of the config caller list, or from a string resource when that list or entry is empty, and
 * lets the user dial it, go back, or retry. A retry sends an UnsubscribeRequest through
 * RequestSender2 with this activity as listener. onVolleyResponse handles request type 256, the
 * same type whose HTTP log is cancelled on timeout, dialog cancel and destroy. On success it
 * updates the session config, opens UnsubscribeSucActivity and finishes with RESULT_OK.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.unsubscribe.UnsubscribeRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class UnsubscribeFailActivity extends AnimationActivity implements View.OnClickListener, VolleyResponseListener {

	private TextView descView;
	
	private TextView callButton;
	
	private String callerNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.unsubscribe_fail_layout);
		
		findViewById(R.id.mp_back).setOnClickListener(this);
		
		callButton = (TextView) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		
		findViewById(R.id.comit).setOnClickListener(this);	
		
		descView = (TextView) findViewById(R.id.desc);
		
		ArrayList<String> mCallerList = MyApplication.getInstance().getConfigs().mCallerList; 
		if(mCallerList != null && !mCallerList.isEmpty()){
			// Only the first listed number is used. An empty entry falls back to the same resource
			// as a missing list.
			callerNumber = mCallerList.get(0);
			
			if(StringUtils.isEmpty(callerNumber)){
				callerNumber = getString(R.string.open_kuyin_server_caller_num);
			}
			
		}else{
			callerNumber = getString(R.string.open_kuyin_server_caller_num);
		}
		
		// The number fills the placeholder in the format string and is also shown on the call
		// button.
		String desc = String.format(getString(R.string.unsubscribe_faile_desc), callerNumber);
		
		descView.setText(desc);
		
		callButton.setText("拨打 " + callerNumber);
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mp_back:
			finish();
			break;
		case R.id.comit:
			UnsubscribeRequest request = new UnsubscribeRequest();
			// The request runs at once. The wait dialog receives its id so a timeout or cancel is
			// tied to this retry.
			RequestSender2.send(request, UnsubscribeFailActivity.this).execute();
			
			showWaitDialog(0,true,request.requestId);
			FlowerCollector.onEvent(this, "click_unsubscribe_fail_retry");
			break;
		case R.id.call:
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + callerNumber));
			startActivity(intent);
			FlowerCollector.onEvent(this, "click_unsubscribe_fail_call");
			break;
		default:break;
		}
	}
	
	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		super.onTimeout(waitDialog, requestId);
		
		dismissWaitDialog();
		toast(R.string.network_timeout);
		
		// 256 is the request type that onVolleyResponse switches on, so the log of the unsubscribe
		// retry is the one dropped.
		HttpLogHelper.manager.cancelLog(256);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		HttpLogHelper.manager.cancelLog(256);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		HttpLogHelper.manager.cancelLog(256);
	}
	@Override
	public void onVolleyResponse(BaseResult result,int requestType, boolean isTimeout,StatInfo2 stat) {
		switch(requestType){
		// Only type 256 is handled; any other request type falls through the switch untouched.
		case 256:
			dismissWaitDialog();
			
			// The wait dialog is dismissed before any check, so it closes on every outcome of this
			// request.
			if(isTimeout || null == result ){
				toast(R.string.network_exception_retry_later);
				return;
			}
			
			if(result.requestSuccess()){
				ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
				
				// Status and cache are updated only when a session config exists, but the success
				// screen opens either way.
				if(configInfo != null){
					configInfo.setUserDIYRingStatus2("0",true,this);
					AudioInfoCache.put("0",configInfo.getCaller());
					
					if(MyApplication.getInstance().isLoggedIn() && MyApplication.getInstance().hasRingStatus()){
                    	
                    	// The local DIY status becomes "2" only for a logged-in user with a known
                    	// ring status whose config caller matches callerByImsi.phoneno, ignoring
                    	// case.
                    	if(StringUtils.isNotEmpty(configInfo.getCaller()) && 
                    			configInfo.getCaller().equalsIgnoreCase(MyApplication.getInstance().callerByImsi.phoneno)){
                    		MyApplication.getInstance().userRingStatus.mDiyStatus = "2";
                    	}
                    }
				}
				
				//转向退订成功界面
				Intent sucactivity = new Intent(this,UnsubscribeSucActivity.class);
				startActivity(sucactivity,R.anim.alpha_in,R.anim.alpha_out);
				
				// The result is set before finish so the launching screen receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}else{
				// A failed response shows the server's return description and leaves the screen
				// open for another retry.
				toast(result.getReturnDesc());
			}
			break;
		}
	}	
}
