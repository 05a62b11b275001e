/*
 * Sends each request to the fixed URL given at construction and turns the response bytes into a
 * result with a new SearchRingParser.
 */
package com.iflytek.phoneshow.player.http.searchringandsuit;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SearchRingHandler extends BaseRequestHandler {

	private String mRequestUrl;
	
	public SearchRingHandler(String url) {
		super();
		mRequestUrl = url;
	}

	@Override
	protected String getUrl(BaseRequest request, String networkType,
			boolean partner, boolean post) {
		// The request, the network type and the partner and post flags are all ignored.
		return mRequestUrl;
	}

	@Override
	protected BaseResult parseResult(ByteArrayOutputStream baos) {
		// Parse errors are printed and null is returned, so callers must handle a null result.
		try {
			return new SearchRingParser().parse(baos);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
