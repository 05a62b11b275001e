package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

/**
 * Hides the index overlay, but only if scrolling has not started again since it was posted.
 */
class DisapearThread implements Runnable
{
	final SetSpecialRingViewEntity entity;
	
	DisapearThread(SetSpecialRingViewEntity entitys)
	{
		entity = entitys;
	}
	
	@Override
	public void run()
	{
		if (entity.mScrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			entity.mTxtOverlay.setOverlayVisibility(View.INVISIBLE);
		}
	}
}
