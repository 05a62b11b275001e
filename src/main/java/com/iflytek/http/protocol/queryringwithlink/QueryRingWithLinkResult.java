/*
 * Holds one author, one ring resource item and a comment list, on top of the paging state
 * inherited from BasePageResult.
 */
package com.iflytek.http.protocol.queryringwithlink;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

public class QueryRingWithLinkResult extends BasePageResult {
    private static final long serialVersionUID = 1L;
    public AuthorItem mAuthor;
    public RingResItem mRingResItem;
    public List<CommentItem> mCommentList = new ArrayList<CommentItem>();

    public QueryRingWithLinkResult() {
        super();
    }

    /**
     * Returns 0 rather than failing when mCommentList has been set to null.
     */
    public int commentSize() {

        return mCommentList != null ? mCommentList.size():0;
    }
}
