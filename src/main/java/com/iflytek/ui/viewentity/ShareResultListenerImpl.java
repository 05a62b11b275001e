/*
 * Receives results from a share dialog for one RingResItem. Only a successful share is recorded,
 * as a share statistic on the entity; cancel and failure do nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

class ShareResultListenerImpl
    implements ShareResultListener
{

    final UserRingViewEntity entity;
    final RingResItem info;

    @Override
    public void onShareCancel()
    {
    }

    @Override
    public void onShareFailed(int i)
    {
    }

    @Override
    public void onShareSuccess(int i)
    {
        // Codes 0 to 4 each select a different RingStat share constant; any other code, for
        // example 5, returns without recording.
        switch (i)
        {
        default:
            return;

        case 0:
            entity.analyseRingEvt(info, RingStat.OPT_SHARE_WX);
            return;

        case 1:
            entity.analyseRingEvt(info, RingStat.OPT_SHARE_WX_CIRCLE);
            return;

        case 2:
            entity.analyseRingEvt(info, RingStat.OPT_SHARE_SINA);
            return;

        case 3:
            entity.analyseRingEvt(info, RingStat.OPT_SHARE_QQ);
            return;

        case 4:
            entity.analyseRingEvt(info, RingStat.OPT_SHARE_QZONE);
            break;
        }
    }

    ShareResultListenerImpl(UserRingViewEntity entity, RingResItem info)
    {
        this.entity = entity;
        this.info = info;
    }
}
