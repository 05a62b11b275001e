package com.iflytek.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开网页
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /** 打开失败（空地址、没有浏览器）时返回 false */
    public static boolean openUrl(Context context, String url) {
        if (context == null || url == null || url.trim().length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean open(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean openBrowser(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean openInBrowser(Context context, String url) {
        return openUrl(context, url);
    }
}
