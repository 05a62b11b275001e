package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class FriendsDynamicEntity$7$3
  implements Runnable
{
  final SinaFdsListener this$1;

  FriendsDynamicEntity$7$3(SinaFdsListener listener)
  {
    this.this$1 = listener;
  }

  @Override
  public void run()
  {
    this.this$1.entity.dismissWaitDialog();
    // The no_weibo_fds string is a format pattern; the dym_title_sina text fills its placeholder.
    String str = String.format(this.this$1.entity.mContext.getString(R.string.no_weibo_fds), this.this$1.entity.mContext.getString(R.string.dym_title_sina));
    this.this$1.entity.toast(str);
  }
}
