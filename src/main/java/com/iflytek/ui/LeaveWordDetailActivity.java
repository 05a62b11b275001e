/*
 * Shows one leave-word entry, chosen by the "wordid" extra, with the right nav button labelled
 * "删除". initViewEntity builds the entity from the id, the serialized LeaveWord extra and
 * "tag_loc", and onRightNav asks it to delete.
 */
package com.iflytek.ui;

import com.iflytek.utility.StringUtils;
import android.os.Bundle;

import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.LeaveWordDetailEntity;

public class LeaveWordDetailActivity extends BasePH20Activity {
	private LeaveWordDetailEntity mEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDiyView.setText("删除");
	}
	
	@Override
	protected BaseViewEntity initViewEntity() {
		// An empty word id finishes the activity and returns null instead of building an entity.
		String wordid = getIntent().getStringExtra("wordid");
		if(StringUtils.isEmpty((CharSequence) wordid)) {
			finish();
			return null;
		}
		mEntity = new LeaveWordDetailEntity(this, getApplication(), this,
				wordid,
				(LeaveWord)getIntent().getSerializableExtra("leaveword"),
				getIntent().getStringExtra("tag_loc"));
		return mEntity;
	}
	
	@Override
	public void onRightNav() {
		mEntity.delete();
	}
}
