/*
 * Keeps per-platform bound flags in the private "share_bind" preferences, keyed by platform name,
 * and offers posting, SMS invitations and friend-list requests. ShareHelper writes the flags when
 * an authorization completes. The bound checks read them and return false for a null context.
 * Tencent Weibo posts are queued on one ShareQueueTaskPool, created and started on first use. Sina
 * posting and account adding start a Sina authorization through ShareHelper with no callback, so
 * only the bound flag records the outcome.
 */
package com.iflytek.ui.sharehelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.iflytek.share.ShareQueueTaskPool;
import com.iflytek.share.ShareTask;
import com.iflytek.share.ShareToTencentWeiboTask;

/**
 * Which Weibo platforms the user has bound on this phone, posts to them and invitations to
 * friends. The Weibo friends lists come from the platforms' SDKs, which this client has no access
 * to: fetching them reports a failure.
 */
public class ShareHelper2 {

    private static final String PREFS = "share_bind";
    private static final String SINA = "sina_weibo";
    private static final String TENCENT = "tencent_weibo";

    /**
     * Created lazily by getInstance(); it owns the shared task pool.
     */
    private static ShareHelper2 instance;

    private ShareQueueTaskPool taskPool;

    public static synchronized ShareHelper2 getInstance() {
        if (instance == null) {
            instance = new ShareHelper2();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void setBound(Context context, String platform, boolean bound) {
        // commit() writes synchronously, so the next bound check already sees the new value.
        prefs(context).edit().putBoolean(platform, bound).commit();
    }

    public static boolean isSinaBound(Context context) {
        // A null context gives false without touching preferences. The default is false, so a
        // platform never bound reads as unbound.
        return context != null && prefs(context).getBoolean(SINA, false);
    }

    public static boolean isTencentBound(Context context) {
        return context != null && prefs(context).getBoolean(TENCENT, false);
    }

    public static boolean isSinaAvailable(Context context) {
        // The available checks are the bound checks; no other condition is consulted.
        return isSinaBound(context);
    }

    public static boolean isTencentAvailable(Context context) {
        return isTencentBound(context);
    }

    public static void setTencentBound(Context context, boolean bound) {
        setBound(context, TENCENT, bound);
    }

    public static void clearTencentAuth(Context context, boolean keepBinding) {
        // keepBinding true makes this a no-op; false clears the Tencent flag.
        if (!keepBinding) {
            setTencentBound(context, false);
        }
    }

    public static void clearSinaAuth() {
        clearSinaBinding();
    }

    public static void clearSinaBinding() {
        // Uses the application instance as context, so it can be called without one.
        setBound(com.iflytek.ui.MyApplication.getInstance(), SINA, false);
    }

    /** Opens the SMS editor with the text for the number. */
    public static void sendSms(Context context, String number, String content) {
        // A null number becomes "smsto:" with no recipient, leaving the user to choose one.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the editor.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number != null ? number : "")));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * synchronized, so two first posts cannot each create and start a pool; every later task goes
     * to the same pool.
     */
    private synchronized void queue(ShareTask task) {
        if (taskPool == null) {
            taskPool = new ShareQueueTaskPool();
            taskPool.start();
        }
        taskPool.addTask(task);
    }

    /** Posts the text to Tencent Weibo. */
    public void shareText(Context context, String content, ShareTask.ShareContentListener listener) {
        ShareToTencentWeiboTask task = new ShareToTencentWeiboTask(context);
        task.setShareContent(content);
        task.setShareContentListener(listener);
        queue(task);
    }

    public void shareToTencent(Context context, String status) {
        // Passes no listener, so the outcome of the post is reported to no one.
        shareText(context, status, null);
    }

    public void sendWeiboInvite(Context context, String content, ShareTask.ShareContentListener listener) {
        shareText(context, content, listener);
    }

    /** Posting to Sina Weibo goes through its SSO login first. */
    public void shareToSina(Context context) {
        authorizeSina(context);
    }

    public void addSinaAccount(Context context) {
        authorizeSina(context);
    }

    public void authorizeSina(Context context) {
        // The null callback means no one hears the outcome; only the bound flag changes, if the
        // SDK reports completion.
        ShareHelper.getInstance().authorizeSinaWeibo(context, null);
    }

    public void fetchSinaFriends(WbFdsListener listener) {
        // Calls start and then failure immediately on the caller's thread; a null listener makes
        // this a no-op.
        if (listener != null) {
            listener.onGetWbFdsStart();
            listener.onGetWbFdsFailed();
        }
    }

    public void fetchTencentFriends(Context context, WbFdsListener listener) {
        // The context is unused; the Tencent request gets the same immediate failure as the Sina
        // one.
        fetchSinaFriends(listener);
    }
}
