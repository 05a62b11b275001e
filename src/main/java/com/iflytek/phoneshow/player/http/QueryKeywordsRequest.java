/*
 * The post body is the paged protocol packet of command qkw, built from the inherited page id,
 * page and page size, and the answer is read by KeywordsParser, of which the request handler and
 * the result parser each get a fresh instance. The parser fills the paging fields from the result
 * object and appends the words, in their order, to a QueryKeywordsResult.
 */
package com.iflytek.phoneshow.player.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.utils.StringUtil;

/**
 * Asks for the hot search words ("querykeywords").
 */
public class QueryKeywordsRequest extends BasePageRequest {

	public QueryKeywordsRequest() {
		_requestName = "querykeywords";
		_requestTypeId = RequestTypeId.QUERY_KEYWORDS_REQUEST_ID;
	}

	@Override
	public String getPostContent() {
		ProtocolParams params = new ProtocolParams();
		// A blank page size is sent as null, leaving the size to the packer; a blank page is 0,
		// and malformed text also reads as 0 through NumberUtil.
		Integer size = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null : NumberUtil.parseInt(getPageSize());
		int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0 : NumberUtil.parseInt(getPage());
		return new BusinessLogicalProtocol().packJsonPageRequest(params, "qkw", getPageId(), page, size);
	}

	@Override
	public BaseRequestHandler getRequestHandler() {
		return new BaseRequestHandlerHelper(_requestName, new KeywordsParser(), true);
	}

	@Override
	public BaseResultParser getResultParser() {
		return new KeywordsParser();
	}

	/**
	 * {"result":{status, returncode, returndesc, pgid, total, ...}, "words":["...", ...]}
	 */
	static class KeywordsParser extends BaseJsonParser {
		@Override
		public BaseResult parseFromJson(String json) {
			JSONObject jsonObject = JSONObject.parseObject(json);
			QueryKeywordsResult data = new QueryKeywordsResult();
			parseBasePageResult(data, jsonObject.getJSONObject("result"));
			JSONArray words = jsonObject.getJSONArray("words");
			// Without a words array the result simply holds no words.
			if (words != null) {
				for (int i = 0; i < words.size(); i++) {
					data.addWord(words.getString(i));
				}
			}
			return data;
		}
	}
}
