/*
 * Applies one ring file to each contact in turn from run(). It marks successful contacts with the
 * ring path and name and passes them to the listener when the loop ends. Other threads stop it
 * through the volatile cancelled and stopRequested flags.
 */
package com.iflytek.utility;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程里给一批联系人设同一个铃声；设好的联系人记下铃声，完成后交给 listener
 */
public class SetRingHelper implements Runnable {

    public interface OnSetRingListener {
        /** list：设成功的联系人 */
        void OnSetRingComplete(List<ContactInfo> list);
    }

    public OnSetRingListener listener;
    public String ringPath;
    public String ringName;
    public List<ContactInfo> contacts;
    public Activity activity;
    public Context context;
    public Thread thread;
    public volatile boolean running;
    /** 取消：设置在下一个联系人前停下，不回调 */
    public volatile boolean cancelled;
    public volatile boolean stopRequested;

    private boolean isStopped() {
        return cancelled || stopRequested;
    }

    @Override
    public void run() {
        // Prefers the activity as context and falls back to context. With neither, or with no
        // contacts, it returns without calling the listener.
        Context ctx = activity != null ? activity : context;
        List<ContactInfo> done = new ArrayList<ContactInfo>();
        try {
            if (ctx == null || contacts == null) {
                return;
            }
            boolean hasShield = AppUtil.isAppInstalled(ctx, "com.ali.money.shield");
            // Iterates over a copy, so changes to the shared list during the loop do not affect
            // it.
            for (ContactInfo contact : new ArrayList<ContactInfo>(contacts)) {
                if (isStopped()) {
                    return;
                }
                if (RingSetUtil.setContactRingtone(ctx, ringPath, ringName, contact.getId(), hasShield)) {
                    contact.mHasSetRing = true;
                    contact.mRingPath = ringPath;
                    contact.mRingName = ringName;
                    done.add(contact);
                }
            }
            if (!isStopped() && listener != null) {
                listener.OnSetRingComplete(done);
            }
        } finally {
            // running is cleared on every exit path, including early returns and exceptions.
            running = false;
        }
    }
}
