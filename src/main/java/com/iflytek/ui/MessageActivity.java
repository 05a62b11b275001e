/*
 * Shows the message screen through a MessageViewEntity for the signed-in user only: a "userid"
 * extra naming anyone else closes the activity, a missing one is accepted. Page statistics start
 * on resume and end on pause.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.MessageViewEntity;

public class MessageActivity extends BasePH20Activity {

	@Override
	protected BaseViewEntity initViewEntity() {
		
		String userid1 = getIntent().getStringExtra("userid");
		String userid2 = AppSession.getInstance().getUserId();
		if(userid1 != null){
			if(!userid1.equals(userid2)){
				finish();
				return null;
			}
		}
		
		return new MessageViewEntity(this, MyApplication.getInstance(), this, getIntent().getStringExtra("tag_loc"));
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
