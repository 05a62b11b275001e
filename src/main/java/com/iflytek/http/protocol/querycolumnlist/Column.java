/*
 * Serializable record of one column, filled from a fastjson object. Each field is copied only when
 * its key is present, so an absent key leaves the field null. The window keys "stime" and "etime"
 * fill starttime and endtime, which the category and column-list results compare with the current
 * time as "yyyy-MM-dd HH:mm:ss".
 */
package com.iflytek.http.protocol.querycolumnlist;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 					专栏详情
 * @category
 * 		com.iflytek.http.protocol.querycolumnlist.Column
 */
public class Column implements Serializable {
	
	private static final long serialVersionUID = -5588115175049313926L;
	
	public String id;
	public String name;
	
	public String covimg;
	public String detimg;
	public String updatetime;
	public String desc;
	public String shword;
	public String shcount;
	public String starttime;
	public String endtime;
	public String icontype;// 小图标：1 新，2 热，0 或空为无
	
	public Column(){}
	
	public Column(JSONObject obj){
		if(obj.containsKey("id")){
			id = obj.getString("id");
		}
		if(obj.containsKey("name")){
			name = obj.getString("name");
		}
		if(obj.containsKey("covimg")){
			covimg = obj.getString("covimg");
		}
		if(obj.containsKey("detimg")){
			detimg = obj.getString("detimg");
		}
		if(obj.containsKey("updatetime")){
			updatetime = obj.getString("updatetime");
		}
		if(obj.containsKey("desc")){
			desc = obj.getString("desc");
		}
		if(obj.containsKey("shword")){
			shword = obj.getString("shword");
		}
		if(obj.containsKey("shcount")){
			shcount = obj.getString("shcount");
		}
		// These two fields take the server keys "stime" and "etime"; every other field is read
		// from a key with the same name.
		if(obj.containsKey("stime")){
			starttime = obj.getString("stime");
		}
		if(obj.containsKey("etime")){
			endtime = obj.getString("etime");
		}
		if(obj.containsKey("icontype")){
			icontype = obj.getString("icontype");
		}
	}
}
