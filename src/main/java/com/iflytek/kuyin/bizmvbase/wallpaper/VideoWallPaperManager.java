/*
 * Sets and tracks the app's live video wallpaper, stored as JSON in shared preferences under two
 * keys: pending holds the item handed to the system preview, and using holds the one in effect.
 * setWallPaper either swaps the using item directly when VideoWallPaperService is already the live
 * wallpaper, or stores the item as pending and opens the system live-wallpaper picker.
 * VideoWallPaperService reads the items back through getWallpaper. The other methods show the
 * share prompt, the share dialog, a stats event and an invalid-video alert.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.lib.view.CustomAskDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频壁纸：设置、记录正在使用的壁纸、设置后的分享
 */
public class VideoWallPaperManager {
    /**
     * 系统动态壁纸预览页的请求码，结果回到页面的onActivityResult
     */
    public static final int REQUEST_CODE_SET_WALLPAPER = 1000;
    /**
     * Must match the wallpaper service class name, because both the running-wallpaper check and
     * the picker component use it.
     */
    public static final String SERVICE_NAME = "com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperService";
    private static final String KEY_USING_WALLPAPER = "key_using_video_wallpaper";
    private static final String KEY_PENDING_WALLPAPER = "key_pending_video_wallpaper";

    /**
     * 设置视频壁纸
     *
     * @return 0：手机没有动态壁纸预览页，不支持；1：已打开系统预览页，结果在onActivityResult里；2：视频壁纸已在使用，直接换成了新的视频
     */
    public static int setWallPaper(Activity activity, WallpaperItem wallpaper) {
        if (activity == null || wallpaper == null) {
            return 0;
        }
        WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
        // The service is already the live wallpaper, so only the stored item changes. A running
        // engine is not notified, and reads the new item on its next surface creation.
        if (info != null && SERVICE_NAME.equals(info.getServiceName())) {
            saveUsingWallpaper(activity, wallpaper);
            return 2;
        }
        // Saved before the resolve check, so pending is written even when 0 is returned.
        new SharedPreferencesUtils(activity).put(KEY_PENDING_WALLPAPER, JSONHelper.toJSONString(wallpaper));
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getPackageName(), SERVICE_NAME));
        // No activity on this device handles the live-wallpaper change intent.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return 0;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER);
        return 1;
    }

    /**
     * 要放的视频壁纸：系统预览页里是待设置的那个，否则是正在使用的（还没有时也是待设置的）
     */
    static WallpaperItem getWallpaper(Context context, boolean preview) {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context);
        // Example: with nothing stored as using yet, a non-preview engine also reads the pending
        // item.
        String json = preview ? null : prefs.getString(KEY_USING_WALLPAPER);
        if (json == null || json.length() == 0) {
            json = prefs.getString(KEY_PENDING_WALLPAPER);
        }
        // Returns null when neither key holds any text.
        return json == null || json.length() == 0 ? null : JSONHelper.parseObject(json, WallpaperItem.class);
    }

    /**
     * 记下正在使用的视频壁纸
     */
    public static void saveUsingWallpaper(Context context, WallpaperItem wallpaper) {
        if (context != null && wallpaper != null) {
            new SharedPreferencesUtils(context).put(KEY_USING_WALLPAPER, JSONHelper.toJSONString(wallpaper));
        }
    }

    /**
     * 设置成功后询问是否分享
     */
    public static void shareLocalWallPaper(Context context, CustomAskDialog.OnAskDlgListener listener) {
        if (context == null) {
            return;
        }
        CustomAskDialog dialog = new CustomAskDialog(context, "设置成功",
                context.getString(R.string.biz_mv_wallpaper_share_tip), "分享", "不了", false);
        dialog.setListener(listener);
        dialog.show();
    }

    public static void doShare(Context context, WallpaperItem wallpaper, String shareType, String locPage,
                               StatsEntryInfo entryInfo, KuyinShareDialog.OnShareListener listener) {
        if (context == null) {
            return;
        }
        KuyinShareDialog dialog = new KuyinShareDialog(context, new KuyinShareDialog.NotShared(context, listener));
        dialog.show();
    }

    public static void onClickShareEvent(String locPage, StatsEntryInfo entryInfo) {
        Map<String, String> args = new HashMap<>();
        args.put("d_srcpage", locPage);
        // Logs the share click, with the page as d_srcpage.
        StatsHelper.onOptEvent("FT10015", args);
    }

    public static void showLocalVideoInvalidDialog(Context context) {
        if (context != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(context,
                    context.getString(R.string.biz_mv_tip_localvideo_wallpaper_invalid));
            dialog.show();
        }
    }
}
