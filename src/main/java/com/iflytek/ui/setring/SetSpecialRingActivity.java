/*
 * Shows a contact-picking screen for assigning one ring to several contacts. onCreate sets the
 * fixed title and builds a SetSpecialRingViewEntity from the intent extras, then places the
 * entity's view and a shadow line below the title bar. If the entity cannot be built, the screen
 * finishes at once. Page start and end calls bracket each visible period, and the back button
 * closes the screen.
 */
package com.iflytek.ui.setring;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.SetSpecialRingViewEntity;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactListHelper;

import java.util.List;

public class SetSpecialRingActivity extends AnimationActivity implements View.OnClickListener
{
	private SetSpecialRingViewEntity viewEntity;
	
	private RelativeLayout rootLayout;;
	
	private ImageView backButton;
	private TextView titleView;
	
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// This runs before super.onCreate, so whatever it sets up is in place before the base
		// class initialises.
		ActivityHelper.prepareActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_layout);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		backButton = (ImageView) findViewById(R.id.mp_back);
		titleView = (TextView) findViewById(R.id.mp_title);
		titleView.setText("请选择联系人");
		backButton.setOnClickListener(this);
		
		viewEntity = createViewEntity();
		if (viewEntity == null)
		{
			finish();
		}
		else
		{
			contentView = viewEntity.getView();
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
			rootLayout.addView(contentView, params);
			
			View shadowLayout = LayoutInflater.from(this).inflate(R.layout.toptitle_shadowline_layout, null);
			params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
			// The shadow is added after the content, so it is drawn over the content's top edge
			// below the title bar.
			rootLayout.addView(shadowLayout, params);
		}
	}
	
	/**
	 * Returns null when there is no intent, no "contacts" helper, a missing name or path, a null
	 * or empty contact list, or when any step throws. For example, a helper whose list has no
	 * entries gives null, and onCreate then finishes.
	 */
	private SetSpecialRingViewEntity createViewEntity()
	{
		SetSpecialRingViewEntity result = null;
		
		try
		{
			Intent intent = getIntent();
			if (intent == null)
			{
				result = null;
			}
			else
			{
				String name = intent.getStringExtra("name");
				String path = intent.getStringExtra("path");
				// A missing "self_make" flag is treated as false.
				boolean selfMake = intent.getBooleanExtra("self_make", false);
				ContactListHelper listHelper = (ContactListHelper) intent.getSerializableExtra("contacts");
				if (listHelper == null)
				{
					result = null;
				}
				else
				{
					List<ContactInfo> contactis = listHelper.mList;
					
					if (name == null || path == null || contactis == null) {
						result = null;
					} else if (contactis.isEmpty()) {
						result = null;
					} else 
					{
						// workid and the stat info are optional; either may be null and is passed
						// on unchecked.
						String workid = intent.getStringExtra("workid");
						StatInfo analyseParam = (StatInfo) intent.getSerializableExtra("key_statinfo");
						
						result = new SetSpecialRingViewEntity(SetSpecialRingActivity.this, getApplication(), this, name, path, contactis, selfMake, workid);
						result.setAnalyseParam(analyseParam);
					}
				}
			}
		}
		catch (Exception e)
		{
			// A cast failure on either serializable extra lands here and is treated like a missing
			// extra.
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		flowerCollectorPageStart();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		// Only the back button is handled; clicks from other views do nothing.
		if (view == backButton)
		{
			finish();
		}
	}
}
