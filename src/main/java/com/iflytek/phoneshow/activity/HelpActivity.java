/*
 * Shows a help screen whose heading, step buttons and tips are chosen by the ROM type from
 * RomUtil.getPhoneType, and turns each button tap into a permission check or an attempt to open a
 * vendor settings screen. The start helpers put a mode flag in the intent. The layout hook reads
 * that flag into isActivityMode, and the view setup uses it to choose between a back-and-feedback
 * layout and a single dismiss button. The parameter hook stores the ROM type in phoneType, and
 * onClick switches on that same field, so the taps follow the same branch that filled in the text.
 * Tip text is HTML whose img tags carry drawable resource ids, sized by the ImageGetter, and the
 * static open helpers report whether their intent could be started.
 */
package com.iflytek.phoneshow.activity;

import com.iflytek.config.AppConfig;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.type.PhoneType;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.PermissionUtil;
import com.iflytek.phoneshow.utils.PermissionUtil.CheckPermissionResultType;
import com.iflytek.phoneshow.utils.RomUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮助
 */
public class HelpActivity extends ActivityMode implements View.OnClickListener {
    /**
     * Intent extra key for the boolean mode flag. onGetLayoutId treats a missing extra as true,
     * which gives the activity-mode layout.
     */
    public static final String EXTRA_KEY_MODE_IS_ACTIVITY = "extra_key_mode_is_activity";

    // View components
    @ViewInject(R.id.rightBtn)
    private TextView rightBtn;
    @ViewInject(R.id.titleView)
    private TextView titleView;
    @ViewInject(R.id.backBtn)
    private ImageView backBtn;
    @ViewInject(R.id.helpTitleTxv)
    private TextView helpTitleTxv;
    @ViewInject(R.id.helpBtn1)
    private Button helpBtn1;
    @ViewInject(R.id.helpTipTxv1)
    private TextView helpTipTxv1;
    @ViewInject(R.id.helpBtn2)
    private Button helpBtn2;
    @ViewInject(R.id.helpTipTxv2)
    private TextView helpTipTxv2;
    @ViewInject(R.id.helpBtn3)
    private Button helpBtn3;
    @ViewInject(R.id.helpTipTxv3)
    private TextView helpTipTxv3;
    @ViewInject(R.id.helpBtn4)
    private Button helpBtn4;
    @ViewInject(R.id.helpTipTxv4)
    private TextView helpTipTxv4;
    /**
     * Visible only when not in activity mode. A tap finishes the screen, so it takes the place of
     * the hidden back arrow.
     */
    @ViewInject(R.id.knowBtn)
    private Button knowBtn;
    /**
     * Visible only in activity mode. A tap opens a feedback web page in PhoneShowCordovaActivity.
     */
    @ViewInject(R.id.feedbackBtn)
    private Button feedbackBtn;

    // private data
    private boolean isActivityMode = true;
    /**
     * Assigned in onInit2Params and read by every step-button branch of onClick. Those branches
     * must not run before it is set, because a switch on a null enum throws NullPointerException.
     */
    PhoneType phoneType;

    /**
     * Opens the screen in activity mode, which shows the back arrow and the feedback button and
     * hides knowBtn.
     */
    public static void startActivity(Context context) {
        startActivity(context, true);
    }

    /**
     * The intent carries only the mode flag and no target. HelpActivity.class is passed separately
     * to BaseActivity.startActivity.
     */
    public static void startActivity(Context context, boolean isActivityMode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_MODE_IS_ACTIVITY, isActivityMode);
        BaseActivity.startActivity(context, intent, HelpActivity.class);
    }

    // Override methods

    @Override
    protected int onGetLayoutId() {
        // The flag is captured in this hook so that onInit1Views can branch on it.
        isActivityMode = getIntent().getBooleanExtra(EXTRA_KEY_MODE_IS_ACTIVITY, true);
        return R.layout.phoneshow_activity_help;
    }

    @Override
    protected void onInit1Views() {
        // The right-hand title button has no use on this screen, so it is removed from the layout
        // with GONE.
        rightBtn.setVisibility(View.GONE);
        titleView.setText(R.string.help_activity_title);
        // Back simply finishes the screen. In non-activity mode this arrow is hidden, and knowBtn
        // gives the same exit.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two modes are mirror images, so exactly one of the back arrow or knowBtn is shown to
        // close the screen, and feedback appears only alongside the back arrow.
        if (isActivityMode) {
            knowBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            feedbackBtn.setVisibility(View.VISIBLE);
        } else {
            knowBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            feedbackBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInit2Params() {
        // Each vendor case picks a two-step or three-step heading, fills only the rows it uses and
        // sets the unused rows to GONE. The default case fills all four rows under a common-step
        // heading.
        phoneType = RomUtil.getPhoneType();
        switch (phoneType) {
            case PHONE_TYPE_HUAWEI:
                helpTitleTxv.setText(R.string.help_title_two_step);
                helpBtn1.setText(R.string.help_huawei_btn1);
                // The first format argument is an img tag whose src is this drawable's resource id
                // as a decimal string, which the ImageGetter parses back. The second argument is
                // the app name.
                String tip1 = getContext().getString(R.string.help_huawei_tip1, "<img src='" + R.drawable.phoneshow_icon_manager_huawei + "'/>",
                        getContext().getString(R.string.app_name));
                // The getter is built with this TextView's own text size, so the inline icon
                // scales with the surrounding text. The tag handler argument is null.
                helpTipTxv1.setText(Html.fromHtml(tip1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                // This button label is a format string that receives the app name.
                helpBtn2.setText(getContext().getString(R.string.help_huawei_btn2, getContext().getString(R.string.app_name)));
                String tip2 = getContext().getString(R.string.help_huawei_tip2, "<img src='" + R.drawable.phoneshow_icon_manager_huawei + "'/>",
                        getContext().getString(R.string.app_name));
                helpTipTxv2.setText(Html.fromHtml(tip2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setVisibility(View.GONE);
                helpTipTxv3.setVisibility(View.GONE);
                helpBtn4.setVisibility(View.GONE);
                helpTipTxv4.setVisibility(View.GONE);
                break;
            // No icon tag is built in this branch. Only the third tip receives the app name.
            case PHONE_TYPE_XIAOMI:
                helpTitleTxv.setText(R.string.help_title_three_step);
                helpBtn1.setText(R.string.help_xiaomi_btn1);
                String tip1_1 = getContext().getString(R.string.help_xiaomi_tip1);
                helpTipTxv1.setText(Html.fromHtml(tip1_1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                helpBtn2.setText(R.string.help_xiaomi_btn2);
                String tip1_2 = getContext().getString(R.string.help_xiaomi_tip2);
                helpTipTxv2.setText(Html.fromHtml(tip1_2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setText(R.string.help_xiaomi_btn3);
                String tip1_3 = getContext().getString(R.string.help_xiaomi_tip3, getContext().getString(R.string.app_name));
                helpTipTxv3.setText(Html.fromHtml(tip1_3, getImageGetterInstance(helpTipTxv3.getTextSize()), null));
                helpBtn4.setVisibility(View.GONE);
                helpTipTxv4.setVisibility(View.GONE);
                break;
            // Three steps, and each of the three tips gets the same inline icon tag.
            case PHONE_TYPE_OPPO:
                helpTitleTxv.setText(R.string.help_title_three_step);
                helpBtn1.setText(R.string.help_oppo_btn1);
                String tip2_1 = getContext().getString(R.string.help_oppo_tip1, "<img src='" + R.drawable.phoneshow_icon_manager_oppo + "'/>",
                        getContext().getString(R.string.app_name));
                helpTipTxv1.setText(Html.fromHtml(tip2_1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                helpBtn2.setText(getContext().getString(R.string.help_oppo_btn2, getContext().getString(R.string.app_name)));
                // Besides the icon tag, the app name is passed twice, as the second and third
                // format arguments.
                String tip2_2 = getContext().getString(R.string.help_oppo_tip2, "<img src='" + R.drawable.phoneshow_icon_manager_oppo + "'/>",
                        getContext().getString(R.string.app_name), getContext().getString(R.string.app_name));
                helpTipTxv2.setText(Html.fromHtml(tip2_2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setText(R.string.help_oppo_btn3);
                String tip2_3 = getContext().getString(R.string.help_oppo_tip3, "<img src='" + R.drawable.phoneshow_icon_manager_oppo + "'/>",
                        getContext().getString(R.string.app_name));
                helpTipTxv3.setText(Html.fromHtml(tip2_3, getImageGetterInstance(helpTipTxv3.getTextSize()), null));
                helpBtn4.setVisibility(View.GONE);
                helpTipTxv4.setVisibility(View.GONE);
                break;
            // Two steps. Here the first button label, not the second, takes the app name.
            case PHONE_TYPE_VIVO:
                helpTitleTxv.setText(R.string.help_title_two_step);
                helpBtn1.setText(getContext().getString(R.string.help_vivo_btn1, getContext().getString(R.string.app_name)));
                String tip3_1 = getContext().getString(R.string.help_vivo_tip1, "<img src='" + R.drawable.phoneshow_icon_manager_vivo + "'/>",
                        getContext().getString(R.string.app_name));
                helpTipTxv1.setText(Html.fromHtml(tip3_1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                helpBtn2.setText(R.string.help_vivo_btn2);
                String tip3_2 = getContext().getString(R.string.help_vivo_tip2, "<img src='" + R.drawable.phoneshow_icon_manager_vivo + "'/>",
                        getContext().getString(R.string.app_name));
                helpTipTxv2.setText(Html.fromHtml(tip3_2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setVisibility(View.GONE);
                helpTipTxv3.setVisibility(View.GONE);
                helpBtn4.setVisibility(View.GONE);
                helpTipTxv4.setVisibility(View.GONE);
                break;
            // No icon tag in this branch. Tip 1 gets the app name once and tip 3 gets it twice.
            case PHONE_TYPE_CHUIZI:
                helpTitleTxv.setText(R.string.help_title_three_step);
                helpBtn1.setText(getContext().getString(R.string.help_chuizi_btn1));
                String tip4_1 = getContext().getString(R.string.help_chuizi_tip1, getContext().getString(R.string.app_name));
                helpTipTxv1.setText(Html.fromHtml(tip4_1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                helpBtn2.setText(R.string.help_chuizi_btn2);
                String tip4_2 = getContext().getString(R.string.help_chuizi_tip2);
                helpTipTxv2.setText(Html.fromHtml(tip4_2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setText(R.string.help_chuizi_btn3);
                String tip4_3 = getContext().getString(R.string.help_chuizi_tip3, getContext().getString(R.string.app_name), getContext()
                        .getString(R.string.app_name));
                helpTipTxv3.setText(Html.fromHtml(tip4_3, getImageGetterInstance(helpTipTxv3.getTextSize()), null));
                helpBtn4.setVisibility(View.GONE);
                helpTipTxv4.setVisibility(View.GONE);
                break;
            // Any type not listed above lands here, including the fourth row that every other case
            // hides.
            default:
                helpTitleTxv.setText(R.string.help_title_common_step);
                helpBtn1.setText(R.string.help_other_btn1);
                // Clearing the compound drawables removes any icon the layout gave the first three
                // buttons while keeping their text. helpBtn4 keeps whatever the layout declares.
                helpBtn1.setCompoundDrawables(null, null, null, null);
                String tip5_1 = getContext().getString(R.string.help_other_tip1, getContext().getString(R.string.app_name));
                helpTipTxv1.setText(Html.fromHtml(tip5_1, getImageGetterInstance(helpTipTxv1.getTextSize()), null));
                helpBtn2.setText(R.string.help_other_btn2);
                helpBtn2.setCompoundDrawables(null, null, null, null);
                String tip5_2 = getContext().getString(R.string.help_other_tip2);
                helpTipTxv2.setText(Html.fromHtml(tip5_2, getImageGetterInstance(helpTipTxv2.getTextSize()), null));
                helpBtn3.setText(getContext().getString(R.string.help_other_btn3, getContext().getString(R.string.app_name)));
                helpBtn3.setCompoundDrawables(null, null, null, null);
                String tip5_3 = getContext().getString(R.string.help_other_tip3);
                helpTipTxv3.setText(Html.fromHtml(tip5_3, getImageGetterInstance(helpTipTxv3.getTextSize()), null));
                helpBtn4.setText(R.string.help_other_btn4);
                String tip5_4 = getContext().getString(R.string.help_other_tip4);
                helpTipTxv4.setText(Html.fromHtml(tip5_4, getImageGetterInstance(helpTipTxv4.getTextSize()), null));
                break;
        }
    }

    @Override
    protected void onInit3Listeners() {
        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        helpBtn1.setOnClickListener(this);
        helpBtn2.setOnClickListener(this);
        helpBtn3.setOnClickListener(this);
        helpBtn4.setOnClickListener(this);
        knowBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
    }

    // 定义ImageGetter
    public Html.ImageGetter getImageGetterInstance(final float textSize) {
        // Each call returns a new getter that captures textSize. onInit2Params calls it once per
        // TextView so each tip sizes its icons to its own font.
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source 为图片的资源 id
                int dh = (int) (textSize * 1.5);
                // The src must be a decimal integer, as the tags built in onInit2Params are. Any
                // other text makes parseInt throw NumberFormatException while the HTML is parsed.
                int drawableId = Integer.parseInt(source);
                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                int dw = (int) ((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()) * dh; //图像的宽高比 *图像高度=需要显示的大小
                // Bounds start at the origin and are dh tall, for example 60 for a text size of 40
                // (40 × 1.5). A computed width of 0 falls back to the intrinsic width so the icon
                // keeps a width.
                drawable.setBounds(0, 0, dw == 0 ? drawable.getIntrinsicWidth() : dw, dh); // 设置图片显示大小
                return drawable;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in a fixed order: feedback, know, then the four step buttons.
        if (feedbackBtn.getId() == v.getId()) {
            // The page address goes through AppConfig.serverAddress before
            // PhoneShowCordovaActivity loads it under a title.
            PhoneShowCordovaActivity.startActivity(getContext(), AppConfig.serverAddress("http://f.sojump.cn/jq/7030908.aspx"), "意见反馈");
        }
        else if (knowBtn.getId() == v.getId()) {
            finish();
        } else if (helpBtn1.getId() == v.getId()) {
            // For most types, step 1 first calls checkFloatWindowAllowed. An ALLOW result only
            // shows a short success toast, and any other result tries the vendor screen.
            // PHONE_TYPE_VIVO skips the check, and types not listed do nothing.
            switch (phoneType) {
                case PHONE_TYPE_HUAWEI:
                    CheckPermissionResultType type = checkFloatWindowAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            // Success toasts are short, while every failure or setup hint in this
                            // method uses LENGTH_LONG so the instructions can be read.
                            Toast.makeText(getContext(), R.string.help_success_float_window_tip, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // getLaunchIntentForPackage returns null when the package has no
                            // launch entry. AppTools.isIntentAvailable then decides between
                            // starting it and the failure toast.
                            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                            if (AppTools.isIntentAvailable(getContext(), intent)) {
                                getContext().startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), R.string.help_failed_huawei_tip, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                case PHONE_TYPE_XIAOMI:
                    type = checkFloatWindowAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_float_window_tip, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // Only this branch shows a hint toast after the screen opens, telling
                            // the user what to switch on. The other vendors stay silent on
                            // success.
                            if (openMiuiPermissionActivity(getContext())) {
                                Toast.makeText(getContext(), R.string.help_setup_float_window_tip, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), R.string.help_failed_xiaomi_tip, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                case PHONE_TYPE_OPPO:
                    type = checkFloatWindowAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_float_window_tip, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // The open helper starts its screen itself, so only a false result
                            // needs handling here.
                            if (!openOppoPermissionActivity(getContext())) {
                                Toast.makeText(getContext(), R.string.help_failed_oppo_tip, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                case PHONE_TYPE_VIVO:
                    if (!openVivoPermissionActivity(getContext())) {
                        Toast.makeText(getContext(), R.string.help_failed_vivo_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHONE_TYPE_CHUIZI:
                    type = checkFloatWindowAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_float_window_tip, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            if (!openChuiziPermissionActivity(getContext())) {
                                Toast.makeText(getContext(), R.string.help_failed_chuizi_tip, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
            }
        } else if (helpBtn2.getId() == v.getId()) {
            // For step 2, PHONE_TYPE_HUAWEI, PHONE_TYPE_OPPO and PHONE_TYPE_VIVO open their
            // screens without checking. PHONE_TYPE_XIAOMI and PHONE_TYPE_CHUIZI first call
            // checkReadContactAllowed. The default type has no case here.
            switch (phoneType) {
                case PHONE_TYPE_HUAWEI:
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                    if (AppTools.isIntentAvailable(getContext(), intent)) {
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), R.string.help_failed_huawei_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHONE_TYPE_XIAOMI:
                    // Only ALLOW, ASK and REFUSE are handled. ASK hands off to
                    // AppTools.tipUserContactPermission, and REFUSE tries the permission editor,
                    // choosing a setup toast or a failure toast.
                    CheckPermissionResultType type = checkReadContactAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_contact_tip, Toast.LENGTH_SHORT).show();
                            break;
                        case RESULT_TYPE_ASK:
                            AppTools.tipUserContactPermission(getContext());
                            break;
                        case RESULT_TYPE_REFUSE:
                            if (openMiuiPermissionActivity(getContext())) {
                                Toast.makeText(getContext(), R.string.help_setup_contact_tip, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), R.string.help_failed_xiaomi_tip, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                case PHONE_TYPE_OPPO:
                    if (!openOppoPermissionActivity(getContext())) {
                        Toast.makeText(getContext(), R.string.help_failed_oppo_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHONE_TYPE_VIVO:
                    if (!openVivoPermissionActivity(getContext())) {
                        Toast.makeText(getContext(), R.string.help_failed_vivo_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHONE_TYPE_CHUIZI:
                    type = checkReadContactAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_contact_tip, Toast.LENGTH_SHORT).show();
                            break;
                        case RESULT_TYPE_ASK:
                            AppTools.tipUserContactPermission(getContext());
                            break;
                        case RESULT_TYPE_REFUSE:
                            // REFUSE here opens no screen. It only shows a toast whose message is
                            // formatted with the app name.
                            Toast.makeText(getContext(), getContext().getString(R.string.help_failed_other_tip, getContext().getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
            }
        } else if (helpBtn3.getId() == v.getId()) {
            switch (phoneType) {
                case PHONE_TYPE_XIAOMI:
                    // First tries an explicit autostart-management component. If that does not
                    // resolve, it falls back to the security center's launcher entry, and it
                    // toasts only when neither can be started.
                    ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    if (AppTools.isIntentAvailable(getContext(), intent)) {
                        getContext().startActivity(intent);
                    } else {
                        Intent mainIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
                        if (AppTools.isIntentAvailable(getContext(), mainIntent)) {
                            getContext().startActivity(mainIntent);
                        } else {
                            Toast.makeText(getContext(), R.string.help_failed_xiaomi_tip, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case PHONE_TYPE_OPPO:
                    if (!openOppoPermissionActivity(getContext())) {
                        Toast.makeText(getContext(), R.string.help_failed_oppo_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHONE_TYPE_CHUIZI:
                    if (!openChuiziPermissionActivity(getContext())) {
                        Toast.makeText(getContext(), R.string.help_failed_chuizi_tip, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else if (helpBtn4.getId() == v.getId()) {
            // A switch with only a default, so every phoneType runs the same contact check. In
            // practice the row is visible only in the default layout.
            switch (phoneType) {
                default:
                    CheckPermissionResultType type = checkReadContactAllowed();
                    switch (type) {
                        case RESULT_TYPE_ALLOW:
                            Toast.makeText(getContext(), R.string.help_success_contact_tip, Toast.LENGTH_SHORT).show();
                            break;
                        case RESULT_TYPE_ASK:
                            AppTools.tipUserContactPermission(getContext());
                            break;
                        case RESULT_TYPE_REFUSE:
                            Toast.makeText(getContext(), getContext().getString(R.string.help_failed_other_tip, getContext().getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 尝试开启小米权限设置界面
     */
    public static boolean openMiuiPermissionActivity(Context context) {
        // When neither version check matches, the intent keeps only the action and the system
        // decides whether anything handles it. The two version branches add an explicit class plus
        // a uid or package-name extra.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (RomUtil.isMIUI5(context)) {
            PackageInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            intent.setClassName("miui.intent.action.APP_PERM_EDITOR", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", appInfo.applicationInfo.uid);
        } else if (RomUtil.isMIUI6OrHigher(context)) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        // The editor is started only if it resolves. The boolean lets callers choose between a
        // setup hint and a failure toast.
        if (AppTools.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 尝试开启Oppo的权限设置界面
     */
    public static boolean openOppoPermissionActivity(Context context) {
        // Uses an explicit component with ACTION_MAIN. When it does not resolve, it returns false
        // and starts nothing, and callers then show a failure toast.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        if (AppTools.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 尝试开启锤子的权限设置界面
     */
    public static boolean openChuiziPermissionActivity(Context context) {
        // Uses the launcher intent of a fixed security-center package, which is null if the
        // package has no launch entry. That case is left to AppTools.isIntentAvailable.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.smartisanos.securitycenter");
        if (AppTools.isIntentAvailable(context, launchIntent)) {
            context.startActivity(launchIntent);
            return true;
        }

        return false;
    }

    /**
     * 尝试开启vivo的权限设置界面
     */
    public static boolean openVivoPermissionActivity(Context context) {
        // Same pattern as openChuiziPermissionActivity but with a different package: start the
        // launcher intent only when it is available, and report the outcome.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (AppTools.isIntentAvailable(context, launchIntent)) {
            context.startActivity(launchIntent);
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckPermissionResultType checkFloatWindowAllowed() {
        return PermissionUtil.checkOp(getContext(), 24);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckPermissionResultType checkReadContactAllowed() {
        // Same as checkFloatWindowAllowed but with op code 4. onClick maps its ALLOW, ASK and
        // REFUSE results to a toast, a prompt, or a settings screen or failure toast.
        return PermissionUtil.checkOp(getContext(), 4);
    }

}
