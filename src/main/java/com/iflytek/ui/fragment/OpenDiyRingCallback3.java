/*
 * Sends DIY-ring-open results to MineTabFragment. onOpenDiyRingByCodeHasOpen reuses the success
 * path, and onOpenDiyRingByCodeChangeCaller has an empty body.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.bussness.OnOpenDiyRingListener;

class OpenDiyRingCallback3 implements OnOpenDiyRingListener
{
    final MineTabFragment fragment;

    OpenDiyRingCallback3(MineTabFragment nexttabfragment)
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
