/*
 * Hands the items, context and listener straight to PushMessageAdapter and adds no method of its
 * own. Its listener interface only extends SystemMessageClickListener.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;

import java.util.List;

/**
 * The system messages on the recommend-message page.
 */
public class SysPushMsgAdapter extends PushMessageAdapter {

    /**
     * A tap on a system message.
     */
    public interface OnSystemMessageItemClickListener extends SystemMessageClickListener {
    }

    public SysPushMsgAdapter(List<BaiduSystemPushMessageWrapper> items, Context context,
            OnSystemMessageItemClickListener listener) {
        super(items, context, listener);
    }
}
