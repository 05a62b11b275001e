/*
 * Callbacks from the comment box to its host. The first five must be implemented. Author taps and
 * the four share targets do nothing by default, so a host overrides only the ones it supports.
 */
package com.iflytek.control;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;

/**
 * 评论框（KuRingCommentView）的操作回调
 */
public interface CommentViewListener {

    /** 点了发表 */
    void onClickPost(CommentParam param);

    /** 打开了添加图片、铃声的面板 */
    void onClickCommentAdd();

    /** 删除了附带的铃声 */
    void onClickDeleteRing();

    /** 试听附带的铃声 */
    void onClickCommentPlayRing();

    /** 要去别的页面选图片或铃声 */
    void onClickCommentGoSelectActivity();

    /** 点了评论作者 */
    default void onClickCommentAuthor(CommentItem item) {
    }

    /** 分享到微信、朋友圈、QQ、更多 */
    default void onClickShareWx() {
    }

    default void onClickShareCircle() {
    }

    default void onClickShareQQ() {
    }

    default void onClickShareMore() {
    }
}
