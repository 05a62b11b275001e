package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Handles a failed HTTP request on the UI handler. For request types 120, 133, 134, 135, 136 and
 * 145 it closes the wait dialog, and for every type it shows the network retry toast.
 */
class HttpErrorRunnable implements Runnable
{
    final BaseBLIViewEntity$HttpReqListener listener;
    final int requestTypeId;

    HttpErrorRunnable(BaseBLIViewEntity$HttpReqListener listener, int requestTypeId)
    {
        this.listener = listener;
        this.requestTypeId = requestTypeId;
    }

    @Override
    public void run()
    {
        // 这些请求类型需要关闭等待框
        switch (requestTypeId)
        {
        case 120:
        case 133:
        case 134:
        case 135:
        case 136:
        case 145:
            listener.entity.dismissWaitDialog();
            break;
        // Any other request type leaves an open wait dialog in place.
        default:
            break;
        }

        listener.entity.toast(R.string.network_exception_retry_later, "BaseBLIViewEntity::1");
    }
}
