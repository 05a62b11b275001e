/*
 * Checks the ring URL given at construction before the ring manager fragment downloads. A usable
 * URL and an available network lead to startDownload, which receives no URL from this class.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils;

class RingManagerFragment$DownloadRingUrlRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  /**
   * Only tested for null or blank, and never passed on.
   */
  final String url;

  RingManagerFragment$DownloadRingUrlRunnable(RingManagerFragment fragment, String url)
  {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public void run()
  {
    // A null or blank URL shows a failure toast. Without a network nothing starts, and no message
    // is shown.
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
