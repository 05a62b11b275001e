/*
 * Receives Volley responses for the ranking request and routes each one to the first-page or
 * next-page callback. Which page a response belongs to is decided by comparing its page index with
 * lastResult, and only while a next-page task is pending. The task fields mark in-flight requests
 * and are nulled when their answer (or any failure) arrives.
 */
package com.iflytek.smartcall.recommend;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.UserManager2;

/**
 * 推荐来电秀的请求结果（q_ringshow_ranking，type 6，按 queryId 查询）：第一页和后续页分别交给回调。
 * queryId 是登录用户的 id，没登录时没有推荐可查。
 */
public class RecommendLoader implements VolleyResponseListener {

    final RecommendDataCallback callback;
    /**
     * Null when there is no config or the user is not logged in.
     */
    final String queryId;
    RequestTask firstPageTask;
    RequestTask nextPageTask;
    /**
     * Most recent successful page; its index is the baseline for telling a next page from a
     * reload.
     */
    Q_RingShow_Ranking_Result lastResult;

    public RecommendLoader(RecommendDataCallback callback, Context context) {
        this.callback = callback;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        queryId = config != null && !config.isNotLogin() ? config.getUserId() : null;
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        // Decided before the error check; e.g. lastResult at page 1, a pending nextPageTask and a
        // page-2 response give a next page, while a page-1 response is treated as a first page.
        boolean firstPage = nextPageTask == null || !isNextPage(result);
        if (isError || !(result instanceof Q_RingShow_Ranking_Result) || !result.requestSuccess()) {
            // Any failure clears both pending tasks, since the response cannot say which request
            // failed.
            firstPageTask = null;
            nextPageTask = null;
            callback.onLoadFailed();
            return;
        }
        Q_RingShow_Ranking_Result page = (Q_RingShow_Ranking_Result) result;
        if (firstPage) {
            firstPageTask = null;
            lastResult = page;
            callback.onFirstPageLoaded(page.mRingShowList, page.hasMore());
        } else {
            nextPageTask = null;
            lastResult = page;
            callback.onNextPageLoaded(page.mRingShowList, page.hasMore());
        }
    }

    /**
     * False when there is no earlier page or the index does not increase.
     */
    private boolean isNextPage(BaseResult result) {
        return lastResult != null && result instanceof Q_RingShow_Ranking_Result
                && ((Q_RingShow_Ranking_Result) result).getPageIndex() > lastResult.getPageIndex();
    }
}
