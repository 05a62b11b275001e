/*
 * Holds one voice-search error message, a type and its text, each copied only when its key is
 * present; QueryConfigsResult builds one per element of the error entry's detail array.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$VoiceError implements Serializable {
    private static final long serialVersionUID = 2796088307301847417L;
    public String type;
    public String text;

    public QueryConfigsResult$VoiceError() {

    }

    public QueryConfigsResult$VoiceError(JSONObject obj) {
        if (obj.containsKey("type")) {
            type = obj.getString("type");
        }

        if (obj.containsKey("text")) {
            text = obj.getString("text");
        }
    }
}
