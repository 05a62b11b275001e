/*
 * Click listener for the "more" entry of a row. A click passes its position and colres to the
 * adapter's listener as a column click, and does nothing while no listener is set.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * 编辑推荐一行的“更多”点击
 */
class EditorMoreClickTag implements View.OnClickListener {
    final EditorRecommendAdapter adapter;
    /**
     * There is no setter, so these fields are assigned directly. Until then they hold 0 and null.
     */
    int position;
    Colres colres;

    EditorMoreClickTag(EditorRecommendAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onColumnClick(position, colres);
        }
    }
}
