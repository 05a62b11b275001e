/*
 * Runs a confirmed ringtone deletion: on OK it stores the row index in the fragment and asks the
 * fragment to remove the item by its id, while cancel does nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

class RingManagerCRAdapterConfirmListener
  implements ConfirmListener
{
  final RingManagerCRAdapterListener listener;
  final int position;
  final RingResItem info;

  RingManagerCRAdapterConfirmListener(RingManagerCRAdapterListener listener, int position, RingResItem info)
  {
    this.listener = listener;
    this.position = position;
    this.info = info;
  }

  public void onClickOk()
  {
    // The index is stored before removeCRItem is called, so the fragment already holds the row
    // when removal starts.
    this.listener.fragment.mRemoveIndex = this.position;
    String id = this.info.getId();
    this.listener.fragment.removeCRItem(id);
  }

  public void onClickCancel()
  {
  }
}
