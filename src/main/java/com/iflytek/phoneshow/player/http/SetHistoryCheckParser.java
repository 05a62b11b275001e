/*
 * Parses the s_set_chk reply. Common status fields come from the result object through
 * parseBaseResult, while score, id, img and tip are read from the top level into
 * SetHistoryCheckResult.
 */
package com.iflytek.phoneshow.player.http;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;

public class SetHistoryCheckParser extends BaseJsonParser {

    @Override
    public BaseResult parseFromJson(String strJson) {

        JSONObject json = JSONObject.parseObject(strJson);
        JSONObject jsItem = json.getJSONObject("result");
        
        SetHistoryCheckResult data = new SetHistoryCheckResult();
        parseBaseResult(data, jsItem);
        
        // Each of these keys is optional; a missing key leaves its field null.
        if (json.containsKey("score")) {
            data.mScore = json.getString("score");
            
        }
        
        if (json.containsKey("id")) {
            data.mId = json.getString("id");
            
        }
        
        if (json.containsKey("img")) {
            data.mImg = json.getString("img");
            
        }
        
        if (json.containsKey("tip")) {
            data.mTip = json.getString("tip");
            
        }
        
        return data;
    }
}
