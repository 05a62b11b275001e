/*
 * Callbacks through which recommendation loading reports failure, the first page, later pages and
 * the moment to clear an empty-state hint.
 */
package com.iflytek.smartcall.recommend;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;

import java.util.ArrayList;

/**
 * 推荐来电秀的加载结果。
 */
public interface RecommendDataCallback {

    void onLoadFailed();

    void onFirstPageLoaded(ArrayList<RingShowItem> data, boolean hasMore);

    void onNextPageLoaded(ArrayList<RingShowItem> data, boolean hasMore);

    /** 开始新的请求前清掉空白提示 */
    void onLoadCleared();
}
