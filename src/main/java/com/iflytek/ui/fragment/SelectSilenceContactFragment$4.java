package com.iflytek.ui.fragment;

import com.iflytek.control.WaitDialog;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactsFetchListener;
import com.iflytek.utility.SingleNumContactInfo;

import java.util.List;

/**
 * Receives fetch results; only the single-number callback is used, and it moves the work to the UI
 * thread.
 */
class SelectSilenceContactFragment$4
  implements ContactsFetchListener
{
  final SelectSilenceContactFragment fragment;
  final WaitDialog val$dialog;

  SelectSilenceContactFragment$4(SelectSilenceContactFragment paramSelectSilenceContactFragment, WaitDialog paramWaitDialog)
  {
    this.fragment = paramSelectSilenceContactFragment;
    this.val$dialog = paramWaitDialog;
  }

  @Override
  public void onFetcherContactsComplete(List<ContactInfo> paramList)
  {
  }

  @Override
  public void onFetcherSingleNubContactsComplete(List<SingleNumContactInfo> paramList)
  {
    // The callback may come from a background thread, so views are only touched via runOnUiThread.
    this.fragment.mActivity.runOnUiThread(new SelectSilenceContactFragment$4$1(this, paramList));
  }
}
