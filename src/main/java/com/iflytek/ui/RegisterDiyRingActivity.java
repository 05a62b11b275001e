/*
 * Shows a dialog-style screen that asks the user to open a ring service for one ring, then submits
 * that request. onCreate reads the shared ConfigInfo and the intent extras, works out openState
 * from ringRegType and the config flags, and shows the one content layout and button group that
 * fit that state. onClick acts on openState: it dials the operator number, submits with code
 * "0001" or "0002", or closes. Submission goes through a ColorringTaskSubmitter that reports back
 * to this activity through onSubmitSuccess and showMessage. Cancel and the back key clear any
 * pending ring operation.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cache.ColorringTaskCache;
import com.iflytek.control.dialog.FeeDialogUtil;
import com.iflytek.control.dialog.OpenRingConfirmDialog;
import com.iflytek.http.protocol.ProtocolDispatcher;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.makeandsubmitcolorringtask.MakeColorringTaskRequest;
import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.bussness.BusinessFactory;
import com.iflytek.ui.bussness.ColorringSubmitListener;
import com.iflytek.ui.bussness.ColorringTaskSubmitter;
import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.CallerHelper;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.ScreenUtil;

/**
 * Acts as the submitter's listener, so the outcome of submitOpenRing comes back through
 * onSubmitSuccess or showMessage. All state is set once in onCreate, except submitCode, which each
 * submission rewrites.
 */
public class RegisterDiyRingActivity extends CustomBaseActivity
        implements View.OnClickListener, ColorringSubmitListener {

    private TextView                titleView;

    /**
     * onCreate fills all four of these texts whatever openState turns out to be.
     */
    private TextView                permissionDesc1, permissionDesc2;
    private TextView                permissionDesc3, permissionDesc4;
    private LinearLayout            canOpenTipLayout;
    private TextView                openFee;

    /**
     * Only one of canOpenTipLayout, cannotOpenRingLayout, unsupportOpenDiyringLayout and
     * openRingOnlyLayout is made visible in each openState branch of onCreate.
     */
    private LinearLayout            cannotOpenRingLayout;
    private TextView                cannotOpenRingDesc;
    private LinearLayout            unsupportOpenDiyringLayout;
    private TextView                unsupportDiyringDesc1;
    private TextView                unsupportDiyringDesc2;

    // 开通原生铃音
    private LinearLayout            openRingOnlyLayout;
    private TextView                openRingOnlyDesc;
    private TextView                openFee1;

    /**
     * dlgOk and dlgCancel live in this group, which is shown in states 1, 4 and 5. States 2 and 3
     * show it only when free-flow fees are not supported.
     */
    private View                    normalOperatorLayout;
    private TextView                dlgOk;
    private View                    dlgCancel;

    /**
     * This group replaces normalOperatorLayout in states 2 and 3 when the config supports
     * free-flow fees. Its two upgrade buttons submit with different codes.
     */
    private View                    freeflowOperatorLayout;
    private View                    upgradeFreeFlowBtn;
    private View                    upgradeNormalBtn;
    private View                    dlgCancel2;

    /**
     * Read from the config in onCreate and inserted into most titles, descriptions and the success
     * tip.
     */
    private String                  coloringStr = null;
    private String                  businessName;

    // 通过计算得出可以开通的类型
    private int                     openState   = -1;

    /**
     * Set only when fromType is 0, and passed unchanged to ColorringTaskSubmitter.submit.
     */
    private String                  workId;
    private String                  workType;
    private String                  taskType;
    // 单个铃音的铃音的名称
    private String                  ringName;
    /**
     * Passed through to both submission paths.
     */
    private boolean                 uncheck;

    /**
     * This field and the five after it are set only when fromType is 1. They are used only to
     * build the MakeColorringTaskRequest.
     */
    private String                  desc;
    private String                  format;
    private UploadScriptInfo        scriptInfo;
    private String                  ringThemeIds;
    private int                     duration;
    private String                  makeWorkGuid;

    /**
     * Stays -1 when the extra is missing. Then neither branch of submitOpenRing runs, and a
     * confirm click sends nothing.
     */
    private int                     fromType;
    // 开通类型
    int                             ringRegType;
    // 各种流程类型
    private String                  fromPageType;

    /**
     * Written by submitOpenRing before the request goes out. onSubmitSuccess reads it to decide
     * whether the dialog shows its set part.
     */
    private String                  submitCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coloringStr = AppConfigHolder.getInstance().getConfigInfo()
                .getColoringStr(this);
        businessName = AppConfigHolder.getInstance().getConfigInfo()
                .getBusinessName(this);

        ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
        String caller = configInfo.getCaller();
        // finish() only schedules the close. The rest of onCreate still runs, so the views below
        // are still bound and filled.
        if (caller == null || "".equalsIgnoreCase(caller)) {
            finish();
        }
        fromPageType = getIntent().getStringExtra("tag_from_pagetype");
        fromType = getIntent().getIntExtra("tag_from_type", -1);
        // A missing extra is only logged. If ringRegType stays -1, no branch below sets openState,
        // so no layout is chosen and a confirm click falls to the default case and does nothing.
        if (-1 == fromType) {
            LogUtil.e("RegisterDiyRingActivity", "出错");
        }
        ringRegType = getIntent().getIntExtra("tag_ring_reg_type", -1);
        if (-1 == ringRegType) {
            LogUtil.e("RegisterDiyRingActivity", "出错");
        }
        ringName = getIntent().getStringExtra("tag_name");
        uncheck = getIntent().getBooleanExtra("tag_isuncheck", false);

        // fromType picks the extra set: 0 reads an existing work to set, 1 reads the data for a
        // new work.
        if (fromType == 0) {
            workId = getIntent().getStringExtra("tag_workid");
            workType = getIntent().getStringExtra("tag_worktype");
            taskType = getIntent().getStringExtra("tasktype");
        } else if (fromType == 1) {
            desc = getIntent().getStringExtra("tag_desc");
            format = getIntent().getStringExtra("tag_format");
            scriptInfo = (UploadScriptInfo) getIntent()
                    .getSerializableExtra("tag_scriptinfo");
            ringThemeIds = getIntent().getStringExtra("tag_ringthemeids");
            duration = getIntent().getIntExtra("tag_duration", 0);
            makeWorkGuid = getIntent().getStringExtra("makeworkguid");
        }

        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.open_ring_diyring_dialog);

        titleView = (TextView) findViewById(R.id.title);
        permissionDesc1 = (TextView) findViewById(R.id.permission_desc1);
        permissionDesc2 = (TextView) findViewById(R.id.permission_desc2);
        permissionDesc3 = (TextView) findViewById(R.id.permission_desc3);
        permissionDesc4 = (TextView) findViewById(R.id.permission_desc4);
        canOpenTipLayout = (LinearLayout) findViewById(R.id.canopen_tip_layout);
        openFee = (TextView) findViewById(R.id.open_fee);

        cannotOpenRingLayout = (LinearLayout) findViewById(R.id.cannot_open_ring_layout);
        cannotOpenRingDesc = (TextView) findViewById(R.id.cannot_open_ring_desc);

        unsupportOpenDiyringLayout = (LinearLayout) findViewById(R.id.unsupport_open_diyring_layout);
        unsupportDiyringDesc1 = (TextView) findViewById(R.id.unsupport_diyring_desc1);
        unsupportDiyringDesc2 = (TextView) findViewById(R.id.unsupport_diyring_desc2);

        openRingOnlyLayout = (LinearLayout) findViewById(R.id.open_ring_only_layout);
        openRingOnlyDesc = (TextView) findViewById(R.id.open_ring_only_desc);
        openFee1 = (TextView) findViewById(R.id.open_fee1);

        normalOperatorLayout = findViewById(R.id.normal_operator_layout);
        dlgOk = (TextView) findViewById(R.id.dlg_ok);
        dlgCancel = findViewById(R.id.dlg_cancel);

        freeflowOperatorLayout = findViewById(R.id.freeflow_operator_layout);
        upgradeFreeFlowBtn = findViewById(R.id.upgrade_free_flow_btn);
        upgradeNormalBtn = findViewById(R.id.upgrade_normal_btn);
        dlgCancel2 = findViewById(R.id.dlg_cancel2);

        // Every button goes to onClick, which tells them apart by reference.
        dlgOk.setOnClickListener(this);
        dlgCancel.setOnClickListener(this);
        upgradeFreeFlowBtn.setOnClickListener(this);
        upgradeNormalBtn.setOnClickListener(this);
        dlgCancel2.setOnClickListener(this);

        boolean isRingToneSetable = configInfo.isRingtoneSetable();
        boolean isCanOpenDiyRing = configInfo.isCanOpenDiyRing();

        // Maps the registration type to a display state. Type 3 gives 1 or 2 (depending on whether
        // opening goes through the operator website) when ringtones are settable and DIY rings can
        // be opened, else 4. Type 1 gives 1 or 5 and ignores both flags. Type 2 gives 3 when both
        // flags hold, else 4. For example, type 2 with settable true and canOpen false gives 4.
        if (ringRegType == 3) {
            if (isRingToneSetable && isCanOpenDiyRing) {
                if (configInfo.isNeedOpenOnOfficeWebsite()) {
                    // 需要通过运营商官网开通原生彩铃
                    openState = 1;
                } else {
                    // 不需要通过运营商官网开通原生彩铃
                    openState = 2;
                }

            } else {
                openState = 4;
            }

        } else if (ringRegType == 1) {
            if (configInfo.isNeedOpenOnOfficeWebsite()) {
                // 需要通过运营商官网开通原生彩铃
                openState = 1;
            } else {
                openState = 5;
            }
        } else if (ringRegType == 2) {
            if (isRingToneSetable && isCanOpenDiyRing) {
                openState = 3;

            } else {
                openState = 4;
            }
        }

        // ringName fills the first placeholder and coloringStr the second.
        String permissionDesc1Tip = String.format(
                getString(R.string.open_diyring_permisson_tip2), ringName,
                coloringStr);
        permissionDesc1.setText(permissionDesc1Tip);

        permissionDesc2.append(getString(R.string.open_diyring_tip1));
        permissionDesc2.append(CallerHelper.getInstance().getCallerText());
        permissionDesc2
                .append(String.format(getString(R.string.open_diyring_tip2), coloringStr));

        String permissionDesc3Tip = String
                .format(getString(R.string.diyring_permission_tip), coloringStr);
        permissionDesc3.setText(permissionDesc3Tip);

        permissionDesc4.append(getString(R.string.open_diyring_tip3));
        permissionDesc4.append(CallerHelper.getInstance().getCallerText());
        permissionDesc4.append(coloringStr);

        // This is the button's own LayoutParams object, so setting weight below changes it in
        // place. onCreate runs before the first layout pass, so the new weight is used when the
        // view is first measured.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dlgOk.getLayoutParams();

        ConfigInfo configInfo1 = AppConfigHolder.getInstance().getConfigInfo();

        // State 3 shows the fee text for both services. The title is built from the kuyin_vip
        // string.
        if (openState == 3) {
            canOpenTipLayout.setVisibility(View.VISIBLE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportOpenDiyringLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);

            titleView.setText(String.format(getString(R.string.open_diyring_title),
                    getString(R.string.kuyin_vip)));

            // On screens narrower than 720 px, the title drops to 16sp.
            if (ScreenUtil.getScreenWidth(this) < 720) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            CharSequence fee = null;
            // Free-flow support chooses the button group and the fee text together. A null fee
            // hides the fee line instead of showing it empty.
            if (configInfo1.isSupportFreeFlowFee()) {
                freeflowOperatorLayout.setVisibility(View.VISIBLE);
                normalOperatorLayout.setVisibility(View.GONE);
                fee = FeeDialogUtil.getBothFreeFlowFeeText(RegisterDiyRingActivity.this);
            } else {
                freeflowOperatorLayout.setVisibility(View.GONE);
                normalOperatorLayout.setVisibility(View.VISIBLE);
                fee = FeeDialogUtil.getBothFeeText(RegisterDiyRingActivity.this);
                dlgOk.setText("确定");
                params.weight = 1;
            }
            if (fee != null) {
                openFee.setText(fee);
            } else {
                openFee.setVisibility(View.GONE);
            }

        } else if (openState == 2) {
            canOpenTipLayout.setVisibility(View.VISIBLE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportOpenDiyringLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);

            titleView.setText(String.format(getString(R.string.open_diyring_title),
                    getString(R.string.kuyin_vip)));

            if (ScreenUtil.getScreenWidth(this) < 720) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            CharSequence fee = null;
            if (configInfo1.isSupportFreeFlowFee()) {
                freeflowOperatorLayout.setVisibility(View.VISIBLE);
                normalOperatorLayout.setVisibility(View.GONE);
                fee = FeeDialogUtil.getCardFreeFlowFeeText(RegisterDiyRingActivity.this);
            } else {
                freeflowOperatorLayout.setVisibility(View.GONE);
                normalOperatorLayout.setVisibility(View.VISIBLE);
                fee = FeeDialogUtil.getCardFeeText(RegisterDiyRingActivity.this);
                dlgOk.setText("确定");
                params.weight = 1;
            }
            if (fee != null) {
                openFee.setText(fee);
            } else {
                openFee.setVisibility(View.GONE);
            }

        } else if (openState == 1) {

            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.VISIBLE);
            unsupportOpenDiyringLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);

            titleView.setText(String.format(getString(R.string.open_ring_title),
                    coloringStr));

            // Type 3 uses a description with only the service name. Other types also name the
            // ring.
            if (ringRegType == 3) {
                cannotOpenRingDesc.setText(
                        String.format(getString(R.string.open_ring_desc2), coloringStr));
            } else {
                cannotOpenRingDesc.setText(String.format(getString(R.string.open_ring_desc),
                        coloringStr, ringName, coloringStr));
            }

            freeflowOperatorLayout.setVisibility(View.GONE);
            normalOperatorLayout.setVisibility(View.VISIBLE);
            String btnDesc = String.format(getString(R.string.open_ring_by_caller_btn_tip),
                    AppConfigHolder.getInstance().getConfigInfo().getOptCompanyCaller(),
                    coloringStr);
            dlgOk.setText(btnDesc);
            dlgOk.setTextSize(17f);
            // A weight of 3 widens the confirm button to fit the longer dial label.
            params.weight = 3;

        } else if (openState == 4) {
            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportOpenDiyringLayout.setVisibility(View.VISIBLE);

            openRingOnlyLayout.setVisibility(View.GONE);

            titleView.setText("抱歉~好像不能设置");
            unsupportDiyringDesc1.append(getString(R.string.unsupport_diyring_desc1));
            unsupportDiyringDesc1.append(CallerHelper.getInstance().getCallerText());
            unsupportDiyringDesc1.append(getString(R.string.unsupport_diyring_desc2));

            unsupportDiyringDesc2.setText(String.format(getString(R.string.unsupport_diyring_desc3),
                    coloringStr));

            freeflowOperatorLayout.setVisibility(View.GONE);
            normalOperatorLayout.setVisibility(View.VISIBLE);
            dlgOk.setText("知道了");
            params.weight = 2;

        } else if (openState == 5) {
            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportOpenDiyringLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.VISIBLE);
            titleView.setText(String.format(getString(R.string.open_ring_title),
                    coloringStr));

            openRingOnlyDesc.setText(String.format(getString(R.string.open_ring_desc), coloringStr,
                    ringName, coloringStr));

            openFee1.setText("资费：详询当地运营商");

            freeflowOperatorLayout.setVisibility(View.GONE);
            normalOperatorLayout.setVisibility(View.VISIBLE);
            dlgOk.setText("确定");
            params.weight = 1;
        }

    }

    @Override
    public final void onSubmitSuccess(SubmitColorringTaskResult result) {
        if (scriptInfo != null) {
            int statCount = scriptInfo.getDiyStats().size();
            for (int i = 0; i < statCount; i++) {
                AnalyseEventManager.BaseEvtData dd =
                        (AnalyseEventManager.BaseEvtData) scriptInfo.getDiyStats().get(i);
                StatHelper.getInstance().record(dd);
            }
        }
        toast(
                "√ " + getString(R.string.submit_openbusiness_tip));

        ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
        // Seeds the cache with a placeholder task item for this caller only when none is cached,
        // so an existing entry is left as it is.
        if (configInfo != null) {
            String caller = configInfo.getCaller();
            if (caller != null && !"".equals(caller.trim())) {
                QueryTaskStatusResult.TaskItem taskItem = ColorringTaskCache.get(caller);
                if (taskItem == null) {
                    taskItem = new QueryTaskStatusResult.TaskItem();
                    taskItem.mCaller = caller;
                    taskItem.mTaskId = "1";
                    taskItem.mTaskStatus = "2";
                    ColorringTaskCache.save(taskItem);
                }
            }
        }

        KuRingManagerService.notifyOpenSuccess(this);

        // The pending ring operation is finished, so the shared current state is cleared.
        RingOperationState.current = null;

        String showDialogTip = "";
        boolean isShowDialogSetPart = true;
        boolean isOpenOnWeb = true;

        // Type 1 uses the plain open tip and turns off both dialog options. Every other type sets
        // isOpenOnWeb to true either way. The set part stays on only when submitCode is "0002",
        // which comes from the free-flow button.
        if (ringRegType == 1) {
            showDialogTip = String.format(getString(R.string.open_ring_and_setring_success_tip),
                    coloringStr, coloringStr, ringName);
            isShowDialogSetPart = false;
            isOpenOnWeb = false;

        } else {
            showDialogTip = String.format(getString(R.string.open_diyring_and_setring_success_tip),
                    coloringStr, ringName);
            if ("0002".equals(submitCode)) {
                isOpenOnWeb = true;
            } else {
                isOpenOnWeb = true;
                isShowDialogSetPart = false;
            }
        }

        OpenRingConfirmDialog dialog = new OpenRingConfirmDialog(RegisterDiyRingActivity.this,
                showDialogTip, isOpenOnWeb, isShowDialogSetPart);

        // The handler receives the server result so it can act on the user's choice in the dialog.
        dialog.resultHandler = new OpenRingResultHandler(RegisterDiyRingActivity.this, result);

        dialog.show();

    }

    @Override
    public final void showMessage(String message) {
        toast(message);
    }

    @Override
    public void onClick(View v) {
        // dlgOk and upgradeNormalBtn share one action, chosen by openState. The unset -1 state
        // does nothing.
        if (v == dlgOk || v == upgradeNormalBtn) {
            switch (openState) {
                // 需要到运营商官网开通，调用拨打电话接口
                case 1:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" +
                            AppConfigHolder.getInstance().getConfigInfo().getOptCompanyCaller()));
                    startActivity(intent);
                    break;
                // States 2, 3 and 5 submit with the normal code "0001".
                case 2:
                case 3:
                case 5:
                    submitOpenRing("0001");
                    break;
                case 4:
                    finish();
                    break;

                default:
                    break;
            }

        } else if (v == upgradeFreeFlowBtn) {
            // Submits with "0002" whatever openState is. This button is only visible in states 2
            // and 3 with free-flow support.
            submitOpenRing("0002");

        } else if (v == dlgCancel || v == dlgCancel2) {
            // Closes the screen, then clears a pending operation if one exists. The analytics
            // event fires only for types 2 and 3 when the screen offered the open (states 2 or 3).
            finish();
            if (RingOperationState.current != null) {
                KuRingManagerService.clearPending();
            }

            if ((ringRegType == 3 || ringRegType == 2)
                    && (3 == openState || 2 == openState)) {
                FlowerCollector.onEvent(RegisterDiyRingActivity.this, "click_lvzuan_open_lvzuan_cancel");
            }
        }

    }

    /**
     * submitCode is stored first so onSubmitSuccess can read it later. The factory is initialised
     * before a submitter is created, and the listener is set before any request so the callbacks
     * reach this activity.
     */
    private void submitOpenRing(String code) {
        this.submitCode = code;

        BusinessFactory.init();
        ColorringTaskSubmitter submitter = BusinessFactory.createSubmitter();
        submitter.listener = this;
        // fromType 0 hands all the work fields to the submitter's own submit method. For types 2
        // and 3, a click event is also logged.
        if (fromType == 0) {
            submitter.submit(this, this.ringRegType, this.workId, this.workType, this.ringName,
                    this.taskType, this.uncheck, code);
            if (ringRegType == 3 || ringRegType == 2) {
                FlowerCollector.onEvent(RegisterDiyRingActivity.this, "click_lvzuan_open_lvzuan_ok");
            }

        } else if (fromType == 1) {
            submitter.context = this;
            ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
            if (configInfo != null) {
                String caller = configInfo.getCaller();
                String userId = configInfo.getUserId();
                if (userId != null && caller != null && !"".equals(caller.trim())) {
                    MakeColorringTaskRequest request = new MakeColorringTaskRequest(ringRegType,
                            caller, userId, desc, ringName, uncheck, format, makeWorkGuid);
                    request.scriptInfo = scriptInfo;
                    request.ringThemeIds = ringThemeIds;
                    // 时长至少为1
                    request.duration = String.valueOf(duration <= 0 ? 1 : duration);
                    request.submitCode = code;
                    // Only null, "0001" and "0002" are accepted. Both call sites in onClick pass
                    // one of the two literals.
                    if (code != null && !"0001".equals(code) && !"0002".equals(code)) {
                        throw new IllegalArgumentException("设置参数错误");
                    }
                    // The submitter handles the response. Its request task is kept, and
                    // onRequestStarted is called only after the dispatch is made.
                    submitter.requestTask = ProtocolDispatcher.dispatch(request, submitter,
                            request.getRequestType(), null);
                    submitter.onRequestStarted(submitter.context);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pending ring state is cleared before the default back handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RingOperationState.current != null) {
                // 停止时，把状态清空掉
                KuRingManagerService.clearPending();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, so each visible period is measured once.
        flowerCollectorPageEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

}
