/*
 * Page result holding Category entries plus an overall span, mStartTime to mEndTime, which stays
 * "0" until updateTime computes it. updateTime drops categories that lack a time and derives the
 * span from the rest. updateList checks the overall span, each category's window and each
 * category's columns against the current time, and can prune expired entries. When anything has
 * expired it rewrites the stored copy under "key_category_result" through CacheForEverHelper. It
 * also sets the cache flag read by needShowCacheData, the same way Category does.
 */
package com.iflytek.http.protocol.querycategorylist;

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

/**
 * 					查询分类列表详情
 */
public class QueryCategoryListResult extends BasePageResult {

	private static final long serialVersionUID = -2008071638819578369L;
	
	public ArrayList<Category> cats;
	
	public String mStartTime = "0";
	public String mEndTime = "0";
	
	private final String timePattern = "yyyy-MM-dd HH:mm:ss";
	
	public int size() {
		return cats != null ? cats.size() : 0;
	}
	
	/**
	 * A null argument is ignored, the list is created on first use, and entries are appended
	 * rather than replaced.
	 */
	public void addList(ArrayList<Category> categories){
		if(categories == null){
			return;
		}
		if(cats == null){
			cats = new ArrayList<Category>();
		}
		cats.addAll(categories);
	}
	
	public boolean isEmpty() {
		return cats == null || cats.isEmpty();
	}
	

	public void updateTime() {
		if(cats == null || cats.isEmpty()){
			mStartTime = "0";
			mEndTime = "0";
			return;
		}
		Category category = null;
		boolean isFirstTime = true;
		for (int i = 0; i < cats.size(); i++) {
			category = cats.get(i);
			if(StringUtils.isEmpty(category.starttime) || StringUtils.isEmpty(category.endtime)){
				// The category is removed by object, and i is decremented so that the element
				// shifted into this index is not skipped. If every category is removed, the span
				// keeps its earlier values instead of resetting to "0".
				cats.remove(category);
				i--;
				continue;
			}
			// The first category that has both times sets the span; later ones replace either
			// bound according to TimeUtils.isAfter with the same pattern.
			if(isFirstTime){
				isFirstTime = false;
				mStartTime = category.starttime;
				mEndTime = category.endtime;
				continue;
			}
			if(TimeUtils.isAfter(timePattern, mStartTime, category.starttime)){
				mStartTime = category.starttime;
			}
			if(!TimeUtils.isAfter(timePattern, mEndTime, category.endtime)){
				mEndTime = category.endtime;
			}
		}
	}
	
	/**
	 * 	需要加载缓存标识
	 */
	private boolean mNeedShowCache = false;
	public boolean needShowCacheData() {
		return mNeedShowCache;
	}
	
	public boolean updateList(boolean isReplace) {
		boolean isDataDelete = false;
		if(cats == null || cats.isEmpty()){
			return isDataDelete;
		}

		// The overall span is checked first. With the default "0" values, parsing fails on the
		// missing "-" after the year, so isDataDelete already starts as true.
		isDataDelete = !checkIsResultInTime();
		Category category = null;
		for (Iterator<Category> iterator = cats.iterator(); iterator.hasNext();) {
			category = iterator.next();
			// A category that is out of its window, or lacks a time, always marks a deletion but
			// is removed only when isReplace is set.
			if(!isDataValued(category)){
				if(isReplace){
					iterator.remove();
				}
				isDataDelete = true;
			}else if(category.updateDataList(isReplace)){
				if((category.cols == null || category.cols.isEmpty()) 
						&& category.colnum <= 6){
					iterator.remove();
				}
				isDataDelete = true;
			}
		}
		
		// The save also happens when isReplace is false, so the stored copy can keep expired
		// entries, although updateTime still drops categories without times.
		if(isDataDelete){
			// The old entry is removed before saving, so the cache holds the pruned result.
			// updateTime runs before the save, so the saved copy holds the span of what is left.
			CacheForEverHelper.remove("key_category_result");
			updateTime();
			CacheForEverHelper.saveCategoryResult(this);
		}
		if(isReplace){
			mNeedShowCache = isDataDelete ? false :true;
		}else{
			mNeedShowCache = true;
		}
		return isDataDelete;
	}
	
	private boolean isDataValued(Category category) {
		boolean isValued = false;
		// Unlike Category's column check, a missing time makes the category invalid. Both bounds
		// are inclusive.
		if(StringUtils.isEmpty(category.starttime) || StringUtils.isEmpty(category.endtime)){
			isValued = false;
		}else{
			Date curDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
			try {
				Date start = simpleDateFormat.parse(category.starttime);
				Date end = simpleDateFormat.parse(category.endtime);
				long curtime = curDate.getTime();
				if(curtime >= start.getTime() && curtime <= end.getTime()){
					isValued = true;
				}
			} catch (ParseException e) {
				isValued = false;
				e.printStackTrace();
			}
		}
		return isValued;
	}
	
	/**
	 * 判断当前结果对象是否仍然在有效时间内
	 *
	 * @return 是否有效
	 */
	private boolean checkIsResultInTime() {
		boolean isValued = false;
		if(StringUtils.isEmpty(mStartTime)|| StringUtils.isEmpty(mEndTime)){
			isValued = false;
		}else{
			Date curDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
			try {
				Date start = simpleDateFormat.parse(mStartTime);
				Date end = simpleDateFormat.parse(mEndTime);
				long curTime = curDate.getTime();
				if(curTime >= start.getTime() && curTime <= end.getTime()){
					isValued = true;
				}
			} catch (ParseException e) {
				isValued = false;
				e.printStackTrace();
			}
		}
		return isValued;
	}

	
}
