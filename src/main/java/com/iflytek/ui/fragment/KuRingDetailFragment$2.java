package com.iflytek.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.PlayVideoActivity;

/**
 * Updates the remaining-time label and the progress bar from the player's current position.
 */
class KuRingDetailFragment$2 extends Handler
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$2(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    if ((this.this$0.mVideoPlayer != null) && (this.this$0.mVideoPlayer.isPlaying()) && (this.this$0.mTimeTv != null))
    {
      int i = this.this$0.mVideoPlayer.getPosition();
      int j = this.this$0.mVideoPlayer.getDuration();
      // Shows remaining time, duration minus position, not elapsed time.
      this.this$0.mTimeTv.setText(PlayVideoActivity.formatTime(j - i));
      // The guard avoids dividing by zero before the duration is known. Example: position 30000,
      // max 1000, duration 120000 gives progress 250.
      if (j > 0)
      {
        long progress = i * this.this$0.mProgressBar.getMax() / j;
        this.this$0.mProgressBar.setProgress((int)progress);
        this.this$0.mDuration = j;
      }
    }
  }
}
