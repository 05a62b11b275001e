/*
 * Routes the outcome of opening DIY ring by code back to MineTabFragment. A ring that is already
 * open counts as a success. A change of caller is ignored.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.bussness.OnOpenDiyRingListener;

class OpenDiyRingCallback implements OnOpenDiyRingListener
{
    final MineTabFragment fragment;

    OpenDiyRingCallback(MineTabFragment nexttabfragment)
    {
        fragment = nexttabfragment;
    }

    @Override
    public void onOpenDiyRingByCodeChangeCaller()
    {
    }

    @Override
    public void onOpenDiyRingByCodeHasOpen()
    {
        onOpenDiyRingByCodeSuccess();
    }

    @Override
    public void onOpenDiyRingByCodeSuccess()
    {
        fragment.openDiyRingSuccess();
    }
}
