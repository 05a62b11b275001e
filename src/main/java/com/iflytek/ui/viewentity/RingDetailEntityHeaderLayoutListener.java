/*
 * On every global layout, measures the ring info block and makes the comment and ring list headers
 * exactly that tall. It also stores the derived heights on the entity.
 */
package com.iflytek.ui.viewentity;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.iflytek.utility.DensityUtils;

class RingDetailEntityHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final RingDetailEntity entity;

	RingDetailEntityHeaderLayoutListener(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void onGlobalLayout()
	{
		this.entity.mHeaderHeight = this.entity.mRingInfoLayout.getHeight();
		this.entity.mTabHeight = DensityUtils.dpToPx(40.0F, this.entity.mContext);
		// This value is negative whenever the header is taller than the tab. For example, a 300px
		// header with a 40dp tab that is 120px at density 3 gives -180.
		this.entity.mMinHeaderTranslation = (this.entity.mTabHeight - this.entity.mHeaderHeight);
		if (this.entity.mCommentHeader != null)
			this.entity.mCommentHeader.setLayoutParams(new AbsListView.LayoutParams(-1, this.entity.mHeaderHeight));
		if (this.entity.mRingHeader != null)
			this.entity.mRingHeader.setLayoutParams(new AbsListView.LayoutParams(-1, this.entity.mHeaderHeight));
	}
}
