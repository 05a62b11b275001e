/*
 * Fetches one page of a ring resource list and turns the server's reply into a
 * QueryRingResListResult. The framework asks this handler for the request URL and later hands it
 * the raw response bytes. Those bytes go to QueryRingResListParser.
 */
package com.iflytek.phoneshow.player.queryringreslist;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.utils.LoggerEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QueryRingResListHandler extends BaseRequestHandler {

    @Override
    protected String getUrl(BaseRequest request, String postContent, boolean isGzip,
            boolean isEncrypt) {
        // The URL is built from the packed post body and the gzip and encryption flags.
        String url = App.getInstance().getUrlBuilder().getQueryRingResListUrl(postContent, isGzip,
                isEncrypt);
        LoggerEx.e("********url**********", url);
        return url;
    }

    @Override
    protected BaseResult parseResult(ByteArrayOutputStream contentByteArray) {
        QueryRingResListParser parser = new QueryRingResListParser();
        // A default result is created so that, if parsing throws one of the caught exceptions, the
        // caller still gets an empty result instead of null.
        QueryRingResListResult result = new QueryRingResListResult();
        try {
            result = (QueryRingResListResult) parser.parse(contentByteArray);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
