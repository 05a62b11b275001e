package com.iflytek.ui.fragment;

import java.util.List;

/**
 * Swaps in a filtered list and scrolls to the top; posted after mPosMap is rebuilt for that list.
 */
class SelectSilenceContactFragment$2
  implements Runnable
{
  final SelectSilenceContactFragment fragment;
  final List val$list;

  SelectSilenceContactFragment$2(SelectSilenceContactFragment paramSelectSilenceContactFragment, List paramList)
  {
    this.fragment = paramSelectSilenceContactFragment;
    this.val$list = paramList;
  }

  @Override
  public void run()
  {
    this.fragment.mCurrentList = this.val$list;
    this.fragment.mAdapter.setData(this.fragment.mCurrentList);
    this.fragment.mListView.setSelection(0);
  }
}
