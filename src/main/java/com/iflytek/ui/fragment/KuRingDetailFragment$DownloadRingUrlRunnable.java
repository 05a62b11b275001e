/*
 * Checks a ring URL before starting the fragment's download. The URL is only checked here; it is
 * not handed to startDownload.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils;

/**
 * url may be null. For example, a URL of only spaces trims to empty and shows set_failed.
 */
class KuRingDetailFragment$DownloadRingUrlRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  final String url;

  KuRingDetailFragment$DownloadRingUrlRunnable(KuRingDetailFragment fragment, String url)
  {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public void run()
  {
    // A null or blank URL counts as a failed set; with a URL, the download starts only when a
    // network is available, silently otherwise.
    if ((this.url != null) && (!"".equals(this.url.trim())))
    {
      if (NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
        this.fragment.startDownload();
    }
    else
    {
      this.fragment.toast(R.string.set_failed);
    }
  }
}
