/*
 * Hosts a ring-selection list under a title bar that doubles as a search entry. onCreate reads the
 * "type" and "contact" extras, builds a SelectRingViewEntity only for types 0 to 5, and otherwise
 * closes the screen. The entity's view and a shadow line are added to the root layout, and the
 * title comes from the entity. Tapping the title area opens TextSearchActivity with request code
 * 101. A successful result is relayed to this screen's caller and the screen closes. Resume, pause
 * and destroy are forwarded to the entity when it exists.
 */
package com.iflytek.ui.setring;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.SelectRingViewEntity;
import com.iflytek.utility.ContactInfo;

public class SelectRingActivity extends AnimationActivity implements View.OnClickListener
{
	private View titleContentLayout;
	private TextView titleView;
	private View backButton;
	private View contentView;
	private int type = -1;
	private ContactInfo contactInfo = null;
	
	protected RelativeLayout rootLayout;;
	
	protected BaseViewEntity viewEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_ring_title_layout);
		
		titleContentLayout = findViewById(R.id.title_content_layout);
		titleContentLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title);
		backButton = findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		
		Intent intent = getIntent();
		
		// A missing extra gives -1, which is outside 0..5, so the screen finishes.
		type = intent.getIntExtra("type", -1);
		contactInfo = (ContactInfo) intent.getSerializableExtra("contact");
		
		// only the set types 0..5 are supported
		if (type == 0 
				|| type == 1
				|| type == 2
				|| type == 3
				|| type == 4 
				|| type == 5) 
		{
			viewEntity = new SelectRingViewEntity(this, getApplication(), this, type, contactInfo);
		}
		
		// finish() does not end onCreate, so the else branch is what keeps a null entity from
		// being used here; the lifecycle methods below check for null for the same reason.
		if (viewEntity == null)
		{
			finish();
		}
		else
		{
			contentView = viewEntity.getView();
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.title_layout);
			rootLayout.addView(contentView, params);
			
			// It is inflated without a parent and sized by the params given to addView. Because it
			// is added after the content, RelativeLayout draws it on top of the content's upper
			// edge.
			View shadowLayout = LayoutInflater.from(this).inflate(R.layout.toptitle_shadowline_layout, null);
			params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
			rootLayout.addView(shadowLayout, params);
			
			CharSequence title = viewEntity.getTitle();
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == titleContentLayout)
		{
			// The same "5" source code is set globally and passed in the bundle.
			StatHelper.getInstance().setSearchSource("5");
			
			Intent intent = new Intent(SelectRingActivity.this, TextSearchActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putString("key_psrc", "5"); // 统计search来源
			intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
			bundle.putBoolean("key_is_from_set_ringtone_search", true);
			
			// The contact and set type go to the search screen so it can apply a chosen ring in
			// the same context; the contact is null when the caller sent none.
			bundle.putSerializable("key_setting_contactinfo", contactInfo);
			bundle.putInt("key_settype", type);
			
			// Request code 101 must match the case in onActivityResult, or results from search are
			// ignored.
			startActivityForResult(intent, 101
					, R.anim.push_down_in, R.anim.push_up_out);
		}
		else if (v == backButton)
		{
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK with non-null data is relayed, and then this screen finishes so the
		// caller gets the search result directly. A cancel or missing data leaves this screen
		// open.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 101:
				if (data != null)
				{
					setResult(RESULT_OK, data);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// This call and flowerCollectorPageEnd in onPause run as a pair, one per visible period.
		flowerCollectorPageStart();
		
		if (viewEntity != null)
		{
			viewEntity.onResume();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		flowerCollectorPageEnd();
		
		if (viewEntity != null)
		{
			viewEntity.onPause();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (viewEntity != null)
		{
			viewEntity.onDestroy();
		}
	}
}
