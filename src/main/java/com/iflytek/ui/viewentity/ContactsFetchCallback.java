/*
 * Turns fetched single-number contacts into a WeiboFriends list, keeping only 11-digit numbers
 * that do not start with 0. A non-empty list is cached, and the outcome is posted to the UI thread
 * through ContactsResultRunnable or ContactsNoResultRunnable. Contact sync with ContactDataManager
 * runs after either branch. The full-contact callback is left empty.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactsFetcherListener;
import com.iflytek.utility.SingleNumContactInfo;

import java.util.List;

class ContactsFetchCallback implements ContactsFetcherListener
{
    final BaseBLIViewEntity entity;
    ContactsFetchCallback(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onFetcherContactsComplete(List<ContactInfo> contacts)
    {
    }

    @Override
    public void onFetcherSingleNubContactsComplete(List<SingleNumContactInfo> contacts)
    {
        // A null or empty list goes straight to the no-result runnable. A non-empty list that
        // filters down to nothing still takes the result path, carrying an empty WeiboFriends.
        if (null != contacts && contacts.size() > 0)
        {
            WeiboFriends friends = new WeiboFriends();
            for (SingleNumContactInfo info : contacts)
            {
                // 过滤手机号码
                if (!info.getPhoneNumber().startsWith("0") && info.getPhoneNumber().length() == 11)
                {
                    WeiboFriend wf = new WeiboFriend();
                    wf.setAccount(info.getPhoneNumber());
                    wf.setNickName(info.getContactName());
                    friends.addFriends(wf);
                }
            }

            // Only a non-empty list is tagged with account type "1" and stored under the
            // "list_type_phonefds" cache key.
            if (friends.hasFdsList())
            {
                friends.setAccType("1");
                AudioInfoCache.put(friends, "list_type_phonefds");
            }

            entity.mActivity.runOnUiThread(new ContactsResultRunnable(this, friends));
        }
        else
        {
            entity.mActivity.runOnUiThread(new ContactsNoResultRunnable(this));
        }

        ContactDataManager.getInstance();
        ContactDataManager.syncContacts(entity.mContext);
    }
}
