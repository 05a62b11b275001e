/*
 * Turns a column-resource JSON reply into a QueryColumnResResult. Page data comes from the
 * "result" object, then one RingResItem is built per entry of the "wks" array.
 */
package com.iflytek.phoneshow.player.querycolumnres;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.Iterator;

public class QueryColumnResParser extends BaseJsonParser {

    @Override
    public BaseResult parseFromJson(String json) {
        QueryColumnResResult ret = null;
        JSONObject jobJson = JSONObject.parseObject(json);

        // A missing "result" object still yields a result, only without page fields.
        JSONObject jobResult = jobJson.getJSONObject("result");
        ret = new QueryColumnResResult();
        if (jobResult != null) {
            parseBasePageResult(ret, jobResult);
        }

        // 铃声资源列表
        if (jobJson.containsKey("wks")) {
            JSONArray cfgs = jobJson.getJSONArray("wks");
            if (cfgs != null) {
                JSONObject jobWk;

                Iterator<Object> jobIt = cfgs.iterator();
                // Replaces the list made by the constructor, so a reply without "wks" keeps the
                // empty list; null entries are skipped.
                ret.wks = new ArrayList<RingResItem>();
                while (jobIt.hasNext()) {
                    jobWk = (JSONObject) jobIt.next();
                    if (jobWk != null) {
                        RingResItem item = new RingResItem(jobWk);
                        ret.wks.add(item);
                    }
                }
            }
        }
        return ret;
    }
}
