/*
 * Shows the user's push messages as rows through SimpleRowAdapter's hooks. The picture and title
 * come from the sending author, and the description comes from the message. getView adds tap
 * handling on the picture and title, and row taps arrive in onRowClick. All three report to the
 * OnClickMessageListener, which may be null.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.SimpleRowAdapter;

import java.util.List;

/**
 * The user's messages: who sent it and what it says. A tap on the sender's picture or name opens
 * the sender; a tap on the row opens the message.
 */
public class UserMessageAdapter extends SimpleRowAdapter<BaiduUserPushMessageWrapper> {

    /**
     * Taps in the message list.
     */
    public interface OnClickMessageListener {
        void onClickAuthor(int position);

        void onClickNickName(int position);

        /**
         * Receives the tapped message itself as well as its position.
         */
        void onClickUserMessageItem(int position, BaiduUserPushMessageWrapper message);

        /** The notice button of the page (for system notices). */
        void onClickNoticeBt();
    }

    private final OnClickMessageListener listener;
    final int iconWidth;

    public UserMessageAdapter(List<BaiduUserPushMessageWrapper> items, Context context, int iconWidth,
            OnClickMessageListener listener) {
        super(context, items);
        this.iconWidth = iconWidth;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object rather than a copy, then asks the views to redraw.
     */
    public void replaceInfo(List<BaiduUserPushMessageWrapper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are set again on every call because a recycled row still carries listeners
        // bound to an older position. The new listeners capture this call's position.
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.row_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAuthor(position);
                }
            }
        });
        view.findViewById(R.id.row_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickNickName(position);
                }
            }
        });
        return view;
    }

    @Override
    protected String picOf(BaiduUserPushMessageWrapper item) {
        // A message without an author gets a null picture and a null title.
        return item.mSendAuthor != null ? item.mSendAuthor.mUserPic : null;
    }

    @Override
    protected CharSequence titleOf(BaiduUserPushMessageWrapper item) {
        return item.mSendAuthor != null ? item.mSendAuthor.mUserName : null;
    }

    @Override
    protected CharSequence descOf(BaiduUserPushMessageWrapper item) {
        if (item.mMessage == null) {
            return null;
        }
        // The description is preferred and the title is the fallback; a message with neither, or
        // no message at all, gives null.
        return item.mMessage.mDescription != null ? item.mMessage.mDescription : item.mMessage.mTitle;
    }

    @Override
    protected void onRowClick(int position, BaiduUserPushMessageWrapper item) {
        if (listener != null) {
            listener.onClickUserMessageItem(position, item);
        }
    }
}
