package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.player.VideoPlayer$VideoPlayState;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Tells the user about network changes during video and stops a video still preparing when all
 * connectivity is lost.
 */
class KuRingDetailFragment$NetWorkChangeReceiver extends BroadcastReceiver
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$NetWorkChangeReceiver(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (this.this$0.mFirstReg)
    {
      // the sticky broadcast delivered on registration is ignored
      this.this$0.mFirstReg = false;
    }
    else if (this.this$0.mVideoPlayer != null)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
      NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
      NetworkInfo.State wifiState = (wifiInfo != null) ? wifiInfo.getState() : null;
      NetworkInfo.State mobileState = (mobileInfo != null) ? mobileInfo.getState() : null;
      // Acts only when the wifi or mobile state differs from the last seen pair, so repeated
      // broadcasts of the same state stay quiet.
      if ((wifiState != this.this$0.mWifiState) || (mobileState != this.this$0.mMobileState))
      {
        this.this$0.mWifiState = wifiState;
        this.this$0.mMobileState = mobileState;
        // Null states, meaning that network type is missing, skip the mobile and no-network
        // branches.
        if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED == mobileState))
        {
          this.this$0.toast(R.string.cur_network_mobile_net);
        }
        else if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED != mobileState))
        {
          this.this$0.toast(R.string.cur_network_no_net);
          if (this.this$0.mVideoPlayer.state == VideoPlayer$VideoPlayState.PREPARING)
          {
            this.this$0.mVideoPlayer.stop();
            // The views below are shown only if the video layout exists; 8 is GONE and 0 is
            // VISIBLE.
            if (this.this$0.mPlayVideoLayout != null)
            {
              this.this$0.mLoadingView.setVisibility(8);
              this.this$0.mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_start);
              this.this$0.mPlayVideoLayout.setVisibility(0);
              this.this$0.mNetWorkErrorTip.setVisibility(0);
            }
          }
        }
        else if ((wifiState != null) && (NetworkInfo.State.CONNECTED == wifiState))
        {
          this.this$0.toast(R.string.cur_network_wifi);
        }
      }
    }
  }
}
