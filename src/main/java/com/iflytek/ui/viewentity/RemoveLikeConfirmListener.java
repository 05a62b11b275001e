/*
 * Handles the cancel-like confirmation dialog. Cancel does nothing; OK records the row position,
 * sends a SetOrCancelLikeRequest for the item with false, shows a wait dialog and logs a
 * cancel-like statistic.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ConfirmDialog.ConfirmDialogListener;
import com.iflytek.http.protocol.HttpRequestInvoker;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.stat.RingStat;

class RemoveLikeConfirmListener
    implements ConfirmDialogListener
{

    final UserRingViewEntity entity;
    final RingResItem info;
    final int position;
    final String userId;

    RemoveLikeConfirmListener(UserRingViewEntity entity, int position, String userId, RingResItem info)
    {
        this.entity = entity;
        this.position = position;
        this.userId = userId;
        this.info = info;
    }

    @Override
    public void onClickCancel()
    {
    }

    @Override
    public void onClickOk()
    {
        // Stored on the entity before the request starts, because the request itself carries no
        // list position.
        entity.mRemoveIndex = position;
        // The false argument asks for the cancel form, matching the OPT_CANCEL_LIKE statistic
        // logged below.
        SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(userId, info.getId(), info.getType(), false);
        entity.mReqRemoveHandler = HttpRequestInvoker.invoke(request, entity, request.getRequestString());
        entity.showWaitDialog(0, true, request.requestType);
        entity.analyseRingEvt(info, RingStat.OPT_CANCEL_LIKE);
    }
}
