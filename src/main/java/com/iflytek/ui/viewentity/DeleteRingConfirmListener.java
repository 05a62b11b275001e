/*
 * Handles the delete-ring confirmation dialog. Cancel does nothing; OK sends a DelRingRequest
 * built from the item's id and type and the given user id, shows a wait dialog and logs a delete
 * statistic for the item.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ConfirmDialog.ConfirmDialogListener;
import com.iflytek.http.protocol.HttpRequestInvoker;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

class DeleteRingConfirmListener
    implements ConfirmDialogListener
{


    final UserRingViewEntity entity;
    final RingResItem dym;
    final String userId;

    DeleteRingConfirmListener(UserRingViewEntity entity, RingResItem dym, String userId)
    {
        this.entity = entity;
        this.dym = dym;
        this.userId = userId;
    }

    @Override
    public void onClickCancel()
    {
    }

    @Override
    public void onClickOk()
    {
        DelRingRequest request = new DelRingRequest(dym.getId(), dym.getType(), userId);
        // The entity receives the HTTP callback, and the returned handle goes into
        // mReqRemoveHandler, the same field the cancel-like path writes.
        entity.mReqRemoveHandler = HttpRequestInvoker.invoke(request, entity, request.getRequestString());
        entity.showWaitDialog(0, true, request.requestType);
        entity.analyseRingEvt(dym, RingStat.OPT_DELETE);
    }
}
