package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

/**
 * Dispatches a completed HTTP result on the UI handler by request type id. A successful result is
 * cast to the class that id expects and passed to the matching entity callback. A failed result
 * only closes the wait dialog and shows no toast.
 */
class HttpResultRunnable implements Runnable
{
    final BaseBLIViewEntity$HttpReqListener listener;
    final BaseResult result;
    final int requestTypeId;

    HttpResultRunnable(BaseBLIViewEntity$HttpReqListener listener, BaseResult result, int requestTypeId)
    {
        this.listener = listener;
        this.result = result;
        this.requestTypeId = requestTypeId;
    }

    @Override
    public void run()
    {
        boolean requestSuccess = result.requestSuccess();
        if (requestSuccess)
        {
            // 按请求类型 ID 分发结果
            switch (requestTypeId)
            {
            // Type 120 is the only success case that leaves the wait dialog open, and its failure
            // branch does nothing at all.
            case 120:
                listener.entity.onRingResListResult((QueryRingResListResult) result);
                break;
            // These casts assume each id always carries its own result class; a result of another
            // class would throw ClassCastException here.
            case 133:
                listener.entity.dismissWaitDialog();
                listener.entity.onLikeOrUnLikeOK((ShareResult) result);
                break;
            case 134:
                listener.entity.dismissWaitDialog();
                listener.entity.onAddCommentOK();
                break;
            case 135:
                listener.entity.dismissWaitDialog();
                listener.entity.onShareOK((ShareResult) result);
                break;
            case 136:
                listener.entity.dismissWaitDialog();
                listener.entity.onDynShareUrlGet((ShareResult) result);
                break;
            // Type 145 hands over the BaseResult without a cast.
            case 145:
                listener.entity.dismissWaitDialog();
                listener.entity.onEnjoyOrUnEnjoyPerson(result);

                break;
            // Unknown ids are ignored in both the success branch and the failure branch.
            default:
                break;
            }
        }
        else
        {
            switch (requestTypeId)
            {
            case 133:
            case 134:
            case 135:
            case 136:
            case 145:
                listener.entity.dismissWaitDialog();
                break;
            default:
                break;
            }
        }
    }
}
