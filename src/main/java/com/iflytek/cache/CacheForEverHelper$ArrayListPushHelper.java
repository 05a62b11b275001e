/*
 * Serializable holder for a list of push messages: savePushMessage reads it, appends to the list
 * and writes it back as one cached object per user key.
 */
package com.iflytek.cache;

import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ArrayList推送类型的辅助类
 */
public final class CacheForEverHelper$ArrayListPushHelper implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<BaiduPushMessage> mList;
	
	public CacheForEverHelper$ArrayListPushHelper(){
		
	}
	
	public CacheForEverHelper$ArrayListPushHelper(ArrayList<BaiduPushMessage> list){
		mList = list;
	}
}
