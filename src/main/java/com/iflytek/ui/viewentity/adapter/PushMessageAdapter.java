/*
 * Shows pushed system messages through SimpleRowAdapter. It reads the picture, title and
 * description from the wrapped message and appends the formatted start date to the description. A
 * row tap goes to the SystemMessageClickListener along with its position.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;

import java.util.List;

/**
 * The system messages pushed to the user: title, description and date.
 */
public class PushMessageAdapter extends SimpleRowAdapter<BaiduSystemPushMessageWrapper> {
    private final SystemMessageClickListener listener;

    public PushMessageAdapter(List<BaiduSystemPushMessageWrapper> items, Context context,
            SystemMessageClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected String picOf(BaiduSystemPushMessageWrapper item) {
        // A wrapper with no message gets no picture and, in titleOf below, no title.
        return item.mMessage != null ? item.mMessage.mBigImgUrl : null;
    }

    @Override
    protected CharSequence titleOf(BaiduSystemPushMessageWrapper item) {
        return item.mMessage != null ? item.mMessage.mTitle : null;
    }

    @Override
    protected CharSequence descOf(BaiduSystemPushMessageWrapper item) {
        String date = item.getFormatStartDate();
        String desc = item.mMessage != null ? item.mMessage.mDescription : null;
        // With both present the result is the description, two spaces, then the date: "Hello" and
        // date D give "Hello  D". With one missing the other is returned alone; with both missing
        // the result is null.
        return date == null ? desc : (desc == null ? date : desc + "  " + date);
    }

    @Override
    protected void onRowClick(int position, BaiduSystemPushMessageWrapper item) {
        if (listener != null) {
            listener.onClickSystemMessageItem(position, item);
        }
    }
}
