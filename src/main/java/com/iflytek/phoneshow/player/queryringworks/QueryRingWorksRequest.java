/*
 * Builds a paged "q_user_wks" request for one user id and pairs it with RingWorksParser for the
 * reply. getPostContent packs the id together with the page number and page size from the base
 * class into a JSON page request under "qpm". getRequestHandler and getResultParser each create a
 * new parser instance.
 */
package com.iflytek.phoneshow.player.queryringworks;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.utils.StringUtil;

public class QueryRingWorksRequest extends BasePageRequest {
	public final static String RINGTYPE_ALL = "0";	//0: 全部
	public final static String RINGTYPE_KURING = "1";

	private String mId;	// 用户ID

	public QueryRingWorksRequest(String id) {
		_requestName = "q_user_wks";
		_requestTypeId = 0xFA;
		this.mId = id;
	}

	@Override
	public String getPostContent() {
		BusinessLogicalProtocol protocol = new BusinessLogicalProtocol();
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("id", mId);

		// A blank page size is sent as null and a blank page as 0. For example, page "3" with size
		// "" packs page 3 and size null.
		Integer size = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null
				: NumberUtil.parseInt(getPageSize());
		int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0
				: NumberUtil.parseInt(getPage());
		return protocol.packJsonPageRequest(params, "qpm", getPageId(), page, size);
	}

	@Override
	public BaseRequestHandler getRequestHandler() {
		// The handler gets its own RingWorksParser, separate from the one getResultParser returns.
		return new BaseRequestHandlerHelper(_requestName, new RingWorksParser(), true);
	}

	@Override
	public BaseResultParser getResultParser() {
		return new RingWorksParser();
	}
}
