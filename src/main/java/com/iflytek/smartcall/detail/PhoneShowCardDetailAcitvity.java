/*
 * Card-style variant of the phone-show detail screen. start launches it for result with request
 * code 11, putting id, name, src, tag_loc and from=1 in the extras. The subclass supplies its own
 * layout and stat location type and adds an optional underlined MV-detail link.
 */
package com.iflytek.smartcall.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.ringshow.RingshowDetailActivity;

import java.util.ArrayList;

public class PhoneShowCardDetailAcitvity extends PhoneShowDetailActivity {

	public static void start(Activity context, String id, String name,
			String statLocation, String resSource) {
		Intent intent = new Intent(context, PhoneShowCardDetailAcitvity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("from", 1);
		intent.putExtra("src", resSource);
		intent.putExtra("tag_loc", statLocation);

		context.startActivityForResult(intent, 11);
	}
	
	private TextView mvDetailView;
	@Override
	protected final int getLayoutId() {
		return R.layout.psres_activity_show_detail_card;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		mvDetailView = (TextView) findViewById(R.id.mv_detail);
		// The link only appears when resourceSource equals "1", ignoring case. Otherwise it is
		// hidden and gets no listener, so onClick never receives it.
		if ("1".equalsIgnoreCase(resourceSource)) {
			mvDetailView.setOnClickListener(this);
			mvDetailView.setText("MV详情>>");
			mvDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			mvDetailView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final String getLocType() {
		return NewStat.LOCTYPE_PHONESHOW_CARD;
	}
	
	@Override
	public void onClick(View view) {
		// The parent handles its own views first; this method only adds the MV link.
		super.onClick(view);
		if (view == mvDetailView) {
			// Clicks made before detail data has loaded do nothing.
			if (detailResult != null && detailResult.data != null) {
				Intent intent = new Intent(this, RingshowDetailActivity.class);
				intent.putExtra("tag_loc", statLocation);
				intent.putExtra("ringshow_id", resourceId);
				SmartCallInfo data = detailResult.data;
				RingShowItem rsItem = new RingShowItem();
				rsItem.id = data.id;
				rsItem.rsName = data.name;
				rsItem.ptype = 4;
				// The cast requires data.rsurl to be an ArrayList at runtime; any other List type
				// throws ClassCastException.
				rsItem.bgImgs = (ArrayList<String>) data.rsurl;
				intent.putExtra("ringshow_item", rsItem);
				startActivity(intent);
			}
		}
	}
}
