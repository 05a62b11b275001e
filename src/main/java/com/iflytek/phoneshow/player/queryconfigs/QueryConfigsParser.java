/*
 * Parses a configuration JSON reply into a QueryConfigsResult. It fills page fields from "result"
 * and passes each "cfgs" entry to the result's parser method.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.utils.LoggerEx;

public class QueryConfigsParser extends BaseJsonParser {

    @Override
    public BaseResult parseFromJson(String json){
        QueryConfigsResult ret = null;
        JSONObject jobJson = JSONObject.parseObject(json);

        JSONObject jobResult = jobJson.getJSONObject("result");
        ret = new QueryConfigsResult();
        if (jobResult != null) {
            parseBasePageResult(ret, jobResult);
        }

        // 配置列表
        if (jobJson.containsKey("cfgs")) {
            JSONArray cfgs = jobJson.getJSONArray("cfgs");
            if (cfgs != null) {
                // The whole array is logged at error level before parsing.
                LoggerEx.e("QueryConfigsParser", "config:"+cfgs.toString());
                // The raw Iterable cast lets the loop treat each element as a JSONObject; an
                // element that is not an object fails the cast at this point.
                for (JSONObject jobWk : (Iterable<JSONObject>) (Iterable) cfgs) {
                    ret.parser(jobWk);
                }
            }
        }
        return ret;
    }
}
