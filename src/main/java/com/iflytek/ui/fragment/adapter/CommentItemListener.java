/*
 * Adds the finer taps of a comment list with replies; positions are the comment's group index and,
 * for replies, the reply's child index.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;

/**
 * Taps in the comment list of the ring detail page (RingCommentAdapter): those of
 * CommentAdapterListener, and on a comment's picture, on the replies under a comment and their
 * users, and on "more replies".
 */
public interface CommentItemListener extends CommentAdapterListener {

    default void onClickCommentPic(int position, SimpleDraweeView imgView, CommentItem commentItem) {
    }

    /** Reply to the comment (tipView: where the reply box is anchored). */
    default void onClickCommentToAdd(View tipView, int commentPosition, CommentItem commentItem) {
    }

    /**
     * currentPos is the reply's child index and parentPos its comment's group index, as
     * CommentAdapter passes them.
     */
    default void onClickReCommentToAdd(View tipView, int currentPos, int parentPos, CommentItem commentItem,
            ReComment reComment) {
    }

    /**
     * position1 is the comment's group index and position2 the reply's child index.
     */
    default void onClickReCommentUser(int position1, int position2, ReComment reComment) {
    }

    default void onClickReCommentedUser(int position1, int position2, ReComment reComment) {
    }

    /**
     * position2 is the more row's child index, which equals the number of replies shown.
     */
    default void onClickReCommentGetMore(int position1, int position2, CommentItem commentItem) {
    }

    /** The page's other (recommended rings) list is empty and the user tapped it to load again. */
    default void onClickEmpty() {
    }
}
