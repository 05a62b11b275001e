/*
 * Callback that receives the new number of works when a works list changes.
 */
package com.iflytek.corebusiness.inter.ringres;

/**
 * 作品列表的数目变了。
 */
public interface IWorkCountChangeListener {

    void onWorkCountChanged(int count);
}
