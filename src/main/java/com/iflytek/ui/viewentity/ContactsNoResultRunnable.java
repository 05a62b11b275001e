package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Runs on the UI thread when no contacts came back: it closes the wait dialog and shows the
 * no-contacts toast under its own tag.
 */
class ContactsNoResultRunnable implements Runnable
{
    final ContactsFetchCallback listener;

    ContactsNoResultRunnable(ContactsFetchCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.entity.dismissWaitDialog();
        listener.entity.toast(R.string.no_contacts, "BaseBLIViewEntity::18");
    }
}
