/*
 * Shows the short-cut detail fragment, passing it the "key_bundle" bundle from the intent, and
 * cancels its pending request when destroyed.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.HttpManager2;
import com.iflytek.http.bean.Colres;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.ShortCutDetailFragment;

public class ShortCutDetailActivity extends BaseFragmentActivity {

	private ShortCutDetailFragment	detailFragment;

	@Override
	protected BaseFragment getFragment(Intent intent) {
		Bundle bundle = intent.getBundleExtra("key_bundle");

		// A missing bundle or a missing "colres" entry finishes the activity and returns no
		// fragment.
		if (bundle == null) {
			finish();
			return null;
		}
		Colres colres = (Colres) bundle.getSerializable("colres");
		if (colres == null) {
			finish();
			return null;
		}

		detailFragment = new ShortCutDetailFragment();
		// The whole bundle, including "colres", becomes the fragment's arguments.
		detailFragment.setArguments(bundle);

		return detailFragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels request 254 under tag "1011" so no response arrives after the page is gone.
		HttpManager2.cancelRequest("1011", Integer.valueOf(254));
	}

}
