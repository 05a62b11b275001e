/*
 * Configures a BaseRequestHandler from a request name, a BaseResultParser and optional flags.
 * getUrl asks the app's URL builder for the plain or the new-style URL of that name, and
 * getPriority returns the stored priority. parseResult delegates to the parser and returns null on
 * XML or I/O errors, which the base class then reports as a failed request.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BaseRequestHandlerHelper extends BaseRequestHandler {

    /**
     * Separate from the base class's private field of the same name, which is taken from the
     * request; this one only selects the URL.
     */
    private String mRequestName;
    protected BaseResultParser mParser;
    private boolean mIsNewInterface = false;
    /**
     * Stays -1 unless the four-argument constructor is used, so the base class leaves the
     * downloader's priority unchanged.
     */
    private long mPriority = -1;

    public BaseRequestHandlerHelper(String requestName, BaseResultParser parser) {
        super();

        mRequestName = requestName;
        mParser = parser;
        mIsNewInterface = false;
    }

    public BaseRequestHandlerHelper(String requestName, BaseResultParser parser, boolean isNewInterface) {
        super();

        mRequestName = requestName;
        mParser = parser;
        mIsNewInterface = isNewInterface;
    }

    public BaseRequestHandlerHelper(String requestName, BaseResultParser parser, boolean isNewInterface, long priority) {
        super();

        mRequestName = requestName;
        mParser = parser;
        mIsNewInterface = isNewInterface;
        mPriority = priority;
    }

    @Override
    public long getPriority() {
        return mPriority;
    }

    @Override
    public String getUrl(BaseRequest request, String time, boolean zipUp, boolean zipDown) {
        // The request argument is not read; the URL depends only on the name, the time and the zip
        // flags.
        if (!mIsNewInterface)
            return App.getInstance().getUrlBuilder().getRequestUrlByInterfaceName(mRequestName, time, zipUp, zipDown);
        else
            return App.getInstance().getUrlBuilder().getRequestUrlByInterfaceName2(mRequestName, time, zipUp, zipDown);
    }

    @Override
    public BaseResult parseResult(ByteArrayOutputStream os) {
        BaseResult br = null;
        try {
            br = mParser.parse(os);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return br;
    }
}
