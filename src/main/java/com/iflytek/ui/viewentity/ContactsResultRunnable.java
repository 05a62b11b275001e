package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.data.ContactDataManager;

/**
 * UI-thread step after a contact fetch. It closes the wait dialog, shows a toast based on the
 * outcome, passes the list to the entity and clears the fetcher helper.
 */
class ContactsResultRunnable implements Runnable
{
    final ContactsFetchCallback listener;
    final WeiboFriends friends;

    ContactsResultRunnable(ContactsFetchCallback listener, WeiboFriends friends)
    {
        this.listener = listener;
        this.friends = friends;
    }

    @Override
    public void run()
    {
        listener.entity.dismissWaitDialog();
        if (friends != null && friends.hasFdsList())
        {
            // The success toast appears only when checkContacts returns false; an empty list gets
            // the no-contacts toast instead.
            if (!ContactDataManager.getInstance().checkContacts(listener.entity.mContext))
            {
                listener.entity.toast(R.string.start_getcontacts_success, "BaseBLIViewEntity::16");
            }
        }
        else
        {
            listener.entity.toast(R.string.no_contacts, "BaseBLIViewEntity::17");
        }

        listener.entity.onGetContactsSuccess(friends);
        // The helper reference is cleared on every path, including an empty result, and only after
        // onGetContactsSuccess has run.
        listener.entity.mContactsFetcherHelper = null;
    }
}
