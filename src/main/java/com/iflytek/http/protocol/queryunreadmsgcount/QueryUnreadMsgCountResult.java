/*
 * Adds a public unread message count, starting at 0, to BaseResult.
 */
package com.iflytek.http.protocol.queryunreadmsgcount;

import com.iflytek.http.protocol.BaseResult;

/**
 * 未读消息实体
 * 
 */
public class QueryUnreadMsgCountResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public int mNewMessageCount = 0;
}
