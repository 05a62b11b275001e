/*
 * Starts a version check through the Baidu AI update SDK and reports the outcome to an
 * UpdateListener. checkUpdate hands the SDK a callback that holds the listener weakly, and when
 * the SDK answers, the callback turns its result into one onCheckResult call.
 */
package com.iflytek.baidu;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.aiupdatesdk.CheckUpdateCallback;
import com.baidu.aiupdatesdk.UpdateInfo;
import com.iflytek.update.UpdateListener;

import java.lang.ref.WeakReference;

public class BaiDuUpdateManager {

    private static final String TAG = "BaiDuUpdateManager";

    /**
     * 检查是否有新版本可以升级
     *
     * @param listener
     * @param context
     */
    public static void checkUpdate(UpdateListener listener, Context context) {
        // With a null context no check is started and the listener is never called.
        if (context != null) {
            Log.e(TAG, "开始检查更新");
            AIUpdateSDK.updateCheck(context, new MyCPCheckUpdateCallback(listener));
        }
    }


    private static class MyCPCheckUpdateCallback implements CheckUpdateCallback {

        private WeakReference<UpdateListener> mListenerRf;
        /**
         * 构造方法
         *
         * @param listener 库内listener
         */
        public MyCPCheckUpdateCallback(UpdateListener listener) {
            // Held weakly so a pending check does not keep the listener alive; if it has been
            // collected before the SDK answers, the result is dropped.
            mListenerRf = new WeakReference<>(listener);
        }

        @Override
        public void onCheckUpdateCallback(UpdateInfo info) {
            Log.e(TAG, "info: " + info);
            if (info != null) {
                boolean forceUpdate = info.isForceUpdate();
                String version = info.getVersion();
                String changelog = info.getChangeLog();
                // The change log is parsed as HTML and reduced to plain text, so markup does not
                // reach the listener.
                Spanned html = Html.fromHtml(changelog);
                String description = html.toString();
                if (mListenerRf != null && mListenerRf.get() != null) {
                    // 这里只给出了几个简单的参数，目前尚不包括安装包大小等信息
                    mListenerRf.get().onCheckResult(true, forceUpdate, version, description);
                }
            } else {
                // A null info is reported as no update, with no version and no description.
                if (mListenerRf != null && mListenerRf.get() != null) {
                    mListenerRf.get().onCheckResult(false, false, null, null);
                }
            }
        }
    }

}
