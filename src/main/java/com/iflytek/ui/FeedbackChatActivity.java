/*
 * Shows feedback as a chat list in a vertical RecyclerView inside a pull-to-refresh frame, and
 * scrolls to the last message 100 ms after creation. The activity acts as its own PtrHandler.
 * checkCanDoRefresh always answers false, so the frame is never allowed to start a refresh from a
 * pull.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FeedbackChatActivity extends AnimationActivity implements PtrHandler {

	private RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;

	PtrClassicFrameLayout refreshFrame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_chat_layout);
		refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		// Horizontal drags don't start a pull, the header is kept visible while refreshing, and
		// the last-update time is keyed to this activity.
		refreshFrame.disableWhenHorizontalMove(true);
		refreshFrame.setLastUpdateTimeRelateObject(this);
		refreshFrame.setKeepHeaderWhenRefresh(true);
		refreshFrame.setPtrHandler(this);

		recyclerView = (RecyclerView) findViewById(R.id.feedback_chat_rv);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);

		//滚动到底部
		refreshFrame.postDelayed(new ScrollToBottomTask(this),100);
	}

	/** Shows the newest messages (the end of the list). */
	void scrollToBottom() {
		// Does nothing without an adapter or with an empty one; otherwise, for example, 12 items
		// scroll to position 11.
		if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
			recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return false;
	}

}
