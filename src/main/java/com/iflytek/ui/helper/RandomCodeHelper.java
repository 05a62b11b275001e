/*
 * Reads a verification code from incoming SMS. register attaches one inbox observer, and start
 * sets when messages begin to count. Each inbox change has readLatest check the newest message
 * since then and hand any new code to the listener. The single shared instance keeps its listener,
 * start time and last code until they are replaced or cleared.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Waits for the SMS with the verification code after the code was asked for (start): the first
 * new message in the inbox that holds 4 to 6 digits gives the code to the listener.
 */
public class RandomCodeHelper {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject digit runs longer than six, so a seven-digit number yields no code.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private static RandomCodeHelper instance;

    private RandomCodeListener listener;
    private Context context;
    private ContentObserver observer;
    private long startTime;
    private String lastCode;

    public static synchronized RandomCodeHelper getInstance() {
        if (instance == null) {
            instance = new RandomCodeHelper();
        }
        return instance;
    }

    public void setListener(RandomCodeListener listener) {
        this.listener = listener;
    }

    /** Forgets the code read before. */
    public void clear() {
        lastCode = null;
    }

    /** Watches the SMS inbox (once). */
    public void register(Context context) {
        if (observer != null) {
            return;
        }
        this.context = context.getApplicationContext();
        // The main-looper handler runs onChange on the main thread, and with it the query and the
        // listener call.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                readLatest();
            }
        };
        try {
            this.context.getContentResolver().registerContentObserver(SMS_INBOX, true, observer);
        } catch (Exception e) {
            // Left null so that a later register call can try again.
            observer = null;
        }
    }

    /** Messages from now on count. */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    private void readLatest() {
        if (context == null || listener == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // Rows come newest first, and only the first row's first match is used.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "body", "date" }, "date>=?",
                    new String[] { String.valueOf(startTime) }, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher m = CODE.matcher(cursor.getString(0));
                // A repeated change for the same message is not reported twice; clear lets an
                // equal code through again.
                if (m.find() && !m.group(1).equals(lastCode)) {
                    lastCode = m.group(1);
                    listener.onRandomCodeReceived(lastCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
