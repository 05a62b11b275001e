package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils;

class RingManagerFragment$17
  implements Runnable
{
  final RingManagerFragment this$0;
  final String val$url;

  RingManagerFragment$17(RingManagerFragment fragment, String url)
  {
    this.this$0 = fragment;
    this.val$url = url;
  }

  @Override
  public void run()
  {
    // A null or blank URL shows a failure toast. Without a network nothing starts, and no message
    // is shown.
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
