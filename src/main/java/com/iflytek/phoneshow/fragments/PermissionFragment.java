/*
 * Shows one step of a five-step permission setup guide and opens the matching system screen when
 * the user taps its set button. setData stores the step position and PermissionInfo in the
 * arguments, and onCreateView reads them back before showUI fills the title, the image, the step
 * labels and the hint text for that position. Clicks then go either to an in-app web page that
 * explains the settings or, for the set button, first to the OnStepClickListener and then to an
 * IPermissionOpen call for that step. The fragment also sends event statistics for each jump
 * result and for how many seconds it stayed visible between onResume and onStop.
 */
package com.iflytek.phoneshow.fragments;

import com.iflytek.config.AppConfig;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.PhoneShowCordovaActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.PermissionInfo;
import com.iflytek.phoneshow.permission.IPermissionOpen;
import com.iflytek.phoneshow.services.PermissionAlertWindowManager;
import com.iflytek.phoneshow.type.PhoneType;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened by the otherSettings click through AppConfig.serverAddress, with no step anchor
     * added.
     */
    public static final String SAFE_APP_SETTING = "http://callshow.example/s/CallShowH5/softset.html";
    /**
     * Base page for the findsetting click; onClick appends a per-step "#..." anchor before it is
     * opened.
     */
    private static final String SYSTEM_BASE_URL = "http://callshow.example/s/CallShowH5/systemset.html";
    /**
     * Package names checked in this order by getSecurityAPP; the array index decides which display
     * name is appended, so reordering it changes the hint text.
     */
    private static final String[] SECURITY_APPS = { "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure", "cn.opda.a.phonoalbumshoushou","com.ijinshan.mguard" };
    /**
     * Settings action string started for step 4; onClick swallows any exception that starting it
     * raises.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private OnStepClickListener mListener;
    private PermissionInfo mPermissionInfo;
    private IPermissionOpen mPermissionOpen;

    private TextView permissionway;
    private SimpleDraweeView permissionImage;
    private TextView permissionTittle;
    private TextView findSetting;
    private LinearLayout mTitleLayout;
    private TextView markPosition;
    private TextView otherSettings;
    private TextView mBtnSet;

    private TextView mSetp1Tv;
    private TextView mSetp2Tv;
    private View layout2;

    private int position;
    private boolean mIsLastone;
    private String securityApps;
    private TextView otherWaysDes;
    /**
     * Read once when the instance is created and used by the three tip getters to pick a
     * ROM-specific hint.
     */
    PhoneType phoneType = RomUtil.getPhoneType();

    /**所有引导提示语内容*/
    private int[] remindStrings = new int[]{R.string.reminds_permission_one,R.string.reminds_permission_two,
                                                                R.string.reminds_permission_three,R.string.reminds_permission_four,
                                                                R.string.nitify_string};
    /**
     * Display names of the detected security apps; it is only appended to, so a rebuilt view adds
     * the names again.
     */
    private List<String> securityList = new ArrayList<String>();;
    /**
     * Set in onResume so onStop can measure how long the page was shown.
     */
    private long inTime = 0l;
    /**
     * tip1 is joined with the detected app names and then tip2 or tip3, whose %s takes this app's
     * name.
     */
    private String  tip1 = "检测到您已安装"  ;
    private String  tip2 = "，请确认将%s加入到开机自启动列表中";
    private String  tip3 = "，请确认将%s加入锁屏清理白名单。";
    /**
     * Reused by postCurrentFramentPV, which clears it before each event; the click events build
     * their own maps.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * mIsLastone, the callback and mPermissionOpen are kept only in fields, not in the bundle.
     * The PermissionInfo and the position survive in the arguments. Position 0..4 selects the
     * step: auto-start, float window, whitelist, contacts, notification.
     */
    public PermissionFragment setData(int position,boolean isLastone, PermissionInfo info,
                                      IPermissionOpen permissionOpen, OnStepClickListener listener ) {
        // setArguments must run before the fragment is added, so setData is called right after
        // construction.
        Bundle bundle = new Bundle();
        bundle.putSerializable("permissionInfo", info);
        bundle.putInt("position", position);
        this.position = position;
        this.mIsLastone = isLastone;
        mPermissionOpen = permissionOpen;
        this.setArguments(bundle);
        mListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root's layout params from XML are not applied by a
        // parent here.
        View view = inflater.inflate(R.layout.phoneshow_permission_fragment_layout, null);
        // Must run before showUI, because setSecurityAPPTips reads securityApps to choose its hint
        // text.
        securityApps = getSecurityAPP();
        mBtnSet = (TextView) view.findViewById(R.id.btn_set);
        mBtnSet.setOnClickListener(this);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.markPosition_layout);
        markPosition = (TextView) view.findViewById(R.id.markPosition);
        permissionTittle = (TextView) view.findViewById(R.id.permissionTittle);
        permissionImage = (SimpleDraweeView) view.findViewById(R.id.permissionImage);

        findSetting = (TextView) view.findViewById(R.id.findsetting);
        permissionway = (TextView) view.findViewById(R.id.permission_set_way);
        otherSettings = (TextView) view.findViewById(R.id.otherSettings);
        otherWaysDes = (TextView) view.findViewById(R.id.otherWaysDes);

        mSetp1Tv = (TextView) view.findViewById(R.id.step_1);
        mSetp2Tv = (TextView) view.findViewById(R.id.step_2);
        layout2 = view.findViewById(R.id.layout2);

        // The arguments overwrite the position field, so a fragment the system recreates still
        // shows the right step even though the other setData fields are lost.
        mPermissionInfo = (PermissionInfo) getArguments().getSerializable(
                "permissionInfo");
        position = getArguments().getInt("position");
        showUI(position);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        inTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Integer seconds; for example 2500 ms between onResume and onStop gives 2.
        long timeCount = (System.currentTimeMillis() - inTime) / 1000;
        postCurrentFramentPV(timeCount);
    }

    private void showUI(int position) {

        // The three click listeners are set here, not in onCreateView, so every click handler is
        // bound once showUI has run.
        permissionway.setOnClickListener(this);
        findSetting.setOnClickListener(this);
        otherSettings.setOnClickListener(this);
        // Runs before the switch so the image and guide text are set even when position is outside
        // 0..4, where the switch does nothing.
        showImageAndDes(position);
        // Uses the position field, not the parameter; both hold the same value because
        // onCreateView assigns the field just before calling showUI.
        setSecurityAPPTips();
        mTitleLayout.setGravity(Gravity.CENTER);
        switch (position) {
            case 0:// 自启动
                markPosition.setText("1");
                mBtnSet.setText("一键设置>>");
                mSetp1Tv.setText("第1步  系统设置");
                mSetp2Tv.setText("第2步  安全软件设置");

                // The open_auto_running resource is a format string whose %s takes this app's
                // display name.
                String title = String.format(getString(R.string.open_auto_running), AppUtil.getAppName(getActivity()));
                permissionTittle.setText(title);
                break;
            case 1:// 悬浮框
                markPosition.setText("2");
                mBtnSet.setText("一键开启>>");
                permissionTittle.setText(getString(R.string.open_float_window));
                // Steps 1, 3 and 4 have only one way to set the permission, so the step labels and
                // the second layout are hidden.
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case 2:// 白名单
                markPosition.setText("3");
                String appName = AppUtil.getAppName(getActivity());
                // When the app name contains this substring a fixed resource title is used; any
                // other name is put into a generated "添加%s为白名单" title.
                if (appName.contains("酷音")) {
                    permissionTittle.setText(getString(R.string.add_to_white_list));
                } else {
                    String whiteList = String.format("添加%s为白名单", appName);
                    permissionTittle.setText(whiteList);
                }
                mBtnSet.setText("一键添加>>");
                mSetp1Tv.setText("第1步  系统添加");
                mSetp2Tv.setText("第2步  安全软件添加");

                break;
            case 3:// 通讯录
                markPosition.setText("4");
                mBtnSet.setText("一键获取>>");
                permissionTittle.setText(getString(R.string.get_contacts_permission));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case 4:// 通知栏
                markPosition.setText("5");
                mBtnSet.setText("一键允许>>");
                permissionTittle.setText(getString(R.string.permit_observe_notify));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                // Step 4 also hides the system-settings link, so the findsetting click never runs
                // with position 4.
                findSetting.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /*
     * 根据检测到的安全软件设置提示语
     */
    private void setSecurityAPPTips() {
        // Each display name has at least two characters, so length > 1 holds whenever at least one
        // security app was found and fails for the empty string.
        if (securityApps != null && securityApps.length() > 1) {
            StringBuilder stringBuilder = null;
            // Only the auto-start step (0) and the whitelist step (2) get a hint; on other steps
            // otherWaysDes keeps its layout text.
            if (position == 0) {// 自启动
                // For example, with two apps detected this reads tip1 + "A、B" + tip2 with the app
                // name filled into %s.
                stringBuilder = new StringBuilder(tip1 + securityApps + String.format(tip2, AppUtil.getAppName(getActivity())));
            } else if (position == 2) {// 白名单
                stringBuilder = new StringBuilder(tip1 + securityApps + String.format(tip3, AppUtil.getAppName(getActivity())));
            } 
            if (stringBuilder != null) {
                otherWaysDes.setText(stringBuilder.toString());
            }
        } else {
            // No security app found: the default resource hints are used, again only for steps 0
            // and 2.
            if (position == 0) {
                String str = String.format(getString(R.string.default_security_autostart_tips), AppUtil.getAppName(getActivity()));
                otherWaysDes.setText(str);
            } else if (position == 2) {
                String str = String.format(getString(R.string.default_security_whitlist_tips), AppUtil.getAppName(getActivity()));
                otherWaysDes.setText(str);
            }
        }
    }

    /**
     * Builds a "、"-separated list of the display names of the installed security apps, in
     * SECURITY_APPS order, and records each name in securityList.
     */
    private String getSecurityAPP() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SECURITY_APPS.length; i++) {
            if (PhoneShowAPI.isPkgInstalled(SECURITY_APPS[i])) {
                // Index 0 is always first in the list, so it never needs a separator.
                if (i == 0) {
                    sb.append("360卫士");
                    securityList.add("360卫士");
                }

                if (i == 1) {
                    // A separator is added only when securityList already holds a name; with apps
                    // 1 and 3 installed the result is "B、D" with no leading separator.
                    if (securityList.size() != 0) {
                        sb.append("、手机管家");
                    } else {
                        sb.append("手机管家");
                    }
                    securityList.add("手机管家");
                }
                if (i == 2) {
                    if (securityList.size() != 0) {
                        sb.append("、百度卫士");

                    } else {
                        sb.append("百度卫士");
                    }
                    securityList.add("百度卫士");
                }
                if (i == 3) {
                    if (securityList.size() != 0) {
                        sb.append("、金山手机卫士");
                    } else {
                        sb.append("金山手机卫士");
                    }
                    securityList.add("金山手机卫士");
                }
            }
        }
        // Returns "" when none of the packages is installed.
        return sb.toString();
    }

    /**
     * Sends an "action_onekey_set_button_show" event tagged with the given step name.
     */
    private void showOneKeySetBuryData(String position) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("onekey_set_show_position", position);
        PhoneShowAPI.EventStatistics clickCallEvent = new PhoneShowAPI.EventStatistics("action_onekey_set_button_show", map);
        PhoneShowAPI.sendBuryData(getActivity(), clickCallEvent);
    }

    /**
     * Records whether the one-key jump for a step opened its settings screen; callers pass "成功" or
     * "失败" as the result.
     */
    private void jumpPermissionSucessBuryData(String position, String isSucess) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("onekey_set_show_position", position);
        map.put("permission_jump_result", isSucess);
        PhoneShowAPI.EventStatistics clickCallEvent = new PhoneShowAPI.EventStatistics("action_onekey_set_jump", map);
        PhoneShowAPI.sendBuryData(getActivity(), clickCallEvent);
    }

    /**
     * 发送当前fragment 显示给用户的pv
     */
    private void postCurrentFramentPV(long timeCount) {
        // map is assigned at field declaration and never set to null in this class, so the check
        // always passes here.
        if (map != null) {
            // Any exception while building or sending the event is printed and dropped, so onStop
            // never fails because of statistics.
            try {
                map.clear();
                // Empty string when position is outside 0..4.
                String pagePV = getCurrentPageName();
                map.put("current_fragment_show_to_user", pagePV);
                map.put("time_current_fragmet_show_to_user", timeCount);
                PhoneShowAPI.EventStatistics clickCallEvent = new PhoneShowAPI.EventStatistics("action_permission_fragment_show_to_user", map);
                PhoneShowAPI.sendBuryData(getActivity(), clickCallEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前页面名称
     */
    private String getCurrentPageName() {
        String pageName = "";
        if (position == 0) {
            pageName = "自启动权限";
        } else if (position == 1) {
            pageName = "悬浮框权限";
        } else if (position == 2) {
            pageName = "白名单权限";
        } else if (position == 3) {
            pageName = "联系人权限";
        } else if (position == 4) {
            pageName = "通知栏权限";
        }
        return pageName;
    }

    /**
     * Sets a bundled drawable for the step, uses it as the failure image for a later remote load,
     * and then lets PermissionInfo replace the image and text when it has them.
     */
    private void showImageAndDes(int position) {
        GenericDraweeHierarchy hierarchy = permissionImage.getHierarchy();
        if (position == 0) {
            permissionImage.setImageResource(R.drawable.phoneshow_ziqidong);
            hierarchy.setFailureImage(getResources().getDrawable(R.drawable.phoneshow_ziqidong));
        } else if (position == 1) {
            permissionImage.setImageResource(R.drawable.phoneshow_xuanfukuang);
            hierarchy.setFailureImage(getResources().getDrawable(R.drawable.phoneshow_xuanfukuang));
        } else if (position == 2) {
            permissionImage.setImageResource(R.drawable.phoneshow_baimingdan);
            hierarchy.setFailureImage(getResources().getDrawable(R.drawable.phoneshow_baimingdan));
        } else if (position == 3) {
            permissionImage.setImageResource(R.drawable.phoneshow_lianxiren);
            hierarchy.setFailureImage(getResources().getDrawable(R.drawable.phoneshow_lianxiren));
        } else if (position == 4) {
            permissionImage.setImageResource(R.drawable.phoneshow_tongzhilan);
            hierarchy.setFailureImage(getResources().getDrawable(R.drawable.phoneshow_tongzhilan));
        }
        // help.get(position) throws when the help list has fewer than position + 1 entries; the
        // catch then leaves the local image and the current guide text in place.
        try {
            if (mPermissionInfo != null && mPermissionInfo.help != null) {
                // A remote image is loaded only for a non-empty URL; otherwise the bundled
                // drawable set above stays.
                if (mPermissionInfo.help.get(position).image != null && !mPermissionInfo.help.get(position).image.equals("")) {

                    ImageLoader.display(permissionImage, mPermissionInfo.help.get(position).image);
                }
                // Server content needs more than one character to be used; shorter or null content
                // falls back to remindStrings.
                if (mPermissionInfo.help.get(position).content != null && mPermissionInfo.help.get(position).content.length() > 1) {

                    permissionway.setText(mPermissionInfo.help.get(position).content);
                } else {
                    // The step-4 reminder is a format string that takes the app name; the other
                    // reminders are used as they are. The return skips the plain setText below.
                    if (position == 4) {
                        String str = String.format(getString(remindStrings[position]), AppUtil.getAppName(getActivity()));
                        permissionway.setText(str);
                        return;
                    }
                    permissionway.setText(getString(remindStrings[position]));
                }
            } else {
                if (position == 4) {
                    String str = String.format(getString(remindStrings[position]), AppUtil.getAppName(getActivity()));
                    permissionway.setText(str);
                    return;
                }
                permissionway.setText(getString(remindStrings[position]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each step opens the same system-settings page with its own anchor, for example position
        // 2 opens SYSTEM_BASE_URL + "#set_whitelist".
        if (id == R.id.findsetting) {
            String extraUrl = null;
            if (position == 0) {
                extraUrl = "#set_startup";
            } else if (position == 1) {
                extraUrl = "#set_float";
            } else if (position == 2) {
                extraUrl = "#set_whitelist";
            } else if (position == 3) {
                extraUrl = "#set_contact";
            }
            PhoneShowCordovaActivity.startActivity(getActivity(), AppConfig.serverAddress(SYSTEM_BASE_URL + extraUrl), "手机系统设置来电秀");
        } else if (id == R.id.otherSettings) {
            PhoneShowCordovaActivity.startActivity(getActivity(), AppConfig.serverAddress(SAFE_APP_SETTING), "安全软件设置来电秀");
        } else if (id == R.id.btn_set) {
            // The listener hears about the click before the step's settings screen is opened.
            if (mListener != null) {
                mListener.onClickSet(position);
            }
            switch (position) {
                case 0:// 自启动
                    doPermissionAutoStart();
                    break;

                case 1:// 悬浮框
                    doPermissionFloatWindow();
                    break;

                case 2:// 白名单
                    doPermissionWhitelist();
                    break;

                case 3:// 联系人
                    doPermissionContact();
                    break;

                case 4:// 通知栏
                    try {
                        // If no activity handles this action, the exception is caught and ignored,
                        // so nothing is shown.
                        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void doPermissionAutoStart() {

        openPermissionAutoStart();
        // The flag is written after the attempt whether or not the settings screen opened or
        // mPermissionOpen was null.
        AppPreferences.instance(getActivity()).putBoolean("is_permission_auto_start_ok", true);
    }

    /**
     * 开启自启动权限设置窗口
     */
    private void openPermissionAutoStart() {

        // With no IPermissionOpen set, only the fallback toast is shown and no jump event is sent.
        if (mPermissionOpen != null) {
            boolean openPermissionOpenAutoStart = mPermissionOpen.openAutoStartPermissionActivity(getActivity());
            String tips = getPermissionOpenAutoStartTipByPhoneType(phoneType);
            // The tip window is shown only when the settings screen opened and the ROM type has a
            // tip; a null tip from an unlisted type skips it.
            if (openPermissionOpenAutoStart && !TextUtils.isEmpty(tips)) {
                showPermissionTipWindow(tips);
            }
            // On failure the toast tells the user to follow the on-screen steps, and the event
            // records the result in both cases.
            if (!openPermissionOpenAutoStart) {
                ToastMaker.showLongToast("请按下面的步骤进行设置！");

                jumpPermissionSucessBuryData("自启动", "失败");
            } else {
                jumpPermissionSucessBuryData("自启动", "成功");
            }
        } else {
            ToastMaker.showLongToast("请按下面的步骤进行设置！");
        }
    }

    private void doPermissionFloatWindow() {
        // Unlike the auto-start step, no preference is written here.
        openPermissionFloatWindow();

    }

    /**
     * 开启悬浮窗权限设置窗口
     */
    private void openPermissionFloatWindow() {

        if (mPermissionOpen != null) {
            // Same flow as auto-start: open, then show a ROM tip on success, then toast and record
            // the result.
            boolean openPermissionFloatWindow = mPermissionOpen.openFloatWindowPermissionActivity(getActivity());
            String tips = getPermissionOpenFloatWindowTipByPhoneType(phoneType);
            if (openPermissionFloatWindow && !TextUtils.isEmpty(tips)) {
                showPermissionTipWindow(tips);
            }

            if (!openPermissionFloatWindow) {
                ToastMaker.showLongToast("请按下面的步骤进行设置！");
                jumpPermissionSucessBuryData("悬浮框", "失败");
            } else {
                jumpPermissionSucessBuryData("悬浮框", "成功");
            }
        } else {
            ToastMaker.showLongToast("请按下面的步骤进行设置！");
        }
    }

    private void doPermissionContact() {
        // The AppTools contact tip runs before the settings screen is opened.
        AppTools.tipUserContactPermission(getActivity());
        openPermissionContact();
    }

    /**
     * 开启通讯录/联系人权限设置窗口
     */
    private void openPermissionContact() {

        if (mPermissionOpen != null) {
            // Same open, tip, toast and record flow as the float-window step, with the contact tip
            // getter.
            boolean openPermissionContact = mPermissionOpen.openContactPermissonActivity(getActivity());
            String tips = getPermissionOpenContactTipByPhoneType(phoneType);
            if (openPermissionContact && !TextUtils.isEmpty(tips)) {
                showPermissionTipWindow(tips);
            }

            if (!openPermissionContact) {
                ToastMaker.showLongToast("请按下面的步骤进行设置！");
                jumpPermissionSucessBuryData("联系人", "失败");
            } else {
                jumpPermissionSucessBuryData("联系人", "成功");
            }
        } else {
            ToastMaker.showLongToast("请按下面的步骤进行设置！");
        }
    }

    private void doPermissionWhitelist() {
        openPermissionWhiteNameList();
    }

    /**
     * 开启白名单权限设置窗口
     */
    private void openPermissionWhiteNameList() {

        if (mPermissionOpen != null) {
            // The whitelist step shows no ROM tip window; it only toasts on failure and records
            // the result.
            boolean openPermissionWhiteNameList = mPermissionOpen.openWhiteNameListPermissionActivity(getActivity());
            if (!openPermissionWhiteNameList) {
                ToastMaker.showLongToast("请按下面的步骤进行设置！");
                jumpPermissionSucessBuryData("白名单", "失败");
            } else {
                jumpPermissionSucessBuryData("白名单", "成功");
            }
        } else {
            ToastMaker.showLongToast("请按下面的步骤进行设置！");
        }
    }

    /**
     * 根据手机类型获得开启自启权限的提示语
     * @param phoneType
     */
    private String getPermissionOpenAutoStartTipByPhoneType(PhoneType phoneType) {
        // Returns null for any PhoneType without a case, and the caller then shows no tip window.
        String tip = null;
        switch (phoneType) {
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_coolpad);
                break;
            case PHONE_TYPE_HUAWEI:
                // Some tips are format strings that take the main app name; the rest are used as
                // they are.
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_huawei, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_meizu, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_chuizi, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_lenovo);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_oppo);
                break;
            case PHONE_TYPE_SUMSUNG:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_sumsung);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_vivo);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_xiaomi, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_GIONEE:
                // This ROM type gets a select-permission tip instead of an auto-start one.
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_select_permission_gionee);
                break;

            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_auto_start_letv);
                break;
        }
        return tip;
    }

    /**
     * 根据手机类型获得开启浮窗权限的提示语
     * @param phoneType
     */
    private String getPermissionOpenFloatWindowTipByPhoneType(PhoneType phoneType) {
        // Covers fewer types than the auto-start getter; types without a case return null.
        String tip = null;
        switch (phoneType) {
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_coolpad);
                break;
            case PHONE_TYPE_HUAWEI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_huawei, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_meizu, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_chuizi, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_lenovo);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_oppo);
                break;
            case PHONE_TYPE_SUMSUNG:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_sumsung);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_vivo);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_xiaomi);
                break;
            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_float_window_letv);
                break;

        }
        return tip;
    }

    /**
     * 根据手机类型获得开启联系人权限的提示语
     * @param phoneType
     */
    private String getPermissionOpenContactTipByPhoneType(PhoneType phoneType) {
        // The contact getter has no case for two of the types the auto-start getter handles, so
        // they return null here.
        String tip = null;
        switch (phoneType) {
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_coolpad);
                break;
            case PHONE_TYPE_HUAWEI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_huawei, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_meizu, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_chuizi, getActivity().getString(R.string.main_app_name));
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_lenovo);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_oppo);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_vivo);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_xiaomi);
                break;
            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.phoneshow_permission_window_tip_contact_letv);
                break;
        }
        return tip;
    }

    /**
     * 显示权限设置提示悬浮窗，只有一个按钮，点击后关闭
     * @param tipString
     */
    private void showPermissionTipWindow(String tipString) {

        // The view is inflated with the activity's inflater but shown through the application
        // context, and the button closes it.
        View failedView = getActivity().getLayoutInflater().inflate(R.layout.phoneshow_permission_tip_layout, null);
        TextView tipTxv = (TextView) failedView.findViewById(R.id.contentTxv);
        tipTxv.setText(tipString);
        Button btn = (Button) failedView.findViewById(R.id.knowBtn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears whatever window PermissionAlertWindowManager currently has on top, which
                // is this tip while it is showing.
                PermissionAlertWindowManager.clearCurrentTopWindow(getActivity());
            }
        });
        PermissionAlertWindowManager.showTopWindow(getActivity().getApplicationContext(), failedView);

    }

    /**
     * Callback for the step host; in this file only onClickSet is called, with the step position,
     * before that step's action runs.
     */
    public interface OnStepClickListener {

        public void onNext();

        public void onPrev();

        public void onClickSet(int position);

        public void onFinish();
    }
}
