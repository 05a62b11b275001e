package com.iflytek.ui.editorrecommend.adapter;

import com.iflytek.http.bean.Colres;

/**
 * 推荐栏目列表的点击回调
 */
public interface RecommendColumnListener {
    /**
     * 点击播放按钮，打开专辑详情
     */
    void onColresClick(int position, Colres colres);

    /**
     * 点击条目，按类型打开专辑详情或活动链接
     */
    void onColresLinkClick(int position, Colres colres);
}
