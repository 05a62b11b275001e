/*
 * Click callbacks for an MV list row, given the row position and its MVSimple.
 */
package com.iflytek.kuyin.bizmvbase;

import com.iflytek.corebusiness.model.mv.MVSimple;

/**
 * MV列表条目的点击：作品与作者
 */
public interface IMvSimpleClickPresenter {
    void onClickMvItem(int position, MVSimple mvSimple);

    void onClickMvAuthor(int position, MVSimple mvSimple);
}
