/*
 * Routes one local "load more" broadcast action to a single listener through one shared instance.
 * registerMvBroadcast unregisters any earlier receiver and stores the new fragment and listener.
 * It then registers a fresh receiver with the fragment's LocalBroadcastManager. That receiver
 * calls the stored listener, and unRegisterBroadcast removes it through the stored fragment's
 * context.
 */
package com.iflytek.kuyin.bizmvring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.lib.view.BaseFragment;

public class MvBroadCastMgr {
    private BaseFragment mFragment;
    private IMvBroadcastInter mListener;
    private static MvBroadCastMgr instance;
    private LoadMoreReceiver mReceiver;

    /**
     * Creates the instance lazily on first call, so every caller shares the same fragment,
     * listener and receiver state.
     */
    public static MvBroadCastMgr getInstance() {
        if (instance == null) {
            instance = new MvBroadCastMgr();
        }
        return instance;
    }

    public void registerMvBroadcast(BaseFragment fragment, IMvBroadcastInter listener) {
        // Removes the old receiver through the old fragment's context before the fields are
        // replaced, so only the latest listener is called.
        if (mReceiver != null && mFragment != null && mFragment.getContext() != null) {
            LocalBroadcastManager.getInstance(mFragment.getContext()).unregisterReceiver(mReceiver);
        }
        mFragment = fragment;
        mListener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.ringdiy.load_more_simple");
        mReceiver = new LoadMoreReceiver();
        // With a null fragment or one without a context, the receiver is created but never
        // registered.
        if (mFragment != null && mFragment.getContext() != null) {
            LocalBroadcastManager.getInstance(mFragment.getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }

    public void unRegisterBroadcast() {
        if (mReceiver != null && mFragment != null && mFragment.getContext() != null) {
            LocalBroadcastManager.getInstance(mFragment.getContext()).unregisterReceiver(mReceiver);
        }
    }

    private class LoadMoreReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads mListener when the broadcast arrives, so it calls whichever listener the
            // latest registration stored.
            mListener.loadMoreData();
        }
    }

}
