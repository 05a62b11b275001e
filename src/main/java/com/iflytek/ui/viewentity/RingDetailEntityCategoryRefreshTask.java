package com.iflytek.ui.viewentity;

class RingDetailEntityCategoryRefreshTask implements Runnable
{
	final RingDetailEntity entity;

	RingDetailEntityCategoryRefreshTask(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void run()
	{
		// Refresh the list that is playing and clear the play position of the other one
		if (this.entity.mCurPlayCategory == 0)
		{
			if (this.entity.mRingAdapter != null)
				this.entity.mRingAdapter.notifyDataSetChanged();
			// Resetting to -1 clears the play marker in the list that is not playing.
			if (this.entity.mCommentAdapter != null)
				this.entity.mCommentAdapter.setCurPlayPos(-1);
		}
		else if (this.entity.mCurPlayCategory == 1)
		{
			if (this.entity.mCommentAdapter != null)
				this.entity.mCommentAdapter.notifyDataSetChanged();
			if (this.entity.mRingAdapter != null)
				this.entity.mRingAdapter.setCurPlayPos(-1);
		}
	}
}
