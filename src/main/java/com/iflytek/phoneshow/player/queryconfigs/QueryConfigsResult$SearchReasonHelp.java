/*
 * Holds one help entry for failed searches, copying txt into mText and link into mUrl when
 * present; the no-argument constructor leaves both null.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$SearchReasonHelp implements Serializable {
    public String mText;
    public String mUrl;

    public QueryConfigsResult$SearchReasonHelp() {

    }

    public QueryConfigsResult$SearchReasonHelp(JSONObject obj) {

        if (obj.containsKey("txt")) {
            mText = obj.getString("txt");
        }

        if (obj.containsKey("link")) {
            mUrl = obj.getString("link");
        }
    }
}
