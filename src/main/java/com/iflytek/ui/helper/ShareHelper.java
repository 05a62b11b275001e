package com.iflytek.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.stat.StatInfo;

/**
 * Shares a ring, an album or a page to WeChat (friends or moments), QQ, QZone or Sina Weibo.
 * The share SDKs cannot be had here (stand-in): every share reports "not done" to its listener,
 * with the platform (0 WeChat, 1 moments, 2 Weibo, 3 QQ, 4 QZone).
 */
public class ShareHelper {

    /** ShareHelper's own name for the listener. */
    public interface ShareListener extends OnShareListener {
    }

    public static final int WX = 0;
    public static final int WX_CIRCLE = 1;
    public static final int WEIBO = 2;
    public static final int QQ = 3;
    public static final int QZONE = 4;

    private final Context context;
    private final String imageUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StatInfo statInfo;
    private boolean released;

    public ShareHelper(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    /** iconRes: the picture sent when there is no imageUrl. */
    public ShareHelper(Context context, String imageUrl, int iconRes) {
        this(context, imageUrl);
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    /** The page is gone: no more results are told. */
    public void release() {
        released = true;
    }

    private void notDone(final int platform, final OnShareListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onShareFailed(platform);
                }
            }
        });
    }

    public void shareToWx(String title, String desc, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareToWxFriends(String title, String desc, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareToWeixin(String title, String desc, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareToWeixin(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareWeixin(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareRingToWxFriends(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX, listener);
    }

    public void shareToCircle(String title, String desc, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareToCircle(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareCircle(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareToWeixinCircle(String title, String desc, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareToWxCircle(String title, String desc, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareRingToWxCircle(String title, String desc, String musicUrl, String url, OnShareListener listener) {
        notDone(WX_CIRCLE, listener);
    }

    public void shareToQq(String title, String imageUrl, String url, String desc, OnShareListener listener) {
        notDone(QQ, listener);
    }

    public void shareToQQ(String title, String imageUrl, String url, String desc, OnShareListener listener) {
        notDone(QQ, listener);
    }

    public void shareQQ(String title, String imageUrl, String url, String desc, OnShareListener listener) {
        notDone(QQ, listener);
    }

    public void shareToQzone(String title, String imageUrl, String url, String desc, OnShareListener listener) {
        notDone(QZONE, listener);
    }

    public void shareToWeibo(String title, String desc, String text, String url, OnShareListener listener) {
        notDone(WEIBO, listener);
    }

    public void shareRingToWeibo(String title, String desc, String text, String musicUrl, String url,
            OnShareListener listener) {
        notDone(WEIBO, listener);
    }
}
