/*
 * Handler that refreshes the detail fragment's video time label and progress bar each time it
 * receives a message, ignoring the message's content. It reads the player through the fragment's
 * fields and does nothing unless the player exists, is playing and the label is present. It also
 * records the latest positive duration in the fragment.
 */
package com.iflytek.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.PlayVideoActivity;

/**
 * Updates the remaining-time label and the progress bar from the player's current position.
 */
class KuRingDetailFragment$VideoProgressHandler extends Handler
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$VideoProgressHandler(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    // A paused or stopped player leaves the label and the bar at their last values.
    if ((this.fragment.mVideoPlayer != null) && (this.fragment.mVideoPlayer.isPlaying()) && (this.fragment.mTimeTv != null))
    {
      int position = this.fragment.mVideoPlayer.getPosition();
      int duration = this.fragment.mVideoPlayer.getDuration();
      // Shows remaining time, duration minus position, not elapsed time.
      this.fragment.mTimeTv.setText(PlayVideoActivity.formatTime(duration - position));
      // The guard avoids dividing by zero before the duration is known. Example: position 30000,
      // max 1000, duration 120000 gives progress 250.
      if (duration > 0)
      {
        long progress = position * this.fragment.mProgressBar.getMax() / duration;
        this.fragment.mProgressBar.setProgress((int)progress);
        // Stored only when positive, so mDuration keeps the last known length.
        this.fragment.mDuration = duration;
      }
    }
  }
}
