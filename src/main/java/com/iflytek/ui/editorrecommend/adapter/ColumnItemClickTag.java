/*
 * Forwards a tap on a recommended column row to the adapter's listener as a link click, with the
 * position and Colres held in this object.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * 推荐栏目条目的点击
 */
class ColumnItemClickTag implements View.OnClickListener {
    final RecommendColumnAdapter adapter;
    int position;
    Colres colres;

    ColumnItemClickTag(RecommendColumnAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; with none set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onColresLinkClick(position, colres);
        }
    }
}
