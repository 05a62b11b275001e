/*
 * Result type that adds one public string, mUrl, to BaseResult.
 */
package com.iflytek.http.protocol.c_talrevex_url;

import com.iflytek.http.protocol.BaseResult;

/**
 * 获取兑吧链接结果
 *
 */
public class C_talrevex_gurl_Result extends BaseResult
{
		
	public String mUrl;

}
