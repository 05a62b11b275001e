/*
 * Feedback link settings filled by QueryConfigsResult; isOpenInnerWeb is true when
 * StringUtil.isEmptyOrWhiteBlack accepts opentype or it equals "1", so "2" gives false.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.iflytek.phoneshow.utils.StringUtil;

import java.io.Serializable;

public class QueryConfigsResult$FeedBackConfig implements Serializable {
	private static final long serialVersionUID = 3962171318273023167L;
	public String text;
	public String texturl;
	public String opentype;
	
	public boolean isOpenInnerWeb() {
		//默认在应用内打开web
		return StringUtil.isEmptyOrWhiteBlack(opentype) || opentype.equals("1");
	}
}
