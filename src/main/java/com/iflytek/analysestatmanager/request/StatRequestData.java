/*
 * One batch body. The constructor fixes the two parameter objects, and callers append to the
 * mutable events list before toJson. For example, null regularParams, null extParams and two
 * events serialize as {"base":{},"events":[{...},{...}]}.
 */
package com.iflytek.analysestatmanager.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.analysestatmanager.AnalyseEventManager.BaseEvtData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一批统计事件：每批附带的参数和事件列表
 */
public class StatRequestData {

	public final JSONObject regularParams;
	public final JSONObject extParams;
	public final List<BaseEvtData> events = new ArrayList<BaseEvtData>();

	public StatRequestData(JSONObject regularParams, JSONObject extParams) {
		this.regularParams = regularParams;
		this.extParams = extParams;
	}

	/** {"base":{...},"ext":{...},"events":[...]} */
	public String toJson() {
		JSONObject body = new JSONObject();
		// base is always present, as an empty object if none was given, while ext is left out
		// entirely when null.
		body.put("base", regularParams != null ? regularParams : new JSONObject());
		if (extParams != null) {
			body.put("ext", extParams);
		}
		JSONArray list = new JSONArray();
		for (BaseEvtData e : events) {
			// JSON.toJSON turns each event into a JSON object through fastjson's bean mapping.
			list.add(JSON.toJSON(e));
		}
		body.put("events", list);
		return body.toJSONString();
	}
}
