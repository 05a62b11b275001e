/*
 * Holds the feedback entry's text, link and open type, set field by field by
 * QueryConfigsResult.parseFeedBackConfig rather than by a constructor.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.utility.StringUtils;

import java.io.Serializable;

/** 
 * 反馈配置的类
 */
public class QueryConfigsResult$FeedBackConfig implements Serializable{
	
	private static final long serialVersionUID = 3962171318273023167L;
	public String text;
	public String texturl;
	//为空或为1时在内置浏览器打开,否则在外置浏览器打开
	public String opentype;
	
	public boolean isOpenInnerWeb()
	{
	    return StringUtils.isEmpty(opentype) || opentype.equals("1");
	}
}
