/*
 * Routes talent-list clicks through default methods. Item and head taps call onAuthorClick and the
 * like button calls onFollowClick; those two do nothing unless overridden.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;

/**
 * Clicks in a talent list. The screens implement it in either of two forms (item, head,
 * like; or author, follow); each form reaches the other.
 */
public interface AuthorActionListener {
    /**
     * A screen that overrides this name replaces the forwarding, so onAuthorClick is not called
     * for its taps.
     */
    default void onClickItem(AuthorItem author, int position) {
        onAuthorClick(author, position);
    }

    default void onClickUserHead(AuthorItem author, int position) {
        onAuthorClick(author, position);
    }

    default void onClickAddOrCancelLike(AuthorItem author, int position) {
        onFollowClick(author, position);
    }

    default void onAuthorClick(AuthorItem author, int position) {
    }

    default void onFollowClick(AuthorItem author, int position) {
    }
}
