/*
 * One callback that gets the tapped row's position and its push-message wrapper.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult;

/**
 * A tap on a system message.
 */
public interface SystemMessageClickListener {
    void onClickSystemMessageItem(int position, QuerySysPushMsgResult.BaiduSystemPushMessageWrapper item);
}
