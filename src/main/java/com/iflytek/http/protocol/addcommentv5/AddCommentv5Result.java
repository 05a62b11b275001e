/*
 * Adds a CommentItem and a ReComment to the base status fields, and both stay null until set.
 */
package com.iflytek.http.protocol.addcommentv5;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;

public class AddCommentv5Result extends BaseResult {
    
    public CommentItem mCommentItem;
    public ReComment mReComment;
}
