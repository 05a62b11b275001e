/*
 * Resolves the open-color-ring URL through the application's URL builder and parses a buffered
 * reply with OpenRingParser. A parse error is printed and yields a null result, so callers must
 * handle null.
 */
package com.iflytek.phoneshow.player.http.openring;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.utils.LoggerEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class OpenRingRequestHandler extends BaseRequestHandler {

	@Override
	protected String getUrl(BaseRequest request, String requestContent,
			boolean hasMD5, boolean isNewInterface) {
		

		// requestContent, hasMD5 and isNewInterface are passed through unchanged, and request is
		// not used.
		final String url = App.getInstance().getUrlBuilder()
				.getOpenColorRingUrl(requestContent, hasMD5, isNewInterface);
		
		LoggerEx.e("********url**********",url);
		
		return url;
	}

	@Override
	protected BaseResult parseResult(ByteArrayOutputStream buff) {
		// This null is what gets returned when either exception is caught below.
		BaseResult result = null;
		try {
			result = new OpenRingParser().parse(buff);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
