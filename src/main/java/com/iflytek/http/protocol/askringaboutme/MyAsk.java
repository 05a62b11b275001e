/*
 * Serializable holder for one ask entry, built from a fastjson object by reusing the AskRingItem
 * and AnswerInfo types of QueryAskRingListResult; the no-argument constructor leaves every field
 * null.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

import java.io.Serializable;

/**
 * 与我有关的一条求铃：我的提问（mAskType 为 "1"）或我回答的提问，及其中的回答。
 */
public class MyAsk implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mAskType;

    public QueryAskRingListResult.AskRingItem mAskRingItem;

    public QueryAskRingListResult.AnswerInfo mAnswerInfo;

    public MyAsk() {
    }

    /**
     * 读一条：asktype，求铃（askringitem，没有时为这一条本身）和回答（answerinfo，没有时取求铃里的回答）。
     */
    public MyAsk(JSONObject item) {
        // fastjson's getString returns null for a missing key, so an entry without asktype leaves
        // mAskType null.
        mAskType = item.getString("asktype");
        JSONObject ask = item.containsKey("askringitem") ? item.getJSONObject("askringitem") : item;
        mAskRingItem = new QueryAskRingListResult.AskRingItem(ask);
        JSONObject answer = item.getJSONObject("answerinfo");
        // getJSONObject returns null for a missing key, and that null is what selects the
        // fallback.
        mAnswerInfo = answer != null ? new QueryAskRingListResult.AnswerInfo(answer) : mAskRingItem.mAnswerInfo;
    }
}
