package com.iflytek.ui.editorrecommend.adapter;

import com.iflytek.http.bean.Colres;

/**
 * 编辑推荐列表的点击回调
 */
public interface EditorRecommendListener {
    /**
     * 点击栏目中的一个专辑或活动
     */
    void onColresClick(int position, Colres colres);

    /**
     * 点击“更多”，进入栏目
     */
    void onColumnClick(int position, Colres colres);
}
