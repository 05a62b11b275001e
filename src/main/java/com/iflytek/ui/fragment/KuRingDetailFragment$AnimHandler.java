package com.iflytek.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so pending messages do not keep a destroyed fragment alive; messages
 * arriving after collection are dropped.
 */
class KuRingDetailFragment$AnimHandler extends Handler
{
  private WeakReference<KuRingDetailFragment> mRef;

  public KuRingDetailFragment$AnimHandler(KuRingDetailFragment fragment)
  {
    this.mRef = new WeakReference<KuRingDetailFragment>(fragment);
  }

  @Override
  public void handleMessage(Message message)
  {
    KuRingDetailFragment fragment = this.mRef.get();
    super.handleMessage(message);
    if (fragment == null)
      return;
    switch (message.what)
    {
    case 0:
      fragment.showWifiTip();
      break;
    case 1:
      if (fragment.mWifiTip != null)
        fragment.mWifiTip.setVisibility(8);
      break;
    case 2:
      fragment.changeScreenConfig();
      break;
    default:
      break;
    }
  }
}
