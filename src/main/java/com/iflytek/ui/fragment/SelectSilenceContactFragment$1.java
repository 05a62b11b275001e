package com.iflytek.ui.fragment;

import com.iflytek.ui.MyApplication;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.SingleNumContactInfo;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Indexes contacts by number and pinyin, marks existing white-list entries as selected, and
 * rebuilds the white list from them.
 */
class SelectSilenceContactFragment$1
  implements Runnable
{
  final SelectSilenceContactFragment fragment;

  SelectSilenceContactFragment$1(SelectSilenceContactFragment paramSelectSilenceContactFragment)
  {
    this.fragment = paramSelectSilenceContactFragment;
  }

  @Override
  public void run()
  {
    int i = this.fragment.mContactList.size();
    PhoneNoDisturb localPhoneNoDisturb = MyApplication.getInstance().getPhoneNoDisturb();
    int j;
    if ((localPhoneNoDisturb.mWhiteMap == null) || (localPhoneNoDisturb.mWhiteMap.isEmpty()))
      j = 1;
    else
      j = 0;
    // The OK-button message codes depend on whether a white list already exists.
    if (j != 0)
      this.fragment.mHandler.sendEmptyMessage(-103);
    else
      this.fragment.mHandler.sendEmptyMessage(-104);
    List<SingleNumContactInfo> localGroup = new ArrayList(10);
    for (int m = 0; m < i; m++)
    {
      SingleNumContactInfo localSingleNumContactInfo = this.fragment.mContactList.get(m);
      ArrayList<Integer> localIndexList = null;
      if (this.fragment.mNumberIndexMap.containsKey(localSingleNumContactInfo.mNumber))
        localIndexList = this.fragment.mNumberIndexMap.get(localSingleNumContactInfo.mNumber);
      if (localIndexList == null)
        localIndexList = new ArrayList();
      // Records every index per number so duplicate numbers can be merged and toggled together.
      localIndexList.add(Integer.valueOf(m));
      this.fragment.mNumberIndexMap.put(localSingleNumContactInfo.mNumber, localIndexList);
      if (j == 0)
      {
        if (localPhoneNoDisturb.mWhiteMap.containsKey(localSingleNumContactInfo.getPhoneNumber()))
        {
          localSingleNumContactInfo.mSelected = true;
          // A later contact with an already selected number is merged as "first/next" into the
          // first index's entry.
          if (localIndexList.size() > 1)
          {
            SingleNumContactInfo localSingleNumContactInfo2 = this.fragment.mSelMap.get(localIndexList.get(0));
            SingleNumContactInfo localSingleNumContactInfo3 = new SingleNumContactInfo();
            localSingleNumContactInfo3.mNumber = localSingleNumContactInfo2.mNumber;
            localSingleNumContactInfo3.mName = (localSingleNumContactInfo2.mName + "/" + localSingleNumContactInfo.mName);
            this.fragment.mSelMap.put(localIndexList.get(0), localSingleNumContactInfo3);
          }
          else
          {
            this.fragment.mSelMap.put(Integer.valueOf(m), localSingleNumContactInfo);
          }
        }
        // Cleared only when a white list exists.
        localSingleNumContactInfo.mHasSetRing = false;
      }
      PinyinUtils.addIndex(localSingleNumContactInfo.mName, localSingleNumContactInfo);
      String str = localSingleNumContactInfo.mNamePinYinPrefix;
      if (StringUtils.isEmpty(str))
        str = "#";
      // Keeps the first index per letter, in both the live and the initial map.
      if (!this.fragment.mPosMap.containsKey(str))
      {
        this.fragment.mPosMap.put(str, m);
        this.fragment.mInitPosMap.put(str, m);
      }
      localGroup.add(localSingleNumContactInfo);
      // Sends a group after indexes 10, 20, …; the first group holds 11 contacts, later ones 10.
      if ((m > 0) && (m % 10 == 0))
      {
        this.fragment.mHandler.sendMessage(this.fragment.mHandler.obtainMessage(-100, localGroup));
        localGroup = new ArrayList(10);
        if (m < i - 1)
          localGroup = new ArrayList(10);
      }
    }
    if (this.fragment.mSelMap != null)
    {
      // Sorted keys keep the rebuilt white list in contact order.
      List<Integer> localKeyList = new ArrayList(this.fragment.mSelMap.keySet());
      Collections.sort(localKeyList);
      LinkedHashMap localLinkedHashMap = new LinkedHashMap();
      for (Integer localInteger : localKeyList)
      {
        SingleNumContactInfo localSingleNumContactInfo1 = this.fragment.mSelMap.get(localInteger);
        localLinkedHashMap.put(localSingleNumContactInfo1.mNumber, localSingleNumContactInfo1.mName);
      }
      if (localPhoneNoDisturb != null)
      {
        if (localPhoneNoDisturb.mWhiteMap == null)
          localPhoneNoDisturb.mWhiteMap = new LinkedHashMap();
        // The white list is replaced with numbers and names derived from the current contacts.
        localPhoneNoDisturb.mWhiteMap.clear();
        localPhoneNoDisturb.mWhiteMap.putAll(localLinkedHashMap);
      }
    }
    this.fragment.mPYInited = true;
    // the last group is always sent, even when empty, so the wait dialog gets dismissed
    this.fragment.mHandler.sendMessage(this.fragment.mHandler.obtainMessage(-101, localGroup));
  }
}
