/*
 * Paged reply for a single ringshow's detail page. It bundles the item itself, its author, the
 * reward history, the underlying ringtone work and the comments. Callers read the public fields
 * directly, and the only logic is the comment check.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;

import java.util.ArrayList;

public class Q_RingShow_Detail_Result extends BasePageResult {
    private static final long serialVersionUID = -7630401973867704474L;
    /**
     * 彩秀信息
     */
    public RingShowItem mRingShow;
    /**
     * 作者信息
     */
    public AuthorItem mAuthor;
    /**
     * 接收打赏列表
     */
    public ArrayList<RingShowPresentHistory> mHistorys;
    /**
     * 铃声作品信息
     */
    public RingResItem mRingRes;
    /**
     * 评论列表
     */
    public ArrayList<CommentItem> mComments;


    /**
     * True only when the comment list exists and holds at least one entry, so callers can treat a
     * null list and an empty list alike.
     */
    public boolean hasComments() {
        return mComments != null && !mComments.isEmpty();
    }
}
