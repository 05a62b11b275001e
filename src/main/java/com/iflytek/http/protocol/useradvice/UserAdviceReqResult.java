package com.iflytek.http.protocol.useradvice;

import com.iflytek.http.protocol.BaseResult;

/**
 * 用户反馈请求应答结果
 */
public class UserAdviceReqResult extends BaseResult
{
	
}
