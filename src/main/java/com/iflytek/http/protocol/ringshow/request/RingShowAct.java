/*
 * Builds a serializable ring-show activity from a fastjson object, copying each field only when
 * its key is present, so absent keys leave fields at null or 0. The "defrings" array becomes a
 * list of RingResItem, one per non-null element, each element cast to JSONObject.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RingShowAct implements Serializable {

	private static final long serialVersionUID = 5529468192003642192L;
	public String id;
	public String name; // 标题
	public String desc; // 描述
	public String burl; // 链接
	public String bgimg;
	public String defimg;
	public ArrayList<RingResItem> defrings;// 铃声列表
	public String mIsJoin;
	/**
	 * Left at 0 when the "type" key is absent, so a missing type reads the same as type 0.
	 */
	public int mType;// 0 为用户作品（UGC），其余为来电秀（PGC）

	public RingShowAct() {

	}

	public RingShowAct(JSONObject json) {
		if (json.containsKey("id")) {
			id = json.getString("id");
		}
		if (json.containsKey("nm")) {
			name = json.getString("nm");
		}

		if (json.containsKey("desc")) {
			desc = json.getString("desc");
		}
		if (json.containsKey("burl")) {
			burl = json.getString("burl");
		}
		if (json.containsKey("bgimg")) {
			bgimg = json.getString("bgimg");
		}
		if (json.containsKey("defimg")) {
			defimg = json.getString("defimg");
		}

		// defrings stays null when the key is absent or its value is null; an empty array gives an
		// empty list, and null elements are skipped.
		if (json.containsKey("defrings")) {
			JSONArray array = json.getJSONArray("defrings");
			if (array != null) {
				defrings = new ArrayList<RingResItem>();
				for (Object obj : array) {
					if (obj != null) {
						defrings.add(new RingResItem((JSONObject) obj));
					}
				}
			}
		}
		if (json.containsKey("isjoin")) {
			mIsJoin = json.getString("isjoin");
		}
		if (json.containsKey("type")) {
			// getIntValue yields 0 for a null value, matching the absent-key default.
			mType = json.getIntValue("type");
		}
	}

}
