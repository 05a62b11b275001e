/*
 * Hosts a list fragment for choosing a ring for a ring-show column, and returns a ring that the
 * user finds by text search. getFragment reads the column from the intent, builds the location tag
 * and passes both to a RingShowColumnSelectRingEntity. Back cancels, and the title area opens text
 * search with request code 102. Every activity result is first forwarded to the fragment, and only
 * a successful search result closes this screen with the ring.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.search.TextSearchActivity;

public class RingShowColumnSelectRingActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private View backButton;
	private View searchButton;
	private TextView titleView;
	
	private RingShowColumnSelectRingEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backButton = findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		searchButton = findViewById(R.id.title_content_layout);
		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("选择一首应景的铃声");
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.ringshow_select_ring_title_layout;
	}

	@Override
	protected BaseFragment getFragment(Intent intent) {
		Colres col = (Colres) intent.getSerializableExtra("colres");
		if (col == null) {
			this.finish();
			return null;	
		}
		mLoc = intent.getStringExtra("tag_loc");
		mLoc += "|" + col.name;
		mLocName = col.name;
		mLocType = NewStat.LOCTYPE_RELEASERINGSHOW_SELECT_RING;
		entity = new RingShowColumnSelectRingEntity();
		Bundle argu = new Bundle();
		argu.putSerializable("colres", col);
		argu.putString("tag_loc", mLoc);
		entity.setArguments(argu);
		return entity;
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			setResult(RESULT_CANCELED);
			this.finish();
		} else if (view == searchButton) {
			analyseUserOptStat(mLoc, "文本搜索", "", "61", 0, null);
			Intent intent = new Intent(RingShowColumnSelectRingActivity.this,
					TextSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_psrc", "8");
			bundle.putBoolean("show", true);
			bundle.putString("tag_loc", mLoc);
			
			intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
			startActivityForResult(intent, 102, R.anim.push_down_in,
					R.anim.push_up_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding comes before this activity's own handling, so the fragment sees every result,
		// including code 102.
		if (entity != null) {
			entity.onActivityResult(requestCode, resultCode, data);
		}
		// The screen closes with the ring only when the result is OK for code 102 and both data
		// and "search_item" are present; otherwise it stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 102:
				if (data != null) {
					RingResItem ring = (RingResItem) data.getSerializableExtra("search_item");
					if (ring != null) {
						Intent intent = new Intent();
						intent.putExtra("wksrc", data.getStringExtra("wksrc"));
						intent.putExtra("ring_res", ring);
						setResult(RESULT_OK, intent);
						this.finish();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
