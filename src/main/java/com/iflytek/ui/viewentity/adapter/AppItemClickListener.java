/*
 * AppListAdapter calls this with the tapped row's position and item.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryapplist.AppItem;

/**
 * A tap on a recommended app.
 */
public interface AppItemClickListener {
    void onClickAppItem(int position, AppItem appItem);
}
