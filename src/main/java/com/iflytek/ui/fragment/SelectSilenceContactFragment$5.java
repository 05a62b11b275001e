package com.iflytek.ui.fragment;

import android.content.DialogInterface;

import com.iflytek.utility.ContactsFetcher;

/**
 * Cancelling the wait dialog only sets the fetcher's cancelled flag; it does not stop a fetch
 * directly.
 */
class SelectSilenceContactFragment$5
  implements DialogInterface.OnCancelListener
{
  final SelectSilenceContactFragment fragment;
  final ContactsFetcher val$fetcherHelper;

  SelectSilenceContactFragment$5(SelectSilenceContactFragment paramSelectSilenceContactFragment, ContactsFetcher paramContactsFetcher)
  {
    this.fragment = paramSelectSilenceContactFragment;
    this.val$fetcherHelper = paramContactsFetcher;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.val$fetcherHelper.cancelled = true;
  }
}
