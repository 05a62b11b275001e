/*
 * A null from getExtParams is allowed: StatRequestData then leaves the ext key out of the body.
 */
package com.iflytek.analysestatmanager;

import com.alibaba.fastjson.JSONObject;

/**
 * 统计事件需要的会话、操作序号和每批附带的参数
 */
public interface StatInfoProvider {

	String getSid();

	int getUserOpSeq();

	/** 每批事件附带的用户和设备参数 */
	JSONObject getRegularParams();

	/** 每批事件附带的扩展参数，可为null */
	JSONObject getExtParams();
}
