/*
 * After a like on the author changes, shows a tip naming the author when mIsUserLiked is set, then
 * records a stat for the author as a user object. The stat is sent only when an author is present
 * and mFromType is one of the ten listed sources; code "21" is logged when liked and "22"
 * otherwise.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;

class RingDetailLikeStatRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailLikeStatRunnable( RingDetailEntity ringdetailentity )
    {
       entity = ringdetailentity;
    }

    public void run()
    {
        // The tip and the stat both read mAuthorItem, so a null author skips both.
        if(entity.mIsUserLiked && entity.mAuthorItem != null)
            entity.toast(String.format(entity.mContext.getString(R.string.like_user_leaveword_tip), new Object[] {
                entity.mAuthorItem.mUserName
            }));
		//铃声详情统计
		if(entity.mAuthorItem != null && ("msg".equals(entity.mFromType)||"pic_album".equals(entity.mFromType)||"video_album".equals(entity.mFromType)||"suit".equals(entity.mFromType)
				||"seekring".equals(entity.mFromType)||"exclusive".equals(entity.mFromType)||"ringdetail_recom".equals(entity.mFromType)
				||"choice_ring".equals(entity.mFromType)||"rank".equals(entity.mFromType)||"column".equals(entity.mFromType))){
        //新统计
			if (entity.mIsUserLiked) {
				entity.analyseUserOptStat(entity.mLoc, entity.mAuthorItem.mUserId, NewStat.OBJTYPE_USER, "21", 0, null);

	    	} else {
	    		entity.analyseUserOptStat(entity.mLoc, entity.mAuthorItem.mUserId, NewStat.OBJTYPE_USER, "22", 0, null);

	    	}
		}
    }
}
