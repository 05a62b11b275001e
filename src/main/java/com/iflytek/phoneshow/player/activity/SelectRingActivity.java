/*
 * Lets the user pick a ring for one of six setting types. The type and an optional contact come
 * from the intent; initViewEntity builds a SelectRingViewEntity for them, and onCreate places its
 * view under the title bar, or finishes when the type is unknown. Tapping the title opens
 * TextSearchActivity with a bundle carrying the type and contact. A successful result from that
 * search is passed straight back as this activity's own result. Resume, pause and destroy are
 * forwarded to the entity.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.player.viewentity.BaseViewEntity;
import com.iflytek.phoneshow.player.viewentity.SelectRingViewEntity;

public class SelectRingActivity extends AnimationActivity implements View.OnClickListener{

	/**
	 * Read on entry; KEY_SETTYPE is the key used when the type is forwarded to the search.
	 */
	public static final String KEY_SET_TYPE = "type";
	public static final int SETTYPE_COLORRING = 0;
	public static final int SETTYPE_RINGRING = 1;
	public static final int SETTYPE_ALARM = 2;
	public static final int SETTYPE_SMS = 3;
	public static final int SETTYPE_NOTIFI = 4;
	public static final int SETTYPE_CUSTOM_ALARM_RINGTONE = 5;

	public static final String KEY_CONTACTS = "contact";
	public static final String KEY_SETTING_CONTACTINFO = "key_setting_contactinfo";
	public static final String KEY_SETTYPE = "key_settype";
	
	public static final String KEY_IS_FROM_SET_RINGTINE_SEARCH = "key_is_from_set_ringtone_search";
	/**
	 * Holds the same string as TextSearchActivity.SETRINGTONE_SEARCHKEY, which reads this bundle
	 * back as fragment arguments.
	 */
	public static String SETRINGTONE_SEARCHKEY = "setringtone_searchkey";
	
	
	private View mTitleContentLayout;
	private TextView mTitleView;
	private View mBackView;

	private View mEntityView;
	protected RelativeLayout mRootLayout;
	protected BaseViewEntity mEntity;

	/**
	 * -1 means no valid type; initViewEntity returns null for it.
	 */
	private int mSetType = -1;
	private ContactInfo mContactInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_ring_title_layout);
		mTitleContentLayout = (View)findViewById(R.id.title_content_layout);
		mTitleContentLayout.setOnClickListener(this);
		mTitleView = (TextView)findViewById(R.id.title);
		mBackView = (View)findViewById(R.id.go_back);
		mBackView.setOnClickListener(this);
		mRootLayout = (RelativeLayout)findViewById(R.id.root_layout);
		
		mEntity = initViewEntity();
		// finish() does not return; the else branch keeps the view setup from touching a null
		// entity.
		if(mEntity == null){
			finish();
		}
		else{
			mEntityView = mEntity.getView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The entity fills the space below the title layout. The shadow line is added after
			// it, so it draws on top, positioned below mp_title_layout.
			params.addRule(RelativeLayout.BELOW,R.id.title_layout);
			mRootLayout.addView(mEntityView, params);
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View mLineView = inflater.inflate(R.layout.toptitle_shadowline_layout, null);
			RelativeLayout.LayoutParams linePrams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			linePrams.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
			mRootLayout.addView(mLineView, linePrams);
			
			CharSequence title = mEntity.getTitle();
			mTitleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mTitleContentLayout){
			goToSearchRing();
		}
		else if (v == mBackView) {
			finish();
		}
	}

	private void goToSearchRing(){
		// Both the entry event and the bundle's psrc use "5".
		AnalyseEventPlatformManager.getInstance().addTextSearchEnterEvent("5");
		Intent intent = new Intent(this, TextSearchActivity.class);
		Bundle sBundle = new Bundle();
		sBundle.putString(SearchResultActivity.KEY_PSRC, "5");
		intent.putExtra(SETRINGTONE_SEARCHKEY, sBundle);
		
		sBundle.putBoolean(KEY_IS_FROM_SET_RINGTINE_SEARCH, true);
		sBundle.putSerializable(KEY_SETTING_CONTACTINFO, mContactInfo);
		sBundle.putInt(KEY_SETTYPE, mSetType);
		
		// Request code 101 is the one onActivityResult matches; the two animation resources go to
		// the base class overload.
		startActivityForResult(intent, 101, R.anim.push_down_in, R.anim.push_up_out);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		 // Cancelled or failed results are ignored, and this activity stays open.
		 if(resultCode != RESULT_OK){
			 return;
		 }
		 switch (requestCode) {
		case 101:
			if (data != null) {
				// Forwards the search's data unchanged as this activity's result and closes, so
				// the caller gets the selection directly. RESULT_OK with null data is ignored.
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
			 
	 }
	
	protected BaseViewEntity initViewEntity() {
		Intent intent = getIntent();
		mSetType = intent.getIntExtra(KEY_SET_TYPE, -1);
		mContactInfo = (ContactInfo)intent.getSerializableExtra(KEY_CONTACTS);
		BaseViewEntity thisEntity = null;
		// Only the six SETTYPE values get an entity; any other value, including the -1 default,
		// yields null.
		if(mSetType == SETTYPE_COLORRING || mSetType == SETTYPE_RINGRING 
				|| mSetType == SETTYPE_ALARM || mSetType == SETTYPE_SMS 
				|| mSetType == SETTYPE_NOTIFI || mSetType == SETTYPE_CUSTOM_ALARM_RINGTONE)
			thisEntity = new SelectRingViewEntity(this, getApplication(), this, mSetType, mContactInfo);
		return thisEntity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
		// mEntity is null when onCreate finished early, hence the guard in each lifecycle method.
		if(mEntity != null){
			mEntity.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
		if(mEntity != null){
			mEntity.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mEntity != null){
			mEntity.onDestroy();
		}
	}
}
