/*
 * Supplies the base activity with a SetRingForCantactsEntity built from the AudioInfo in the
 * "key_default_ring" extra, hides the right-hand title buttons, and brackets each visible period
 * with page start and end calls.
 */
package com.iflytek.ui.setring;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.SetRingForCantactsEntity;
import com.iflytek.utility.AudioInfo;

public class SetRingForContactsActivity extends BasePH20Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		hideRightBtns();
	}
	
	@Override
	protected BaseViewEntity initViewEntity()
	{
		BaseViewEntity result = null;
		
		Intent intent = getIntent();
		
		// With no intent, the screen finishes and returns a null entity.
		if (intent == null)
		{
			finish();
		}
		else
		{
			// An absent extra yields a null AudioInfo, which is passed on unchecked.
			AudioInfo audioInfo = (AudioInfo) intent.getSerializableExtra("key_default_ring");
			result = new SetRingForCantactsEntity(this, getApplication(), this, audioInfo);
		}
		
		return result;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		flowerCollectorPageStart();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

		flowerCollectorPageEnd();
	}
}
