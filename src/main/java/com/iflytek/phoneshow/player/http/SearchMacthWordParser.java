/*
 * Parses a search-suggestion reply into QuerySearchMatchWordResult. Status, description and code
 * come from the nested result object, while the searched word and the suggestion keys come from
 * the top level. Each non-empty key object becomes a SearchKey built with the searched word, and
 * its formatted name is also collected into a plain string list.
 */
package com.iflytek.phoneshow.player.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.viewentity.SearchKey;

public class SearchMacthWordParser extends BaseJsonParser {

    @Override
    public BaseResult parseFromJson(String strJson) {

        JSONObject json = JSONObject.parseObject(strJson);
        JSONObject jsItem = json.getJSONObject("result");

        QuerySearchMatchWordResult data = new QuerySearchMatchWordResult();

        if (jsItem.containsKey("status")) {
            data.setStatus(jsItem.getString("status"));
        }

        if (jsItem.containsKey("returndesc")) {
            data.setReturnDesc(jsItem.getString("returndesc"));
        }

        if (jsItem.containsKey("returncode")) {
            data.setReturnCode(jsItem.getString("returncode"));
        }

        // Must be read before the keys below, because each SearchKey is built with it.
        if (json.containsKey("word")) {
            data.mKeyWord = json.getString("word");
        }

        if (json.containsKey("keys")) {
            JSONArray jsAry = json.getJSONArray("keys");

            if (jsAry != null) {
                SearchKey key = null;
                // Cast through a raw Iterable so each element is treated as a JSONObject; empty
                // objects are skipped.
                for (JSONObject js : (Iterable<JSONObject>) (Iterable) jsAry) {
                    if (null != js && js.size() > 0) {
                        key = new SearchKey(data.mKeyWord, js);
                        data.mTipWordsList.add(key);
                        data.mKeyWordList.add(key.mFmtedName);
                    }
                }
            }
        }
        return data;

    }

}
