/*
 * Shows message kinds as rows through SimpleRowAdapter's hooks: no picture, the kind's title, and
 * its unread count as the description. A row tap passes the kind to the listener, if one was
 * given.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result.UserMessageCategory;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.adapter.SimpleRowAdapter;

import java.util.List;

/**
 * The kinds of messages about the user, each with its count of unread messages.
 */
public class UserMsgCategoryAdapter extends SimpleRowAdapter<UserMessageCategory> {

    /**
     * A tap on a kind of messages.
     */
    public interface OnUserMsgCategoryListener {
        void onClickUserMsgCategory(UserMessageCategory data);
    }

    private final OnUserMsgCategoryListener listener;

    public UserMsgCategoryAdapter(List<UserMessageCategory> items, OnUserMsgCategoryListener listener) {
        // Built on the application context from MyApplication rather than on a caller's context.
        super(MyApplication.getInstance(), items);
        this.listener = listener;
    }

    public void replaceData(List<UserMessageCategory> items) {
        // Keeps the caller's list object rather than a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String picOf(UserMessageCategory item) {
        return null;
    }

    @Override
    protected CharSequence titleOf(UserMessageCategory item) {
        return item.mTitle;
    }

    @Override
    protected CharSequence descOf(UserMessageCategory item) {
        // A count of 3 shows as "3"; a count of 0 or below gives null, so a kind with no unread
        // messages shows no count.
        return item.mUnReadCount > 0 ? String.valueOf(item.mUnReadCount) : null;
    }

    @Override
    protected void onRowClick(int position, UserMessageCategory item) {
        if (listener != null) {
            listener.onClickUserMsgCategory(item);
        }
    }
}
