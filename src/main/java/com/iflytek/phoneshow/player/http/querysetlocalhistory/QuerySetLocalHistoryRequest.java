/*
 * Builds the paged q_set_his request for a user's ring setting history, filtered by a set type
 * such as RING or ALARM, and reads the JSON reply with RingWorksParser. getPostContent packs type
 * and id under the qpm key together with the inherited paging state. A blank page becomes 0 and a
 * blank page size becomes null.
 */
package com.iflytek.phoneshow.player.http.querysetlocalhistory;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.queryringworks.RingWorksParser;
import com.iflytek.phoneshow.utils.StringUtil;

/**
 * 
 * 功能：调用接口查询用户的铃声设置记录
 */
public class QuerySetLocalHistoryRequest extends BasePageRequest {

	// 查询铃声
	public static final String RING = "1";
	// 查询短信铃声
	public static final String SMS = "2";
	// 查询闹铃
	public static final String ALARM = "3";
	// 查询通知铃声
	public static final String NOTIFI = "4";

	/** 设置类型 * */
	private String mSetType;
	/** uid * */
	private String mUID;

	/**
	 * sehT is meant to be one of the constants above, but any value is stored and sent as given.
	 */
	public QuerySetLocalHistoryRequest(String sehT, String userId) {
		// 查询设置历史
		_requestName = "q_set_his";
		// Uses the same type id 220 as QueryHistoryCRRequest, under a different request name.
		_requestTypeId = 220;
		this.mSetType = sehT;
		this.mUID = userId;
	}

	/**
	 * 返回处理该类请求的RequestHandler
	 */
	@Override
	public BaseRequestHandler getRequestHandler() {
		// Passes true, as the querysetringhistory request does, with RingWorksParser reading the
		// reply.
		return new BaseRequestHandlerHelper(_requestName,
				new RingWorksParser(), true);
	}

	/**
	 * 获得请求内容的JSON字符串
	 */
	@Override
	public String getPostContent() {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("type", mSetType);
		params.addStringParam("id", mUID);

		BusinessLogicalProtocol protocol = new BusinessLogicalProtocol();

		Integer pageSize = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null
				: Integer.valueOf(NumberUtil.parseInt(getPageSize()));

		int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0 : NumberUtil
				.parseInt(getPage());

		// For example, page "2" with a blank page size sends page 2 and a null size.
		return protocol.packJsonPageRequest(params, "qpm", getPageId(), page,
				pageSize);
	}

	/**
	 * 获取结果解析器的实例
	 */
	@Override
	public BaseResultParser getResultParser() {
		return new RingWorksParser();
	}

}
