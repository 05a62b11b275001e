/*
 * The post body is the paged protocol packet of command qpm carrying the user id under the name
 * id, and RingWorksParser reads the answer for both the request handler and the result parser.
 * Paging follows the inherited page id, page and page size.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.queryringworks.RingWorksParser;
import com.iflytek.phoneshow.utils.StringUtil;

/**
 * The works a user likes ("q_user_like_wks"), answered like the user's own works.
 */
public class QueryUserLikeRingWorksRequest extends BasePageRequest {

	private final String mId;

	public QueryUserLikeRingWorksRequest(String id) {
		_requestName = "q_user_like_wks";
		_requestTypeId = RequestTypeId.Q_USER_LIKE_WKS;
		mId = id;
	}

	@Override
	public String getPostContent() {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("id", mId);
		// A blank page size is sent as null and a blank page as 0; malformed text reads as 0
		// through NumberUtil.
		Integer size = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null : NumberUtil.parseInt(getPageSize());
		int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0 : NumberUtil.parseInt(getPage());
		return new BusinessLogicalProtocol().packJsonPageRequest(params, "qpm", getPageId(), page, size);
	}

	@Override
	public BaseRequestHandler getRequestHandler() {
		// A fresh parser is made for each handler, as getResultParser also does.
		return new BaseRequestHandlerHelper(_requestName, new RingWorksParser(), true);
	}

	@Override
	public BaseResultParser getResultParser() {
		return new RingWorksParser();
	}
}
