/*
 * Page result with a flat list of Column entries. addList appends, and size and isEmpty treat a
 * null list as empty. updateDataList compares each column's window with the current time and can
 * remove expired columns. Unlike the category classes, it keeps no cache flag and writes nothing
 * to a cache.
 */
package com.iflytek.http.protocol.querycolumnlist;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 
 *					查询专栏列表
 */
public class QueryColumnListResult extends BasePageResult {

	private static final long serialVersionUID = -1503409631214342041L;
	
	public ArrayList<Column> cols;
	
	private final String timePattern = "yyyy-MM-dd HH:mm:ss";
	
	public int size() {
		return cols != null ? cols.size() : 0;
	}
	
	/**
	 * A null argument is ignored, and the list is created on first use.
	 */
	public void addList(ArrayList<Column> columns){
		if(columns == null){
			return;
		}
		if(cols == null){
			cols = new ArrayList<Column>();
		}
		cols.addAll(columns);
	}
	
	public boolean isEmpty() {
		return cols == null || cols.isEmpty();
	}
	
	
	/**
	 * Returns true when any column is outside its window; columns are removed only when isReplace
	 * is set.
	 */
	public boolean updateDataList(boolean isReplace) {
		boolean isDataDelete = false;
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
		return isDataDelete;
	}
	
	/**
	 * 判断专栏是否仍然在有效时间内
	 *
	 * @param column 专栏
	 * @return 是否有效
	 */
	private boolean checkIsResultInTime(Column column) {
		boolean isValued = false;
		// A missing time counts as expired here, which is the opposite of Category's check. A
		// parse failure also counts as expired, and both bounds are inclusive.
		if(StringUtils.isEmpty(column.starttime)|| StringUtils.isEmpty(column.endtime)){
			isValued = false;
		}else{
			Date curDate = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
			try {
				Date start = simpleDateFormat.parse(column.starttime);
				Date end = simpleDateFormat.parse(column.endtime);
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
