/*
 * Builds a PresentRecordViewEntity for one ring show from the intent. It requires a non-empty
 * "ringshow_id" and finishes otherwise, passing "actid", "locname", "fromtype" and "tag_loc" along
 * to the entity. A back press only finishes the activity, skipping the base class's back handling.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.StringUtils;

public class RingshowPresentRecordActivity extends BasePH20Activity
{
	private PresentRecordViewEntity viewEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseViewEntity initViewEntity()
	{
		Intent intent = getIntent();
		if(intent == null)
		{
			finish();
			return null;
		}
		String id = intent.getStringExtra("ringshow_id");
		if(StringUtils.isEmpty(id))
		{
			finish();
			return null;
		}
		viewEntity = new PresentRecordViewEntity(this, getApplication(), this, id, intent.getStringExtra("actid"),
		        intent.getStringExtra("locname"), intent.getStringExtra("fromtype"), intent.getStringExtra("tag_loc"));
		return viewEntity;
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
