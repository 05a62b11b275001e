/*
 * Callbacks that FindAuthorAdapter calls from its one click handler, each with the tapped row's
 * position and its AuthorItem.
 */
package com.iflytek.ui.ringshow.adapter;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;

/**
 * 找人结果里一位作者的点击：整行、头像、关注按钮。
 */
public interface OnAuthorItemListener {

    void onAuthorClick(int position, AuthorItem author);

    void onAuthorPicClick(int position, AuthorItem author);

    void onLikeClick(int position, AuthorItem author);
}
