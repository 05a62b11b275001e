/*
 * Holds one no-result tip that pairs a type with its text; the JSON constructor copies "type" and
 * "text" when present.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** 
 * 无结果错误提示信息
 */
public class QueryConfigsResult$VoiceError implements Serializable
{
    private static final long serialVersionUID = 2796088307301847417L;
    public String type, text;
    
    
    /**
     * Leaves both fields null; only the JSON constructor fills them.
     */
    public QueryConfigsResult$VoiceError()
    {
        
    }
    
    public QueryConfigsResult$VoiceError(JSONObject serialJsonObject)
    {
        if (serialJsonObject.containsKey("type"))
        {
            type = serialJsonObject.getString("type");
        }
        if (serialJsonObject.containsKey("text"))
        {
            text = serialJsonObject.getString("text");
        }
    }
}
