/*
 * Click listener for one item in a row of the editor recommendation list. setData stores the row
 * position, the item index and the Colres, and a click passes the position and Colres to the
 * adapter's listener.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * 编辑推荐一行中某个位置的点击
 */
class EditorItemClickTag implements View.OnClickListener {
    final EditorRecommendAdapter adapter;
    int position;
    int index;
    Colres colres;

    EditorItemClickTag(EditorRecommendAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    /**
     * Called when the row is bound. Until then a click reports position 0 and a null colres.
     */
    final void setData(int position, int index, Colres colres) {
        this.position = position;
        this.index = index;
        this.colres = colres;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onColresClick(position, colres);
        }
    }
}
