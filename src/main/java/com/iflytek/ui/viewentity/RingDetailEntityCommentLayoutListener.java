/*
 * After the comment view's first layout, pads the comment parent's bottom by the comment view's
 * edit box height, then hides the comment view.
 */
package com.iflytek.ui.viewentity;

import android.view.View;
import android.view.ViewTreeObserver;

class RingDetailEntityCommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final RingDetailEntity entity;

	RingDetailEntityCommentLayoutListener(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void onGlobalLayout()
	{
		// Removing the listener first means later layout passes do not run this again.
		this.entity.mCommentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.entity.mCommentParent.setPadding(0, 0, 0, this.entity.mCommentView.getEditTextHeight());
		this.entity.mCommentView.setVisibility(View.GONE);
	}
}
