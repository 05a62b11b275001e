/*
 * Reads the permanently cached ring-with-link detail for mRingWorkID and hands it to the UI
 * handler as message 200.
 */
package com.iflytek.ui.viewentity;

import android.os.Message;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;

class RingDetailEntityLoadCacheTask implements Runnable
{
	final RingDetailEntity entity;

	RingDetailEntityLoadCacheTask(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void run()
	{
		// The flag is set before the read starts and is not cleared in this task.
		this.entity.mLoadingCache = true;
		QueryRingWithLinkResult result = CacheForEverHelper
				.getRingLinkDetail(this.entity.mRingWorkID);
		Message message = this.entity.mUIHandler.obtainMessage(200, result);
		this.entity.mUIHandler.sendMessage(message);
	}
}
