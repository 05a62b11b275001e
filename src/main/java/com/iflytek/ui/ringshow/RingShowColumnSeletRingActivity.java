/*
 * Lets the user pick a ring, either from one category column or from a text search, and returns
 * the choice to the caller. onCreate reads the "colres" extra and builds a ColumnSelectViewEntity.
 * The entity's view is placed under the title bar, and the lifecycle calls and activity results
 * are passed on to it. Tapping the search title opens TextSearchActivity with request code 102. A
 * search result that carries a ring is sent back as RESULT_OK with "ring_res" and "wksrc", while
 * the back button returns RESULT_CANCELED.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

public class RingShowColumnSeletRingActivity extends AnimationActivity
		implements View.OnClickListener
{
	/**
	 * Null when no column was passed, so every forwarding method below checks it before use.
	 */
	protected BaseViewEntity viewEntity;
	protected RelativeLayout rootLayout;
	private View entityView;
	private View backButton;//返回
	private View titleContentView;//搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringshow_select_ring_title_layout);

		//标题返回
		backButton = findViewById(R.id.go_back);
		backButton.setOnClickListener(this);

		// 搜索标题
		titleContentView = findViewById(R.id.title_content_layout);
		titleContentView.setOnClickListener(this);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		Intent intent = getIntent();
		Colres colres = (Colres) intent.getSerializableExtra("colres");
		ColumnSelectViewEntity viewEntity = null;
		// finish() does not leave onCreate, so execution carries on; viewEntity stays null, and
		// the check below finishes again without adding any view.
		if(colres == null){
			finish();
		}else{
			mLoc = intent.getStringExtra("tag_loc");
			// Builds the stat location path, e.g. tag_loc "A" and column name "B" give "A|分类|B"; a
			// missing tag_loc gives "null|分类|B" through string concatenation.
			mLoc += "|分类|" + colres.name;
			mLocType =NewStat.LOCTYPE_RELEASERINGSHOW_SELECT_RING;
			viewEntity = new ColumnSelectViewEntity(this, MyApplication.getInstance(), this, colres,mLoc);

		}
		this.viewEntity = viewEntity;
		if(viewEntity == null){
			finish();
		}else{
			entityView = viewEntity.getView();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// Anchoring below line_layout keeps the title and search bar visible above the list.
			lp.addRule(RelativeLayout.BELOW, R.id.line_layout);
			rootLayout.addView(entityView,lp);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(viewEntity!=null){
			viewEntity.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(viewEntity!=null){
			viewEntity.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(viewEntity!=null){
			viewEntity.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		if(v ==backButton){
			setResult(RESULT_CANCELED);
			finish();
		}else if(v ==titleContentView){//搜索标题
			// The same source code "8" goes both to the search-source statistic and to the
			// "key_psrc" value for the search screen.
			StatHelper.getInstance().recordSearchSource("8");
			Intent searchIntent = new Intent(this, TextSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_psrc", "8");//铃声列表搜索
			searchIntent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
			bundle.putBoolean("show", true);
			// Request code 102 is the one onActivityResult checks to pick up the searched ring.
			startActivityForResult(searchIntent,
					102,R.anim.push_down_in, R.anim.push_up_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The entity sees every result first, whatever its request code, before this activity
		// handles its own search result.
		if(viewEntity!=null){
			viewEntity.onActivityResult(requestCode, resultCode, data);
		}
		switch (resultCode)
		{
			case RESULT_OK:
				switch (requestCode)
				{
					case 102:
						if(data==null){
							return;
						}
						RingResItem resitem = (RingResItem)data.getSerializableExtra("search_item");
						if (resitem != null)
						{
							mLocName = "搜索铃声";
							// Records the pick as a user operation, with code "16" and the ring
							// title, under the search location name set just above.
							analyseUserOptStat(mLoc, resitem.getTitle(), NewStat.OBJTYPE_RING,
									"16", 0, null);
							Intent intent = new Intent();
							intent.putExtra("wksrc", data.getStringExtra("wksrc"));
							intent.putExtra("ring_res", resitem);
							// Passes the search screen's "wksrc" through unchanged, next to the
							// chosen ring under "ring_res".
							setResult(RESULT_OK, intent);
							finish();
						}
						break;
				}
				break;

			case RESULT_CANCELED:
				break;
		}
	}

}
