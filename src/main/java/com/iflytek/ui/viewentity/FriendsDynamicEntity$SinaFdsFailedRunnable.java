/*
 * Reports that fetching Sina Weibo friends failed: it closes the wait dialog and shows the
 * no-friends message through the entity's toast helper.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class FriendsDynamicEntity$SinaFdsFailedRunnable
  implements Runnable
{
  final SinaFdsListener listener;

  FriendsDynamicEntity$SinaFdsFailedRunnable(SinaFdsListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Unlike the token-expired case, no Sina auth is cleared here.
    this.listener.entity.dismissWaitDialog();
    // The no_weibo_fds string is a format pattern; the dym_title_sina text fills its placeholder.
    String str = String.format(this.listener.entity.mContext.getString(R.string.no_weibo_fds), this.listener.entity.mContext.getString(R.string.dym_title_sina));
    this.listener.entity.toast(str);
  }
}
