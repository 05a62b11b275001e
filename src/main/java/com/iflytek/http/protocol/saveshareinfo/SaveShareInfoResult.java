/*
 * Reply to saving share info: the share batch number and the URL to share.
 */
package com.iflytek.http.protocol.saveshareinfo;

import com.iflytek.http.protocol.BaseResult;

public class SaveShareInfoResult extends BaseResult {
	private static final long serialVersionUID = -6428979634268304120L;
	/**
	 * 分享批次号
	 */
	public String mShareNo;
	/**
	 * 分享URL地址
	 */
	public String mShareUrl;
}
