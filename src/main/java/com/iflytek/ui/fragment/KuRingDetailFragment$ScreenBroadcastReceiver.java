package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards screen on and off broadcasts to the fragment; any other action is ignored.
 */
class KuRingDetailFragment$ScreenBroadcastReceiver extends BroadcastReceiver
{
  final KuRingDetailFragment this$0;
  private String action;

  KuRingDetailFragment$ScreenBroadcastReceiver(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
    this.action = null;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.action = intent.getAction();
    if ("android.intent.action.SCREEN_ON".equals(this.action))
      this.this$0.onScreenOn();
    else if ("android.intent.action.SCREEN_OFF".equals(this.action))
      this.this$0.onScreenOff();
  }
}
