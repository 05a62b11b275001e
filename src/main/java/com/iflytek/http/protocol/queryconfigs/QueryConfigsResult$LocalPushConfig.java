/*
 * Plain holder for the local push reminder; QueryConfigsResult.parseLocalPushConfig creates it and
 * sets each field from the config JSON.
 */
package com.iflytek.http.protocol.queryconfigs;

import java.io.Serializable;

/** 
 * 本地推送配置类
 */
public class QueryConfigsResult$LocalPushConfig implements Serializable{

	private static final long serialVersionUID = 1315641188452082478L;
	public String text;
	public long interval;//时间间隔
	//是否是闹钟类型,true闹钟类型,false, notification类型
	public boolean isalarm;
	//本地推送id
	public String id;
	
}
