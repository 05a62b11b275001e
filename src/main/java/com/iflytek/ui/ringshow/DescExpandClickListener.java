/*
 * Shows the whole activity description in a popup, using the act given when the listener was
 * created.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

import com.iflytek.http.protocol.ringshow.request.RingShowAct;

/**
 * 活动描述被截断时点“展开”：弹出完整描述。
 */
final class DescExpandClickListener implements View.OnClickListener {

    private final RingShowActDetailViewEntity1 entity;
    private final RingShowAct act;

    DescExpandClickListener(RingShowActDetailViewEntity1 entity, RingShowAct act) {
        this.entity = entity;
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // A null act ignores the tap.
        if (act != null) {
            RingShowActDetailViewEntity1.showDescPopupFor(entity, act.desc);
        }
    }
}
