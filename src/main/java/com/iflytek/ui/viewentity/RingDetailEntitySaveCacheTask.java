/*
 * Writes the entity's current mRingWithLinkResult to the permanent cache under mRingWorkID, the
 * same key the load task reads.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;

class RingDetailEntitySaveCacheTask implements Runnable
{
	final RingDetailEntity entity;

	RingDetailEntitySaveCacheTask(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void run()
	{
		CacheForEverHelper.saveRingLinkDetail(this.entity.mRingWithLinkResult, this.entity.mRingWorkID);
	}
}
