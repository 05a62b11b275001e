/*
 * Shows a user's message board: it finishes when the "userid" extra is empty, and otherwise hands
 * that id and the "tag_loc" extra to a LeaveWordBoardViewEntity. The right-nav button, made
 * visible and labelled in onCreate, opens that entity's write dialog.
 */
package com.iflytek.ui.leavewordboard;

import android.os.Bundle;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.StringUtils;

public class LeaveWordBoardActivity extends BasePH20Activity {

	private LeaveWordBoardViewEntity boardViewEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOrHideDiyBtn(true);
		mDiyView.setText("留言");
	}

	@Override
	public BaseViewEntity initViewEntity() {

		String userId = getIntent().getStringExtra("userid");
		if (StringUtils.isEmpty(userId)) {
			finish();
			return null;
		}

		boardViewEntity = new LeaveWordBoardViewEntity(this, MyApplication.getInstance(), this, userId, 
				getIntent().getStringExtra("tag_loc"));

		return boardViewEntity;
	}

	@Override
	public void onRightNav() {
		// The entity is null when initViewEntity finished early on an empty user id.
		if (boardViewEntity != null) {
			boardViewEntity.openWriteDialog();
			boardViewEntity.sendWord(null);
		}
	}
}
