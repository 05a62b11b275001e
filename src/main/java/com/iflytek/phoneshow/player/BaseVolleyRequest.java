/*
 * Prepares a request's body and URL before sending. initVolleyParam takes the text from
 * getPostContent, encrypts it with AES under a key derived from the current time, optionally zips
 * it, and picks the URL from the app's URL builder with the same time and zip flags. With an empty
 * body it asks the request handler for a URL instead. getContent, getUrl and isZipDown expose the
 * results, so initVolleyParam has to run before them.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.CropTask;
import com.iflytek.utility.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class BaseVolleyRequest extends BaseRequest {

    protected String postContent;
    protected byte[] mContent;
    protected String mUrl;
    /**
     * Cleared by initVolleyParam when zipping fails, so the URL is then built with zipUp false.
     */
    protected boolean mZipUp = true;
    protected boolean mZipDown = true;
    public boolean mIsNewInterface = true;
    protected boolean mNotRetry = false;

    public String getRequestContent() {
        return postContent;
    }

    public void initVolleyParam() {
        postContent = getPostContent();
        LoggerEx.e("aa", "request：" + postContent);
        // The same time value derives the key and is passed into the URL.
        String time = ProductClientKey.generateTime();
        if (!StringUtil.isEmptyOrWhiteBlack(postContent)) {
            try {
                byte[] encryptKey = ProductClientKey.productClientKey(PhoneShowAPI.getApplicationContext(), time, false);
                byte[] data = AesUtil.encrypt(postContent.getBytes("utf-8"), encryptKey);
                if (mZipUp) {
                    try {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        os.write(data);
                        ByteArrayOutputStream os_out = CropTask.zip(os);
                        mContent = os_out.toByteArray();
                        os_out.close();
                        os.close();
                    } catch (IOException e) {
                        // On a zip failure the encrypted but unzipped bytes are sent, and mZipUp
                        // is cleared so the URL matches them.
                        mZipUp = false;
                        mContent = data;
                    }

                } else
                    mContent = data;
            } catch (Exception e) {
            }
            if (mIsNewInterface)
                mUrl = App.getInstance().getUrlBuilder()
                        .getRequestUrlByInterfaceName2(this._requestName, time, mZipUp, mZipDown);
            else
                mUrl = App.getInstance().getUrlBuilder()
                        .getRequestUrlByInterfaceName(this._requestName, time, mZipUp, mZipDown);

        } else {
            BaseRequestHandler handler = getRequestHandler();
            // Passes a null request and time with no zipping, so the handler's getUrl must accept
            // those arguments; mContent is left as it was.
            if (handler != null)
                mUrl = handler.getUrl(null, null, false, false);
        }
    }

    public byte[] getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isZipDown() {
        return mZipDown;
    }

    /**
     * Returns null here; subclasses can override it to supply a parser.
     */
    public BaseResultParser getResultParser() {
        return null;
    }
}
