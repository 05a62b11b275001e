/*
 * Turns a response body into a BaseResult: parse decodes the bytes as UTF-8, and parseFromJson
 * reads status, returndesc and returncode from the nested "result" object and addmoney from the
 * top level. parseBasePageResult and parseBaseResult fill an existing result from a flat JSON
 * object, for subclasses parsing richer bodies.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;

import java.io.ByteArrayOutputStream;

public class BaseJsonParser extends BaseResultParser {

    public BaseJsonParser() {
    }

    /**
     * Every failure is caught, including non-Exception throwables, and leaves the result null, so
     * callers must handle null instead of an exception.
     */
    @Override
    public BaseResult parse(final ByteArrayOutputStream output) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
        BaseResult result = null;

        try {
            String jsonString = output.toString("utf-8");
            result = parseFromJson(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Decodes with the platform default charset, unlike parse, which always uses UTF-8.
     */
    protected BaseResult parseFromJson(final byte[] jsons) {
        return parseFromJson(new String(jsons));
    }

    /**
     * The body must hold a "result" object; without one, fastjson returns null and the containsKey
     * call throws, which parse turns into a null result.
     */
    public BaseResult parseFromJson(final String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        JSONObject result = jsonObject.getJSONObject("result");
        BaseResult body = new BaseResult();

        if (result.containsKey("status")) {
            body.setStatus(result.getString("status"));
        }
        if (result.containsKey("returndesc")) {
            body.setReturnDesc(result.getString("returndesc"));
        }
        if (result.containsKey("returncode")) {
            body.setReturnCode(result.getString("returncode"));
        }

        // addmoney is read from the top level, not from "result", and converted with
        // NumberUtil.parseInt.
        if (jsonObject.containsKey("addmoney")) {
            body.mAddMoney = NumberUtil.parseInt(jsonObject.getString("addmoney"));
        }

        return body;
    }

    /**
     * Reads the paging keys straight from jsonBody, not from a nested object; keys that are absent
     * leave the existing values, so total stays -1 when no "total" is sent.
     */
    public void parseBasePageResult(BasePageResult body, JSONObject jsonBody) {
        if (jsonBody.containsKey("status")) {
            body.setStatus(jsonBody.getString("status"));
        }

        if (jsonBody.containsKey("returndesc")) {
            body.setReturnDesc(jsonBody.getString("returndesc"));
        }
        if (jsonBody.containsKey("returncode")) {
            body.setReturnCode(jsonBody.getString("returncode"));
        }
        if (jsonBody.containsKey("pgid")) {
            body.setPageId(jsonBody.getString("pgid"));
        }
        if (jsonBody.containsKey("pcount")) {
            body.setPageCount(NumberUtil.parseInt(jsonBody.getString("pcount")));
        }
        if (jsonBody.containsKey("total")) {
            body.setTotal(NumberUtil.parseInt(jsonBody
                    .getString("total")));
        }

        if (jsonBody.containsKey("pgsize")) {
            body.setPageSize(NumberUtil.parseInt(jsonBody.getString("pgsize")));
        }
        if (jsonBody.containsKey("page")) {
            body.setPageIndex(NumberUtil.parseInt(jsonBody.getString("page")));
        }
        if (jsonBody.containsKey("hasmore")) {
            body.setHasMore(jsonBody.getString("hasmore"));
        }
    }

    /**
     * Same status fields as parseBasePageResult, for results without paging data.
     */
    public void parseBaseResult(BaseResult body, JSONObject jsonBody) {
        if (jsonBody.containsKey("status")) {
            body.setStatus(jsonBody.getString("status"));
        }
        if (jsonBody.containsKey("returndesc")) {
            body.setReturnDesc(jsonBody.getString("returndesc"));
        }
        if (jsonBody.containsKey("returncode")) {
            body.setReturnCode(jsonBody.getString("returncode"));
        }
    }
}
