package com.iflytek.control;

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
}
