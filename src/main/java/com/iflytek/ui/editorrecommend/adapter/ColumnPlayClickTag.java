/*
 * Forwards a tap on a row's play button to the adapter's listener, with the position and Colres
 * held in this object.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * 推荐栏目条目播放按钮的点击
 */
class ColumnPlayClickTag implements View.OnClickListener {
    final RecommendColumnAdapter adapter;
    int position;
    Colres colres;

    ColumnPlayClickTag(RecommendColumnAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Calls onColresClick, where the row tag calls onColresLinkClick; with no listener set,
        // the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onColresClick(position, colres);
        }
    }
}
