/*
 * Paged home-feed result holding KuRingResItem entries plus an aggregate validity window,
 * mStartTime and mEndTime, folded from the items' own windows. updateTime rebuilds that window and
 * drops items without times. updateList uses the window to decide whether expired items must be
 * purged. When any are found, it rewrites the cached feed and recomputes the window.
 * mNeedShowCache records whether the data may still be shown from cache.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class QueryHomeResResult extends BasePageResult {
	
	/**
	 * "0" does not parse with timePattern, so until updateTime runs, checkIsResultInTime fails and
	 * the window counts as expired.
	 */
	public QueryHomeResResult(){
	    mStartTime = "0";
	    mEndTime = "0";
	}
	
	/**
	 * Aggregate window strings in timePattern format, or "0" when no item supplies one.
	 */
	private String mStartTime, mEndTime ;
	
	private final String timePattern = "yyyy-MM-dd HH:mm:ss";
	
	private boolean mNeedShowCache = false;
	
	public ArrayList<KuRingResItem> mKuRingResList;
	
	/**
	 * Bounds-checked access returning null for a missing list or an out-of-range index.
	 */
	public final KuRingResItem getItem(int index){
		if(mKuRingResList != null && index >= 0 && index < mKuRingResList.size()){
			return mKuRingResList.get(index);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first entry whose mResNo equals resNo, or null for an empty key or no match.
	 */
	public final KuRingResItem getItem(String resNo){
		KuRingResItem itemRet = null;
		if(!StringUtils.isEmpty(resNo)){
			if(mKuRingResList != null && mKuRingResList.size() > 0){
				for(KuRingResItem item : mKuRingResList){
					if(item != null && resNo.equals(item.mResNo)){
						itemRet = item;
						break;
					}
				}
			}
		}
		
		return itemRet;
	}
	
	public final int size() {
		return mKuRingResList != null ? mKuRingResList.size() : 0;
	}

	public final boolean isEmpty() {
		return mKuRingResList == null || mKuRingResList.isEmpty();
	}

	@Override
	public void merge(BasePageResult result) {
		super.merge(result);
		if (result != null && mKuRingResList != null && result instanceof QueryHomeResResult
				&& ((QueryHomeResResult)result).mKuRingResList != null) {
			mKuRingResList.addAll(((QueryHomeResResult)result).mKuRingResList);
		}
	}
	
	/**
	 * Items missing either time are removed while scanning. The first timed item seeds the window.
	 * Each later one replaces mStartTime when TimeUtils.isAfter(current, item start) holds, and
	 * replaces mEndTime when isAfter(current, item end) does not hold. A null or empty list resets
	 * both values to "0".
	 */
	public void updateTime(){
	    
	    if(mKuRingResList != null && !mKuRingResList.isEmpty()){
	        boolean bInitTime = false;
	        for(int i = 0; i < mKuRingResList.size(); i++){
	            KuRingResItem item = mKuRingResList.get(i);
	            if(!StringUtils.isEmpty(item.mStartTime)
	                    && !StringUtils.isEmpty(item.mEndTime)){
	                
	                if(bInitTime){
	                    if(TimeUtils.isAfter(timePattern, mStartTime, item.mStartTime)){
	                        mStartTime = item.mStartTime;
	                    }
	                    
	                    if(!TimeUtils.isAfter(timePattern, mEndTime, item.mEndTime)){
	                        mEndTime = item.mEndTime;
	                    }
	                    
	                } else {
	                    bInitTime = true;
	                    mStartTime = item.mStartTime;
	                    mEndTime = item.mEndTime;
	                }
	                
	            } else {
	                // remove(Object) deletes the first equal element, and decrementing i keeps the
	                // loop on the element that shifted into this slot.
	                mKuRingResList.remove(item);
	                // 移除后下一项已前移到当前下标
	                i--;
	            }
	        }
        } else {
            mStartTime = "0";
            mEndTime = "0";
        }

	}
	
	public boolean needShowCacheData(){
	    return mNeedShowCache;
	}
	
    /**
     * Does nothing and returns false while the current time falls inside the aggregate window.
     * Otherwise it flags every item outside its own window, removing flagged items only when
     * needModify is set. If any were flagged, it replaces the "key_kuring_tab" cache entry with
     * this result and recomputes the window. With needModify, mNeedShowCache becomes true only
     * when nothing was flagged; without it, mNeedShowCache is always true. Returns whether any
     * item was flagged.
     */
    public boolean updateList(boolean needModify) {
        // 判断结果数据是否在有效期之内，如果不在移除过期数据，并保存
        boolean bRemoved = false;
        if(!checkIsResultInTime()){
            if(mKuRingResList != null && !mKuRingResList.isEmpty()){
                bRemoved = false;
                Iterator<KuRingResItem> ite = mKuRingResList.iterator();
                while (ite.hasNext()) {
                    if (!isDataValued(ite.next())) {
                        if (needModify) {
                            ite.remove();
                        }
                        bRemoved = true;
                    }
                }
            
                if(bRemoved){
                    CacheForEverHelper.remove("key_kuring_tab");
                    CacheForEverHelper.saveKuRingTab(this);
                    
                    updateTime();
                }
                if (needModify) {
                    mNeedShowCache = bRemoved ? false : true;
                } else {
                    mNeedShowCache = true;
                }
            }
        }
        
        return bRemoved;
    }
	
	/**
	 * Valid only when both times are present, both parse, and the current time lies inclusively
	 * between them. For example, an item whose end is one second in the past is invalid, and an
	 * unparsable time also counts as invalid.
	 */
	private boolean isDataValued(KuRingResItem resItem){
	    boolean bValued = false;
        if(!StringUtils.isEmpty(resItem.mStartTime)
                && !StringUtils.isEmpty(resItem.mEndTime)){
            
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            try {
                Date startTime = sdf.parse(resItem.mStartTime);
                Date endTime = sdf.parse(resItem.mEndTime);
                
                long curTime = date.getTime();
                long startTimeMills = startTime.getTime();
                long endTimeMills = endTime.getTime();
                
                if(curTime >= startTimeMills && curTime <= endTimeMills){
                    bValued = true;
                }
                
            } catch (ParseException e) {
                e.printStackTrace();
                bValued = false;
            } 
        }
	    
	    return bValued;
	}
	
	/**
	 * Same inclusive test applied to the aggregate window. The initial "0" values throw
	 * ParseException, so they count as not in time.
	 */
	private boolean checkIsResultInTime(){
	    boolean bInTime = false;
	    if(!StringUtils.isEmpty(mStartTime) 
	            && !StringUtils.isEmpty(mEndTime)){
	        
	        Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            try {
                Date startTime = sdf.parse(mStartTime);
                Date endTime = sdf.parse(mEndTime);
                
                long curTime = date.getTime();
                long startTimeMills = startTime.getTime();
                long endTimeMills = endTime.getTime();
                
                if(curTime >= startTimeMills && curTime <= endTimeMills){
                    bInTime = true;
                }
                
            } catch (ParseException e) {
                e.printStackTrace();
                bInTime = false;
            } 
	        
    	}
	    return bInTime;
	}
	
	
	

}
