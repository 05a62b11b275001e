/*
 * Lets the user choose a ring for a ring show, either from a passed-in list or through a text
 * search, and returns the choice to the caller. start packs the list and location tag into the
 * intent and launches with request code 221. onCreate reads them back, appends "|其他铃声" to mLoc,
 * and places a RingShowSelectViewEntity below the title. Lifecycle calls and activity results go
 * to that entity. A successful search result also closes this activity with the found item as
 * "ring_res".
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

import java.util.ArrayList;

public class RingShowSelectActivity extends AnimationActivity implements View.OnClickListener
{
	private View backButton;
	private View titleContentView;
	protected RelativeLayout rootLayout;
	private View contentView;
	protected BaseViewEntity viewEntity;

	/**
	 * The caller must handle request code 221 in its own onActivityResult; the list travels as a
	 * Serializable extra.
	 */
	public static void start(AnimationActivity activity, ArrayList<RingResItem> activtyList, String taglLoc)
	{
		Intent intent = new Intent(activity, RingShowSelectActivity.class);
		intent.putExtra("data_activity", activtyList);
		intent.putExtra("tag_loc", taglLoc);
		activity.startActivityForResult(intent, 221, R.anim.push_left_in, R.anim.push_right_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringshow_select_ring_title_layout);
		backButton = findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		titleContentView = findViewById(R.id.title_content_layout);
		titleContentView.setOnClickListener(this);
		rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
		
		Intent intent = getIntent();
		// This is an unchecked cast; a missing extra gives null, which goes to the view entity
		// unchanged.
		ArrayList<RingResItem> list = (ArrayList<RingResItem>) intent.getSerializableExtra("data_activity");
		mLoc = intent.getStringExtra("tag_loc");
		// A "tag_loc" of "A" becomes "A|其他铃声"; a missing one becomes "null|其他铃声".
		mLoc+="|其他铃声";
		mLocType = NewStat.LOCTYPE_RELEASERINGSHOW_SELECT_RING;
		viewEntity = new RingShowSelectViewEntity(this, getApplication(), this, list, mLoc);
		if (null == viewEntity)
		{
			finish();
		}
		else
		{
			contentView = viewEntity.getView();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Anchoring the content below R.id.line_layout keeps the title bar and the back button
			// uncovered.
			layoutParams.addRule(RelativeLayout.BELOW,R.id.line_layout);
			rootLayout.addView(contentView, layoutParams);
		}
	}
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			// Back returns RESULT_CANCELED, so the caller's 221 handler can tell that nothing was
			// picked.
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (v == titleContentView)
		{
			// The search source "8" is set both in StatHelper and in the bundle under "key_psrc".
			StatHelper.getInstance().setPsrc("8");
			Intent webIntent = new Intent(RingShowSelectActivity.this, TextSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_psrc", "8");
			webIntent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
			bundle.putBoolean("show",true);
			// Request code 101 is matched in onActivityResult below.
			startActivityForResult(webIntent, 101, R.anim.push_down_in, R.anim.push_up_out);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // The view entity sees every result first, including search result 101, before this
	    // activity handles it.
	    super.onActivityResult(requestCode, resultCode, data);
		if(viewEntity != null)
		{
			viewEntity.onActivityResult(requestCode, resultCode, data);
		}
		switch (resultCode)
		{
		case RESULT_OK:
			switch (requestCode)
			{
			case 101:
			{
				// A RESULT_OK search without data or without a "search_item" leaves this activity
				// open.
				if(data!=null){
					RingResItem item = (RingResItem)data.getSerializableExtra("search_item");
					if(item!=null){
						// mLocName is set before the stat call so that the pick is recorded as a
						// search.
						mLocName = "搜索铃声";
						analyseUserOptStat(mLoc, item.getTitle(), NewStat.OBJTYPE_RING, "16", 0, null);
						
						Intent result = new Intent();
			            // "wksrc" from the search result is passed through to the caller along
			            // with the chosen item.
			            result.putExtra("wksrc", data.getStringExtra("wksrc"));
			            result.putExtra("ring_res", item);
			            setResult(RESULT_OK, result);
			            finish();
					}
				}
				break;
			}
			}
			break;
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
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
