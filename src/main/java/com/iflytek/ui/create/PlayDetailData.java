/*
 * Carries the detail page's playback snapshot. The base part gets category, index and the
 * notification item, and this subclass adds the page, the ring and the comment.
 */
package com.iflytek.ui.create;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * What was playing when a comment's ring opened its own detail, to be restored on return.
 */
public class PlayDetailData extends BaseBLIVFragment.PlayDetailData {
    final CreateRingDetailEntity entity;
    final RingResItem ringResItem;
    final CommentItem commentItem;

    public PlayDetailData(CreateRingDetailEntity entity, int category, int index, NotificationRingItem notiItem,
                          RingResItem ringResItem, CommentItem commentItem) {
        // The base's third argument is always passed as null.
        super(category, index, null, notiItem);
        this.entity = entity;
        this.ringResItem = ringResItem;
        this.commentItem = commentItem;
    }
}
