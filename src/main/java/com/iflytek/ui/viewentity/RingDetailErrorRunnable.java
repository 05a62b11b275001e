/*
 * Handles a failed detail-screen request on the UI thread, choosing its reaction by the request
 * type id passed from RingDetailRequestListener. Type 216 clears the in-flight detail flag and,
 * when nothing is shown yet, falls back to the cached ring result or to the failure image. Type
 * 218 calls requestRingDetailForMsg again with the same work id. Every other type dismisses the
 * wait dialog and toasts a retry-later network error.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailErrorRunnable implements Runnable
{
    final RingDetailRequestListener listener;
    final int requestTypeId;

    RingDetailErrorRunnable( RingDetailRequestListener ringdetailrequestlistener, int i )
    {
        listener = ringdetailrequestlistener;
        requestTypeId = i;
    }

    public void run()
    {
    	if (requestTypeId == 216) {
    		listener.entity.mRequestingDetail = false;
    		
    		// 如果已经显示缓存的内容了，这里就不再显示错误信息了
    		if (listener.entity.mRingWithLinkResult == null && !listener.entity.mLoadingCache) {
    			// The wait dialog is closed only in this branch; if a result or cache load is
    			// already on screen, type 216 leaves the dialog and the views untouched.
    			listener.entity.dismissWaitDialog();
    			
    			// 在这里，先判断有没有默认的缓存结果
    			if (listener.entity.mCacheRingWithLinkResult != null) {
    				// 有缓存，显示缓存结果
    				listener.entity.onRequestRingAndCommentSuccess(listener.entity.mCacheRingWithLinkResult);
    			} else {
	    			// 显示失败图片
	    			listener.entity.mDetailLayout.setVisibility(View.VISIBLE);
	    			listener.entity.mReqFailedImageIv.setVisibility(View.VISIBLE);
	    			// With no cache available, the failure image is shown inside the detail layout
	    			// and the normal content is hidden.
	    			listener.entity.mContentLayout.setVisibility(View.GONE);
    			}
    		}
    	} else if(requestTypeId == 218){
        	listener.entity.dismissWaitDialog();
        	listener.entity.requestRingDetailForMsg(listener.entity.mRingWorkID);
        } else {
	    	listener.entity.dismissWaitDialog();
	        // Type -1 is the load-more comments request (its success path calls
	        // onRequestMoreCommentSuccess), so its busy flag and the pull list's refresh state are
	        // reset here as well.
	        if (requestTypeId == -1) {
	        	listener.entity.mRequestMoreIng = false;
	        	listener.entity.mPullCommentListView.onRefreshComplete();
	        }
	    	listener.entity.toast(R.string.network_exception_retry_later, "RingDetailEntity::1");
    	}
    }
}
