/*
 * Receives the category chosen in the ring picker list.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.http.bean.Colres;

/**
 * 打开一个铃声分类。
 */
public interface ColumnOpenListener {

    void openColumn(Colres colres);
}
