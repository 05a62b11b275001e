/*
 * Ring-library query result. It holds the server's crrs list of CrRingInfo and builds a
 * RingResItem view of that list once, then caches it. deleteRing removes a ring number from both
 * the raw list and the cache to keep them in step, and isNotCRUser tests retcode 5002.
 */
package com.iflytek.http.protocol.q_rlib;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 彩铃库查询
 * 
 */
public class QRingLibResult extends BaseSmartCallResult {
	/** crrs */
	@JSONField(name = "crrs")
	public List<CrRingInfo> crRingInfoList;

	/**
	 * Filled on the first getRingResList call; after that it changes only through deleteRing.
	 */
	private List<RingResItem> ringItemList;

	private static final long serialVersionUID = -7483356770078720700L;

	public List<RingResItem> getRingResList() {
		// The emptiness check runs before the cache check. So once deleteRing has removed every
		// entry, this returns null even though an empty cached list still exists.
		if (CollectionUtils.isEmpty(crRingInfoList)) {
			return null;
		}
		// Later calls return this same instance, so callers see deleteRing's removals in the list
		// they already hold.
		if (ringItemList != null) {
			return ringItemList;
		}
		ringItemList = new ArrayList<RingResItem>();
		for (CrRingInfo crInfo : crRingInfoList) {
			RingResItem ringItem = crInfo.toRingResItem();
			ringItemList.add(ringItem);
		}
		return ringItemList;
	}
	
	/**
	 * 判断用户是否未开通彩铃
	 */
	public boolean isNotCRUser(){
		return "5002".equals(retcode);
	}
	
	/**
	 * 删除彩铃
	 */
	public void deleteRing(String crno){
	    // Every matching entry is removed, duplicates included. Iterator.remove avoids a
	    // ConcurrentModificationException during the loop, and TextUtils.equals lets a null crno
	    // match entries whose number is null.
	    if (!CollectionUtils.isEmpty(crRingInfoList)){
	        Iterator<CrRingInfo> iterator = crRingInfoList.iterator();
	        while(iterator.hasNext())
	        {
	            CrRingInfo crRingInfo = iterator.next();
	            if (TextUtils.equals(crno, crRingInfo.crno)){
	                iterator.remove();
	            }
	        }
	    }
	    
	    // The cache is matched on mMobileMusicID, which toRingResItem fills from crno, so the same
	    // number leaves both lists.
	    if (!CollectionUtils.isEmpty(ringItemList)){
	        Iterator<RingResItem> iterator2 = ringItemList.iterator();
	        while(iterator2.hasNext())
	        {
	            RingResItem ringItem = iterator2.next();
	            if (TextUtils.equals(crno, ringItem.mMobileMusicID)){
	                iterator2.remove();
	            }
	        }
	    }
	}
}
