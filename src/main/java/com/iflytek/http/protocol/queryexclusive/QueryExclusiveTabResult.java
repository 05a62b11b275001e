/*
 * Holds a pageable list of exclusive tabs and lets callers add, look up and remove tabs by
 * position or by id. Lookup and removal by position return null for an index outside the list
 * instead of throwing. Removal by id takes out only the first tab whose id matches. Each nested
 * tab is a serializable record of strings plus its own list of works and list of ring items.
 */
package com.iflytek.http.protocol.queryexclusive;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryExclusiveTabResult extends BasePageResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<ExclusiveTab> mExclusiveList = new ArrayList<ExclusiveTab>();
	
	public List<ExclusiveTab> getExclusiveList(){
		return mExclusiveList;
	}
	
	/**
	 * Also treats a null list as empty, because setmExclusiveList can replace the list with any
	 * value, including null.
	 */
	public boolean isEmpty() {
		return mExclusiveList == null || mExclusiveList.isEmpty();
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later adds and removals act on the
	 * caller's list.
	 */
	public void setmExclusiveList(List<ExclusiveTab> mExclusiveList){
		this.mExclusiveList = mExclusiveList;
	}
	
	public void addExcItem(ExclusiveTab exc){
		mExclusiveList.add(exc);
	}
	
	public void addExcList(List<ExclusiveTab> ExcList){
		mExclusiveList.addAll(ExcList);
	}
	
	public ExclusiveTab getExcItem(int index){
		return (index >= 0 && index < mExclusiveList.size() ? mExclusiveList.get(index) : null);
	}
	
	/**
	 * 删除一个对象
	 * @return 删除的对象
	 */
	public ExclusiveTab removeItem(int index) {
		if (index >= 0 && index < mExclusiveList.size()) {
			// Any exception from remove, such as from a list passed in through setmExclusiveList
			// that does not support removal, is logged and turned into a null return.
			try {
				return mExclusiveList.remove(index);
			} catch (Exception e) {
				LogUtils.log("exclusive", "删除特色出错！");
			}
		}
		return null;
	}
	
	public ExclusiveTab removeItem(String exclusiveId) {
		// An id that StringUtils treats as empty returns null without scanning the list.
		if (!StringUtils.isEmpty((CharSequence) exclusiveId)) {
			int size = mExclusiveList.size();
			for (int i = 0; i < size; i++) {
				// Calling equals on the known non-empty id avoids calling it on a tab whose id is
				// null. Returning right after the remove means the stored size is never used after
				// the list shrinks.
				if (exclusiveId.equals(mExclusiveList.get(i).getExclusiveId())) {
					return mExclusiveList.remove(i);
				}
			}
		}
		return null;
	}
	
	public int getExcSize(){
		return mExclusiveList.size();
	}

	public static class ExclusiveTab implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public boolean mIsMeEnjoyEd = false;  //是否喜欢

		public String mExclusiveUserId;  //专注ID 
		public String mExclusiveId;  //专享编号 
		public String mExclusiveName;  //专享名称 
		public String mExclusiveDesc;   //专享描述 
		public String mExclusiveSImg;  //小图路径 
		/**
		 * Read and written through getExclusiveBImg and setExclusiveBImg.
		 */
		public String mRxclusiveBImg;  //大图路径 
		public List<ExclusiveWork> exclusiveWorks = new ArrayList<ExclusiveWork>();  //专享作品 
		
		public List<RingResItem> mRingList = new ArrayList<RingResItem>();//专享铃声列表
		
		public ExclusiveTab(){
			
		}
		
		public String getmExclusiveUserId() {
			return mExclusiveUserId;
		}

		public void setmExclusiveUserId(String mExclusiveUserId) {
			this.mExclusiveUserId = mExclusiveUserId;
		}

		public String getExclusiveId() {
			return mExclusiveId;
		}

		public void setExclusiveId(String mExclusiveId) {
			this.mExclusiveId = mExclusiveId;
		}

		public String getExclusiveName() {
			return mExclusiveName;
		}

		public void setExclusiveName(String mExclusiveName) {
			this.mExclusiveName = mExclusiveName;
		}

		public String getExclusiveDesc() {
			return mExclusiveDesc;
		}

		public void setExclusiveDesc(String mExclusiveDesc) {
			this.mExclusiveDesc = mExclusiveDesc;
		}

		public String getExclusiveSImg() {
			return mExclusiveSImg;
		}

		public void setExclusiveSImg(String mExclusiveSImg) {
			this.mExclusiveSImg = mExclusiveSImg;
		}

		public String getExclusiveBImg() {
			return mRxclusiveBImg;
		}

		public void setExclusiveBImg(String mRxclusiveBImg) {
			this.mRxclusiveBImg = mRxclusiveBImg;
		}

		public List<ExclusiveWork> getExclusiveWorks() {
			return exclusiveWorks;
		}

		public void setExclusiveWorks(List<ExclusiveWork> exclusiveWorks) {
			this.exclusiveWorks = exclusiveWorks;
		}
		
		public void addExcWorkItem(ExclusiveWork work){
			exclusiveWorks.add(work);
		}
		
		/**
		 * An index outside the list is ignored, and nothing is returned.
		 */
		public void removeExcWorkItem(int index) {
			if (index >= 0 && index < exclusiveWorks.size()) {
				exclusiveWorks.remove(index);
			}
		}
		
		public void addRingItem(RingResItem ringItem){
			mRingList.add(ringItem);
		}
		
	}
}
