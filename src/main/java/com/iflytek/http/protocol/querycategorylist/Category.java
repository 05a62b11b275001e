/*
 * Holds one category read from a fastjson object: id, name, a column count, a start/end time
 * window, and the Column entries built from its "cols" array. updateDataList checks each column's
 * own window against the current clock through checkIsResultInTime and can remove the expired
 * ones. It also sets mNeedShowCache, which callers read through needShowCacheData; the flag stays
 * false until updateDataList has run on a non-empty list.
 */
package com.iflytek.http.protocol.querycategorylist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 					 分类详情
 */
public class Category implements Serializable {
	
	private static final long serialVersionUID = -1791481219240020345L;
	
	public String id;
	public String name;
	public int colnum;
	
	public String starttime;
	public String endtime;
	
	private final String timePattern = "yyyy-MM-dd HH:mm:ss";
	
	public ArrayList<Column> cols;
	
	public Category(){}
	
	public Category(JSONObject obj){
		if(obj.containsKey("id")){
			id = obj.getString("id");
		}
		if(obj.containsKey("name")){
			name = obj.getString("name");
		}
		if(obj.containsKey("colnum")){
			// The count arrives as a string and is parsed with 0 as the fallback value.
			colnum = NumberUtils.parseInt(obj.getString("colnum"), 0);
		}
		if(obj.containsKey("stime")){
			starttime = obj.getString("stime");
		}
		if(obj.containsKey("etime")){
			endtime = obj.getString("etime");
		}
		if(obj.containsKey("cols")){
			JSONArray jArr = obj.getJSONArray("cols");
			if(jArr != null){
				cols = new ArrayList<Column>();
				JSONObject temp = null;
				Column column = null;
				for (Iterator<Object> iterator = jArr.iterator(); iterator.hasNext();) {
					// Every array element must be a JSON object, because the cast throws
					// ClassCastException for anything else.
					temp = (JSONObject) iterator.next();
					column = new Column(temp);
					cols.add(column);
				}
			}
		}
	}
	
	private boolean mNeedShowCache = false;
	
	/**
	 * 	需要加载缓存标识
	 *
	 * 	@return 是否需要加载缓存
	 */
	public boolean needShowCacheData() {
		return mNeedShowCache;
	}
	
	/**
	 * 更新列表中的数据
	 * @param isReplace 是否替换列表
	 * 
	 * 	@return 是否有数据被删除
	 */
	public boolean updateDataList(boolean isReplace){
		boolean isDataDelete = false;
		// A null or empty list returns false and leaves mNeedShowCache as it was.
		if(cols == null || cols.isEmpty()){
			return isDataDelete;
		}
		Column column = null;
		for (Iterator<Column> iterator = cols.iterator(); iterator.hasNext();) {
			column = iterator.next();
			if(!checkIsResultInTime(column)){
				isDataDelete = true;
				if(isReplace){
					iterator.remove();
				}
			}
		}
		// With isReplace, the flag is true only when nothing expired: one expired column out of
		// three makes isDataDelete true and the flag false. Without isReplace, expired columns
		// stay in the list and the flag is always true.
		if(isReplace){
			mNeedShowCache = isDataDelete ? false :true;
		}else{
			mNeedShowCache = true;
		}
		return isDataDelete;
	}
	
	/**
	 * 判断专栏是否仍然在有效时间内，未设置起止时间的专栏视为有效
	 *
	 * @param column 专栏
	 * @return 是否有效
	 */
	private boolean checkIsResultInTime(Column column) {
		boolean isValued = true;
		// A column missing either time counts as valid here. Otherwise both times must parse as
		// "yyyy-MM-dd HH:mm:ss", a parse failure counts as expired, and both bounds are inclusive.
		if(!StringUtils.isEmpty(column.starttime) && !StringUtils.isEmpty(column.endtime)){
			Date curDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
			try {
				Date start = simpleDateFormat.parse(column.starttime);
				Date end = simpleDateFormat.parse(column.endtime);
				long curTime = curDate.getTime();
				if(curTime < start.getTime() || curTime > end.getTime()){
					isValued = false;
				}
			} catch (ParseException e) {
				isValued = false;
				e.printStackTrace();
			}
		}
		return isValued;
	}
}
