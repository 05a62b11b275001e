/*
 * Holds one business-code rule read from a JSON object. accessno, prefix and suffix are copied as
 * strings only when their keys exist, and codelen is read as text and converted with
 * NumberUtil.parseInt, staying 0 when absent. QueryConfigsResult builds one for each non-null
 * element of the sms code rule's detail array.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.NumberUtil;

import java.io.Serializable;

public class QueryConfigsResult$BizCodeInfo implements Serializable {
    private static final long serialVersionUID = 7045352997372701336L;
    public String accessno;
    public String prefix;
    public String suffix;
    public int codelen;

    public QueryConfigsResult$BizCodeInfo(JSONObject item) {
        if (item.containsKey("accessno")) {
            accessno = item.getString("accessno");
        }
        if (item.containsKey("prefix")) {
            prefix = item.getString("prefix");
        }
        if (item.containsKey("suffix")) {
            suffix = item.getString("suffix");
        }
        if (item.containsKey("codelen")) {
            String val = item.getString("codelen");
            codelen = NumberUtil.parseInt(val);
        }
    }
}
