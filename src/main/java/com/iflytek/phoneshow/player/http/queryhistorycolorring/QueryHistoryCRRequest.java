/*
 * Builds the paged querysetringhistory request for one phone number and pairs it with
 * HistoryCRParser for the JSON reply. getPostContent packs phonenum under the qsrhparam key,
 * together with the paging state inherited from BasePageRequest.
 */
package com.iflytek.phoneshow.player.http.queryhistorycolorring;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.utils.StringUtil;

/**
 * 
 * 功能：查询用户彩铃设置历史 
 *      接口名：querysetringhistory 入参：phonenum 手机号码
 */
public class QueryHistoryCRRequest extends BasePageRequest {

	// 参数:手机号码
	private String mPhoneNum = "";

	public QueryHistoryCRRequest(String phoneNum) {
		// 查询历史彩铃
		_requestName = "querysetringhistory";
		_requestTypeId = 220;
		// A null argument replaces the "" default.
		this.mPhoneNum = phoneNum;
	}

	/**
	 * 返回处理该类请求的RequestHandler
	 */
	@Override
	public BaseRequestHandler getRequestHandler() {
		return new BaseRequestHandlerHelper(_requestName,
				new HistoryCRParser(), true);
	}

	/**
	 * 获得请求内容的JSON字符串
	 */
	@Override
	public String getPostContent() {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("phonenum", mPhoneNum);

		BusinessLogicalProtocol protocol = new BusinessLogicalProtocol();

		// A blank page size is passed on as null, not as a number; "20" becomes 20.
		Integer pageSize = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null
				: Integer.valueOf(NumberUtil.parseInt(getPageSize()));

		// A blank page index defaults to 0; "3" becomes 3.
		int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0 : NumberUtil
				.parseInt(getPage());

		return protocol.packJsonPageRequest(params, "qsrhparam", getPageId(),
				page, pageSize);
	}

	/**
	 * 获取结果解析器的实例
	 */
	@Override
	public BaseResultParser getResultParser() {
		return new HistoryCRParser();
	}

}
