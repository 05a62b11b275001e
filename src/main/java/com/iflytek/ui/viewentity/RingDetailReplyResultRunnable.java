/*
 * Handles a completed reply-side request after RingDetailReplyListener posts it. It always
 * dismisses the wait dialog, then on success casts the result by request type (185 to
 * AddCommentv5Result, 198 and -5 to QueryReplyResult) and passes it to the matching entity
 * callback. A failed result shows the server's return description.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;

class RingDetailReplyResultRunnable implements Runnable {

	final RingDetailReplyListener listener;
	final BaseResult result;
	final int requestTypeId;
	
	RingDetailReplyResultRunnable(RingDetailReplyListener aListener, BaseResult aResult, int aRequestTypeId) {
		listener = aListener;
		result = aResult;
		requestTypeId = aRequestTypeId;
	}
	
	@Override
	public void run() {
		listener.entity.dismissWaitDialog();
        // On success, unlisted type ids are ignored once the dialog is closed.
        if(result.requestSuccess())
        {
            if(requestTypeId == 185) {
            	listener.entity.onAddRingCommentSuccess((AddCommentv5Result)result);
            } else if(requestTypeId == 198) {
            	listener.entity.onRequestRecomSuccess((QueryReplyResult)result);
            } else if(requestTypeId == -5) {
            	listener.entity.onRequestMoreRecomSuccess((QueryReplyResult)result);
            }
        } else {
            listener.entity.toast(result.getReturnDesc());
        }
	}

}
