/*
 * Shows one message's detail. It needs a non-empty "wordid" extra, or it finishes. It builds a
 * LeaveWordDetailViewEntity from that id plus the serialized "leaveword" and "tag_loc" extras, and
 * its right-nav button asks that entity to delete the message.
 */
package com.iflytek.ui.leavewordboard;

import android.os.Bundle;

import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.StringUtils;

public class LeaveWordDetailActivity extends BasePH20Activity {

	private LeaveWordDetailViewEntity detailViewEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDiyView.setText("删除");
	}

	@Override
	public BaseViewEntity initViewEntity() {

		String wordId = getIntent().getStringExtra("wordid");
		// An empty id ends the activity and returns no view entity.
		if (StringUtils.isEmpty(wordId)) {
			finish();
			return null;
		}

		detailViewEntity = new LeaveWordDetailViewEntity(this, MyApplication.getInstance(), this, wordId,
				(LeaveWord) getIntent().getSerializableExtra("leaveword"), getIntent().getStringExtra("tag_loc"));

		return detailViewEntity;
	}

	@Override
	public void onRightNav() {
		detailViewEntity.deleteWord();
	}
}
