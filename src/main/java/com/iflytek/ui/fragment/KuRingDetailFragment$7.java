package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils;

class KuRingDetailFragment$7
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final String val$url;

  KuRingDetailFragment$7(KuRingDetailFragment fragment, String url)
  {
    this.this$0 = fragment;
    this.val$url = url;
  }

  @Override
  public void run()
  {
    // A null or blank URL counts as a failed set; with a URL, the download starts only when a
    // network is available, silently otherwise.
    if ((this.val$url != null) && (!"".equals(this.val$url.trim())))
    {
      if (NetworkUtils.isNetworkAvailable(this.this$0.mActivity))
        this.this$0.startDownload();
    }
    else
    {
      this.this$0.toast(R.string.set_failed);
    }
  }
}
