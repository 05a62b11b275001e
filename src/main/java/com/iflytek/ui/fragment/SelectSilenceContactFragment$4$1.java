package com.iflytek.ui.fragment;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.ContactFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread after a fetch: refreshes the shared cache, then starts indexing, or shows
 * a toast when no contacts came back.
 */
class SelectSilenceContactFragment$4$1
  implements Runnable
{
  final SelectSilenceContactFragment$4 this$0;
  final List val$list;

  SelectSilenceContactFragment$4$1(SelectSilenceContactFragment$4 paramListener, List paramList)
  {
    this.this$0 = paramListener;
    this.val$list = paramList;
  }

  @Override
  public void run()
  {
    ContactDataManager.getInstance();
    // The refresh happens before the dialog is dismissed, whether or not any contacts were
    // returned.
    ContactDataManager.refreshContacts(this.this$0.fragment.mActivity);
    this.this$0.val$dialog.dismiss();
    if ((this.val$list != null) && (this.val$list.size() > 0))
    {
      this.this$0.fragment.mContactList.clear();
      this.this$0.fragment.mContactList.addAll(this.val$list);
      this.this$0.fragment.mContactFilter = new ContactFilter(this.this$0.fragment.mContactList, this.this$0.fragment);
      this.this$0.fragment.mCurrentList = new ArrayList(this.this$0.fragment.mContactList.size());
      CacheForEverHelper.runAsync(this.this$0.fragment.mInitPYTask);
      return;
    }
    this.this$0.fragment.toast("未获取到联系人");
  }
}
