/*
 * Like the plain DIY-ring callbacks, but a success, or an already-open ring, also makes the
 * fragment reload its DIY status. A caller change stays unhandled.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.bussness.OnOpenDiyRingListener;

class OpenDiyRingRefreshCallback implements OnOpenDiyRingListener
{
    final MineTabFragment fragment;

    OpenDiyRingRefreshCallback(MineTabFragment nexttabfragment)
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
        // Success handling runs first, then the status refresh.
        fragment.openDiyRingSuccess();
        fragment.refreshUserDiyStatus();
    }
}
