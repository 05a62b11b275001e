/*
 * Builds a caller lookup result from a JSON response. It copies desc and retcode and, only when
 * retcode is "000000", reads caller and credibility from the nested "biz" object.
 */
package com.iflytek.http.protocol.querymobilecaller;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResult;

public class QueryMobileCallerResult extends BaseResult {
    public String retcode,desc, caller, credibility;

    public QueryMobileCallerResult(JSONObject json){
        if(json.containsKey("desc"))desc = json.getString("desc");
        if (json.containsKey("retcode")) retcode = json.getString("retcode");
        if (retcode.equals("000000")){ // 调用成功
            JSONObject jo = json.getJSONObject("biz");
            if(jo.containsKey("caller")){
                caller = jo.getString("caller");
            }
            if(jo.containsKey("credibility")){
                credibility = jo.getString("credibility");
            }
        }
    }
}
