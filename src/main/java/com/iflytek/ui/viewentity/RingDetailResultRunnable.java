/*
 * Applies a detail-screen request result on the UI thread, branching first on requestSuccess() and
 * then on the request type. On success, types 216 and 218 deliver the ring-with-link result and
 * clear mRequestingDetail, 182 delivers the first comment page, and -1 appends more comments. On
 * failure each type has its own fallback, and only -1 and unlisted types reach the final toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Result;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;

class RingDetailResultRunnable implements Runnable
{
    final RingDetailRequestListener listener;
    final BaseResult result;
    final int requestTypeId;

    RingDetailResultRunnable( RingDetailRequestListener ringdetailrequestlistener, BaseResult baseresult, int i )
    {
        listener = ringdetailrequestlistener;
        result = baseresult;
        requestTypeId = i;
    }

    public void run()
    {
    	if(result.requestSuccess()) {
    		// The detail result is applied before the wait dialog closes; 216 and 218 share this
    		// path on success but differ on failure.
    		if (requestTypeId == 216) {
    			listener.entity.mRequestingDetail = false;
    			listener.entity.onRequestRingAndCommentSuccess((QueryRingWithLinkResult)result);
    			listener.entity.dismissWaitDialog();
    		} else if(requestTypeId == 218){
    			listener.entity.mRequestingDetail = false;
                listener.entity.onRequestRingAndCommentSuccess((QueryRingWithLinkResult)result);
                listener.entity.dismissWaitDialog();
        	} else if (requestTypeId == 182) {
        		listener.entity.onRequestCommentSuccess((QueryCommentV5Result)result);
        		listener.entity.dismissWaitDialog();
        	} else if (requestTypeId == -1) {
        		// The load-more flag and refresh state are reset before the new comments are
        		// added.
        		listener.entity.mRequestMoreIng = false;
        		listener.entity.mPullCommentListView.onRefreshComplete();
        		listener.entity.onRequestMoreCommentSuccess((QueryCommentV5Result)result);
        		listener.entity.dismissWaitDialog();
        	}
        }
        else
        {
        	listener.entity.dismissWaitDialog();
        	// A failed -1 resets its state here and then falls through to the server-message toast
        	// at the end.
        	if (requestTypeId == -1) {
                listener.entity.mRequestMoreIng = false;
                listener.entity.mPullCommentListView.onRefreshComplete();
        	} else if(requestTypeId == 218){
        		// A failed 218 calls requestRingDetailForMsg again with the same work id and shows
        		// no toast; mRequestingDetail is not cleared on this path.
        		listener.entity.requestRingDetailForMsg(listener.entity.mRingWorkID);
        		return;
            } else if (requestTypeId == 182)  {
            	// A failed 182 passes null into onRequestCommentSuccess, so that callback receives
            	// null here.
            	listener.entity.onRequestCommentSuccess(null);
            	return;
            } else if (requestTypeId == 216) {
            	// A failed 216 falls back to mCacheRingWithLinkResult when present and toasts the
            	// server text only when there is no cache.
            	listener.entity.mRequestingDetail = false;
            	
            	// 在这里，先判断有没有默认的缓存结果
    			if (listener.entity.mCacheRingWithLinkResult != null) {
    				// 有缓存，显示缓存结果
    				listener.entity.onRequestRingAndCommentSuccess(listener.entity.mCacheRingWithLinkResult);
    			} else {
            	// 提示一下服务器的问题
            	listener.entity.toast(result.getReturnDesc());
    			}
            	return;
            }
            listener.entity.toast(result.getReturnDesc());
        }
    }
}
