/*
 * Holds the app-sharing content read from one JSON object: title, desc, linkurl, thumbpic and
 * sinacontent are each copied into the matching field only when the key exists, so missing keys
 * leave null. QueryConfigsResult builds a new one each time its share-app entry arrives.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$ShareAppInfo implements Serializable {
    public String mTitle;
    public String mDesc;
    public String mLinkUrl;
    public String mThumbPic;
    public String mSinaContent;

    public QueryConfigsResult$ShareAppInfo(JSONObject val) {
        if (val.containsKey("title")) {
            mTitle = val.getString("title");
        }
        if (val.containsKey("desc")) {
            mDesc = val.getString("desc");
        }
        if (val.containsKey("linkurl")) {
            mLinkUrl = val.getString("linkurl");
        }
        if (val.containsKey("thumbpic")) {
            mThumbPic = val.getString("thumbpic");
        }
        if (val.containsKey("sinacontent")) {
            mSinaContent = val.getString("sinacontent");
        }
    }

}
