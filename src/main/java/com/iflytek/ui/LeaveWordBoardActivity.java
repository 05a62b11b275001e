/*
 * Hosts the leave-word board for the user whose id arrives in the "userid" extra. An empty id
 * closes the screen before any view entity exists, and the right nav button, labelled "留言", hands
 * off to that entity.
 */
package com.iflytek.ui;

import com.iflytek.utility.StringUtils;
import android.os.Bundle;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.LeaveWordBoardEntity;

public class LeaveWordBoardActivity extends BasePH20Activity {
	private LeaveWordBoardEntity mEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOrHideDiyBtn(true);
		mDiyView.setText("留言");
	}
	
	@Override
	protected BaseViewEntity initViewEntity() {
		// With no user id, the activity finishes and returns null, leaving mEntity unset;
		// onRightNav checks for that.
		String userid = getIntent().getStringExtra("userid");
		if(StringUtils.isEmpty((CharSequence) userid)) {
			finish();
			return null;
		}
		mEntity = new LeaveWordBoardEntity(this, getApplication(), this,
				userid, getIntent().getStringExtra("tag_loc"));
		return mEntity;
	}
	
	@Override
	public void onRightNav() {
		if(mEntity!=null) {
			mEntity.clickLeaveWord();
		}
	}
}
