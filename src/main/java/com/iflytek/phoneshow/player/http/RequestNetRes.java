/*
 * One instance keeps at most one running question: each call to requstSearchMacthWord cancels the
 * previous one, builds a SearchMatchWordRequest carrying the typed word under command smw, and
 * posts it through VolleyRequestFactroy. The answer comes back to an anonymous listener, which
 * sorts it into success or error for the caller's OnNetWorkListener.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.ProtocolParams;

/**
 * Asks the server for the search words that match what is being typed ("searchmatchword").
 */
public class RequestNetRes {

	public interface OnNetWorkListener {
		void onNetWorkError(String errorCode, String err);

		void onNetWorkComplte(QuerySearchMatchWordResult result);
	}

	private VolleyRequest mRequest;

	static class SearchMatchWordRequest extends BaseVolleyRequest {
		private final String mWord;

		SearchMatchWordRequest(String word) {
			_requestName = "searchmatchword";
			_requestTypeId = RequestTypeId.QUERY_SEARCH_MATCH_WORD;
			mWord = word;
		}

		@Override
		public String getPostContent() {
			ProtocolParams params = new ProtocolParams();
			params.addStringParam("word", mWord);
			return new BusinessLogicalProtocol().packJsonRequest(params, "smw");
		}

		@Override
		public BaseRequestHandler getRequestHandler() {
			return new BaseRequestHandlerHelper(_requestName, new SearchMacthWordParser(), true);
		}

		@Override
		public BaseResultParser getResultParser() {
			return new SearchMacthWordParser();
		}
	}

	/** Cancels the question still running, when its page goes. */
	public void onDestroy() {
		if (mRequest != null) {
			mRequest.cancelRequest();
			mRequest = null;
		}
	}

	/**
	 * Cancels the previous question and asks for the words matching word; the listener hears the
	 * answer, or the error code and text.
	 */
	public void requstSearchMacthWord(String word, final OnNetWorkListener listener) {
		if (mRequest != null) {
			// The older question is cancelled before the new one replaces it in mRequest, so only
			// the newest is tracked and onDestroy reaches it.
			mRequest.cancelRequest();
		}
		mRequest = VolleyRequestFactroy.newVolleyRequest(new SearchMatchWordRequest(word),
				new VolleyRequestFactroy.VolleyRequestListener() {
					@Override
					public void onVolleyResponse(BaseResult result, int typeID, boolean bError, ServerInfo serverInfo) {
						if (listener == null) {
							return;
						}
						// A transport error or an answer of another type is an error: with no
						// result the code is "-1" and the text null, otherwise both come from the
						// result.
						if (bError || !(result instanceof QuerySearchMatchWordResult)) {
							listener.onNetWorkError(result == null ? "-1" : result.getReturnCode(),
									result == null ? null : result.getReturnDesc());
						} else if (!result.requestSuccess()) {
							// A well-formed answer can still carry a server failure, which is
							// passed on with its own code and text.
							listener.onNetWorkError(result.getReturnCode(), result.getReturnDesc());
						} else {
							listener.onNetWorkComplte((QuerySearchMatchWordResult) result);
						}
					}
				});
		mRequest.postRequest();
	}
}
