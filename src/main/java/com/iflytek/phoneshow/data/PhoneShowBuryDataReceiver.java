/*
 * Turns call-show events broadcast within the app into statistics records. A broadcast with action
 * "action_send_bur_data" carries a PhoneShowAPI.EventStatistics object in the
 * "send_bur_data_extra" extra. The event's own action string, matched case-insensitively, selects
 * one StatHelper.statEvent call, built from a category path, a display name, a shared group id and
 * an operation code. Theme events also read type, name, uuid and location from the event's data.
 * Outside process type 1, app and user initialization is re-run first whenever uid, token or
 * identify is empty. Exceptions are caught and printed, so a malformed event is dropped rather
 * than crashing the receiver.
 */
package com.iflytek.phoneshow.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bli.AppInfo;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.process.ProcessHelper;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.StatHelper;

public class PhoneShowBuryDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) {
            return;
        }
        // Any other broadcast action leaves this method doing nothing.
        if (action.equalsIgnoreCase("action_send_bur_data")) {
            try {
            // If the extra is not an EventStatistics, the cast throws ClassCastException, which
            // the outer catch handles.
            PhoneShowAPI.EventStatistics eventStatistics = (PhoneShowAPI.EventStatistics) intent.getSerializableExtra("send_bur_data_extra");
            if (eventStatistics == null) {
                return;
            }
            Log.e("onReceive", "onReceive ..." + action);
            // The returned instance is not kept; each branch below calls getInstance again.
            StatHelper.getInstance();
            // In process type 1 this check is skipped. Elsewhere, an empty uid, token or identify
            // triggers initialization for the current process type and user-manager setup before
            // reporting.
            if (ProcessHelper.getProcessType() != 1) {
                String uid = AppInfo.getInstance().getUid();
                String token = AppInfo.getInstance().getToken();
                String identify = AppInfo.getInstance().identify;
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(identify)) {
                    MyApplication.getInstance().initForProcess(ProcessHelper.getProcessType());
                    UserManager2.getInstance().init(MyApplication.getInstance().getApplicationContext());
                }
            }
                // Every event reported by this receiver uses this same group id.
                String groupId = NewStat.LOCTYPE_CALLSHOW;
            // A null event action would throw NullPointerException here, caught by the outer
            // catch.
            if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_home_activity_enter")) {
                // The seventh argument is the operation code: "1" on entering the home page, "15"
                // on leaving it.
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "1", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_home_activity_exit")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "15", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_setting_theme")) {
                try {
                    // Type 2 is reported as a custom theme with no uuid, and type 1 with the
                    // theme's name and uuid; any other type reports nothing. A missing value fails
                    // on unboxing, and the inner catch drops only this event.
                    int themeType = (Integer) eventStatistics.getData("extra_theme_type");
                    if (themeType == 2) {
                        StatHelper.getInstance().statEvent("我的|来电秀" + "|自定义", null, "自定义", groupId, null, null, "16", 0, null);
                    } else if (themeType == 1) {
                        String actionName = (String) eventStatistics.getData("extra_theme_name");
                        String uuid = (String) eventStatistics.getData("extra_theme_uuid");
                        int loc = (Integer) eventStatistics.getData("set_theme_loc");
                            // A loc of 0 selects the detail-page path; any other value selects the
                            // other path. For example, name "A" with loc 0 gives category
                            // "我的|来电秀|来电秀详情设置|A".
                            if (loc == 0) {
                                StatHelper.getInstance().statEvent("我的|来电秀|来电秀详情设置|" + actionName, uuid, actionName, groupId, actionName, NewStat.OBJTYPE_CALLSHOW, "16", 0, null);
                        } else {
                                StatHelper.getInstance().statEvent("我的|来电秀|酷音配置来电秀|" + actionName, uuid, actionName, groupId, actionName, NewStat.OBJTYPE_CALLSHOW, "16", 0, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_shutdown_theme")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "32", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_preview_theme")) {
                try {
                    // Same type and location handling as theme setting, but with preview paths and
                    // operation code "49".
                    int themeType = (Integer) eventStatistics.getData("extra_theme_type");
                    if (themeType == 2) {
                        StatHelper.getInstance().statEvent("我的|来电秀" + "|自定义", null, "自定义", groupId, null, null, "49", 0, null);
                    } else if (themeType == 1) {
                        String actionName = (String) eventStatistics.getData("extra_theme_name");
                        String uuid = (String) eventStatistics.getData("extra_theme_uuid");
                        int loc = (Integer) eventStatistics.getData("set_theme_loc");
                            if (loc == 0) {
                                StatHelper.getInstance().statEvent("我的|来电秀|来电秀详情预览|" + actionName, uuid, actionName, groupId, actionName, NewStat.OBJTYPE_CALLSHOW, "49", 0, null);
                        } else {
                                StatHelper.getInstance().statEvent("我的|来电秀|酷音配置来电秀预览|" + actionName, uuid, actionName, groupId, actionName, NewStat.OBJTYPE_CALLSHOW, "49", 0, null);
                        }
                        // This log line is written only for type-1 previews.
                        Log.e("maidian", "onEventMainThread: " + loc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_offhook")) {
                // The call-state events each map to their own code: off-hook "51", idle after
                // off-hook "53", ringing "50", idle "52".
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "51", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_idle_and_offhook")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "53", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_ringing")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "50", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_idle")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "52", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_click_more")) {
                // There is no separator before "来电设置引导", so the path reads "我的|来电秀来电设置引导|更多".
                String catIds = "我的|来电秀" + "来电设置引导|更多";
                StatHelper.getInstance().statEvent(catIds, null, "来电秀", groupId, "更多按钮", "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("select_theme_columns")) {
                // The value is appended by string concatenation, so a missing entry appends "null"
                // instead of failing.
                String catIds = "我的|来电秀|" + eventStatistics.getData("home_tittle_columns_names");
                StatHelper.getInstance().statEvent(catIds, null, "来电秀", groupId, "选择栏目", "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("broad_cast_pull_callshowservice")) {
                String actionName = (String) eventStatistics.getData("broad_cast_action_name");
                // Both DaemonService events use code "411"; only this broadcast variant passes an
                // action name.
                StatHelper.getInstance().statEvent("我的|来电秀" + "|DaemonService", null, "来电秀", groupId, actionName, NewStat.OBJTYPE_SERVICE, "411", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("daemservice_pull_callshowservice")) {
                StatHelper.getInstance().statEvent("我的|来电秀" + "|DaemonService", null, "来电秀", groupId, null, NewStat.OBJTYPE_SERVICE, "411", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_home_into_permission")) {
                // These navigation clicks use fixed category paths with object type "27" and code
                // "501".
                StatHelper.getInstance().statEvent("我的|来电秀" + "|来电秀不显示？", null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_mineactivity_into_permission")) {
                StatHelper.getInstance().statEvent("我的|来电秀" + "|我的|来电秀不显示怎么办？", null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_my_phone_show_into_mineactivity")) {
                StatHelper.getInstance().statEvent("我的|来电秀" + "|我的来电秀", null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_click_contact_us_to_contactusactivity")) {
                StatHelper.getInstance().statEvent("我的|来电秀" + "|我的|联系我们", null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_permission_fragment_show_to_user")) {
                String currentFragmentShowToUser = (String) eventStatistics.getData("current_fragment_show_to_user");
                // The fragment name ends the path, e.g. "…|权限引导|当前位置|X" for fragment "X".
                StatHelper.getInstance().statEvent("我的|来电秀|权限引导|当前位置|" + currentFragmentShowToUser, null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_onekey_set_button_show")) {
                String onKeySetShowPosition = (String) eventStatistics.getData("onekey_set_show_position");
                StatHelper.getInstance().statEvent("我的|来电秀|权限引导|一键设置按钮显示位置|" + onKeySetShowPosition, null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_onekey_set_jump")) {
                String onKeySetShowPosition = (String) eventStatistics.getData("onekey_set_show_position");
                String resultPosition = (String) eventStatistics.getData("permission_jump_result");
                // The position appears twice: position "P" with result "R" gives a path ending
                // "|权限引导|PRP".
                StatHelper.getInstance().statEvent("我的|来电秀|权限引导|" + onKeySetShowPosition + resultPosition + onKeySetShowPosition, null, "来电秀", groupId, null, "27", "501", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("window_disappear")) {
                String isInitiative = (String) eventStatistics.getData("is_initiative");
                // The is_initiative string is appended to the path; the code "15" is shared with
                // the home-exit event.
                StatHelper.getInstance().statEvent("我的|来电秀|取消来电展示窗口|" + isInitiative, null, "来电秀", groupId, null, NewStat.OBJTYPE_SERVICE, "15", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_and_show")) {
                StatHelper.getInstance().statEvent("我的|来电秀", null, "来电秀", groupId, null, null, "33", 0, null);
            } else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_call_and_show_net")) {
                // Identical to the previous branch except for the display name "去电秀".
                StatHelper.getInstance().statEvent("我的|来电秀", null, "去电秀", groupId, null, null, "33", 0, null);
            }
            } catch (Exception e) {
                // This catch covers failed casts and null data in every branch, so one bad event
                // never stops later broadcasts.
                e.printStackTrace();
            }
        }
    }
}
