package com.iflytek.ui.fragment;

import java.util.TimerTask;

/**
 * Timer tick: asks the handler to refresh progress only while video plays and the user is not
 * dragging the bar.
 */
class KuRingDetailFragment$MyTimerTask extends TimerTask
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$MyTimerTask(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    // The check reads player state off the UI thread; the actual view update happens in the
    // handler.
    if ((this.this$0.mVideoPlayer != null) && (this.this$0.mVideoPlayer.isPlaying()) && (this.this$0.mProgressBar != null) && (!this.this$0.mProgressBar.isPressed()))
      this.this$0.mHandleProgress.sendEmptyMessage(0);
  }
}
