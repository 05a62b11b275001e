/*
 * Groups the current play category, the index within it, the adapter showing the list and the
 * notification ring item into one mutable value.
 */
package com.iflytek.phoneshow.player.activity;

import android.widget.BaseAdapter;

import com.iflytek.phoneshow.player.utilty.PlayNotificationRingItem;

public class PlayDetailData {
    public int mCurPlayCat;
    public int mCurPlayIndex;
    public BaseAdapter mCurPlayAdatper;
    public PlayNotificationRingItem mPlayNotiItem;
    
    public PlayDetailData(int catogory,int index,BaseAdapter adapter, PlayNotificationRingItem item){
        mCurPlayCat = catogory;
        mCurPlayIndex = index;
        mCurPlayAdatper = adapter;
        mPlayNotiItem = item;
    }
}
