/*
 * Handles three broadcast actions that show or dismiss a pop-up: a share window added straight to
 * the WindowManager, or a wakeup dialog used whenever ShareWindowDialog.obtain returns null. The
 * action string picks the branch, and the integer call-type extra is handed only to the wakeup
 * dialog. Showing the share window also saves a member flag, stores today's date in the
 * "ring_config" store and logs a stat event, in that order after the view is added.
 */
package com.iflytek.ipc.sharewindowservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.config.ConfigStore;
import com.iflytek.config.MemberPrefs;
import com.iflytek.phoneshow.type.PhoneType;
import com.iflytek.phoneshow.utils.PermissionUtil;
import com.iflytek.phoneshow.utils.RomUtil;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.TimeUtils;

/**
 * 接收拉起悬浮窗or弹窗的操作
 */

public class ShareWindowReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra yields 0; callType is read for every action but used only on the wakeup
        // paths.
        int callType = intent.getIntExtra("intent_extre_call_type", 0);
        LogUtil.log("ShareWindowReceiver", "onReceive action = " + action+", callType = "+callType);
        if ("intent.action.show.share_window".equals(action)) {
            // obtain may return null, and then the wakeup dialog is shown with mode 1 instead; a
            // non-null dialog whose mContext is null shows nothing at all.
            ShareWindowDialog dialog = ShareWindowDialog.obtain(context, ShareWindowDialog.MODE_SHOW);
            if (dialog != null) {
                if (dialog.mContext != null) {
                    // Inflated with a null parent because the view becomes its own top-level
                    // window rather than a child of an existing hierarchy.
                    dialog.mRootView = LayoutInflater.from(dialog.mContext).inflate(R.layout.share_pane_layout_top_cancel, null);
                    dialog.mRootView.findViewById(R.id.cancle_btn).setOnClickListener(dialog);
                    dialog.mInviteLayout = dialog.mRootView.findViewById(R.id.invite_layout);
                    dialog.mShareLayout = dialog.mRootView.findViewById(R.id.share_layout);
                    // Only the invite panel is visible in this mode; the share panel stays
                    // inflated but GONE.
                    dialog.mInviteLayout.setVisibility(View.VISIBLE);
                    dialog.mShareLayout.setVisibility(View.GONE);
                    dialog.mRootView.findViewById(R.id.invite_btn).setOnClickListener(dialog);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // Default type, which the branches below may replace.
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    // Resulting type: when the op check can run and returns anything but allow,
                    // Huawei gets TYPE_PHONE and other phones TYPE_TOAST; when allowed,
                    // TYPE_SYSTEM_ERROR stays; when the check cannot run, Huawei gets TYPE_PHONE
                    // and others TYPE_SYSTEM_ERROR.
                    if (PermissionUtil.isCanUse()) {
                        // 24 为悬浮窗权限对应的 AppOps 操作码
                        if (PermissionUtil.checkOp(dialog.mContext, 24)
                                != PermissionUtil.CheckPermissionResultType.RESULT_TYPE_ALLOW) {
                            if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_HUAWEI) {
                                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                            } else {
                                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                            }
                        }
                    } else if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_HUAWEI) {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    } else {
                        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    }
                    params.format = PixelFormat.RGBA_8888;
                    // Assigns rather than ORs, so this is the only flag the window carries.
                    params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    params.gravity = Gravity.CENTER;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // Must come after every params field is set, because the window is created
                    // with whatever params hold at this call.
                    dialog.mWindowManager.addView(dialog.mRootView, params);
                    MemberPrefs.save(true);
                    ConfigStore config = ConfigStore.getInstance();
                    config.open("ring_config");
                    // Both the put and the static commit run only after addView returns, so the
                    // date is recorded only for a window that was actually added.
                    config.put("key_coupon_float_view_date", TimeUtils.getToday());
                    ConfigStore.commit();
                    // Logs the show event with fixed label arguments and code "422"; the remaining
                    // arguments are empty or zero.
                    StatHelper.getInstance().logEvent("\u7535\u8bdd\u5206\u4eab\u6302\u65ad\u5206\u4eab\u5f39\u7a97", "", "\u5f39\u7a97", "",
                            "", "", "422", 0, null);
                }
            } else {
                WakeupDialog wakeupDialog = WakeupDialog.obtain(context, callType, 1);
                if (wakeupDialog != null) {
                    wakeupDialog.show();
                }
            }

        } else if ("intent.action.show.wakeup_window".equals(action)) {
            // Same mode 1 as the fallback in the show branch, so both paths open the wakeup dialog
            // alike.
            WakeupDialog wakeupDialog = WakeupDialog.obtain(context,callType, 1);
            if (wakeupDialog != null) {
                wakeupDialog.show();
            }
        } else if ("intent.action.dismiss.share.window".equals(action)) {
            // Tries the share dialog first; only when obtain returns null is the wakeup dialog
            // obtained with mode 2 and dismissed with true.
            ShareWindowDialog dialog = ShareWindowDialog.obtain(context, ShareWindowDialog.MODE_DISMISS);
            if (dialog != null) {
                dialog.dismiss();
            } else {
                WakeupDialog wakeupDialog = WakeupDialog.obtain(context, callType, 2);
                if (wakeupDialog != null) {
                    wakeupDialog.dismiss(true);
                }
            }
        }
    }
}
