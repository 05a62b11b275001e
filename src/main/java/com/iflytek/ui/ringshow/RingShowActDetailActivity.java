/*
 * Shows one ring-show act. It needs a serialized "tag_act" extra, or it finishes at once.
 * Otherwise it builds a RingShowActDetailViewEntity1 from the act, its id and name, and the
 * "from_msg", "tag_msgurl" and "tag_loc" extras, then uses that entity's view as its content.
 * Lifecycle calls, activity results and key presses are forwarded to the entity.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.ui.AnimationActivity;

public class RingShowActDetailActivity extends AnimationActivity {

	private RingShowActDetailViewEntity1 detailViewEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		RingShowAct act = (RingShowAct) intent.getSerializableExtra("tag_act");
		if (act == null) {
			finish();
			return;
		}

		detailViewEntity = new RingShowActDetailViewEntity1(
				this, 
				getApplication(), 
				this, 
				act, 
				act.id, 
				act.name, 
				intent.getBooleanExtra("from_msg", false), 
				intent.getStringExtra("tag_msgurl"),
				intent.getStringExtra("tag_loc"));

		setContentView(detailViewEntity.getView());
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
		// The entity is null after an early finish in onCreate or after onDestroy, hence the check
		// in every forwarder.
		if (detailViewEntity != null) {
			detailViewEntity.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
		if (detailViewEntity != null) {
			detailViewEntity.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (detailViewEntity != null) {
			detailViewEntity.onStop();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (detailViewEntity != null) {
			detailViewEntity.onDestroy();
		}

		// Dropped so that callbacks arriving after destruction skip the entity.
		detailViewEntity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (detailViewEntity != null) {
			detailViewEntity.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The entity sees key presses first; only when it does not consume one does the default
		// handling run.
		return (detailViewEntity != null && detailViewEntity.onKeyDown(keyCode, event)) 
				? true : super.onKeyDown(keyCode, event);
	}
}
