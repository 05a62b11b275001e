/*
 * Screen that offers to open a ring business, choosing among five layouts based on the
 * registration type passed in the intent and the account's capabilities in the shared ConfigInfo.
 * onCreate maps ringRegType and the config flags to optType and fills the texts. For optType 1 to
 * 5 it shows one content layout and one button row. onClick then dials the operator number, orders
 * the business through DiyRingHelper, or closes the screen, depending on optType and the button
 * pressed. A successful order returns through onDiyRingtoneSuccess, which stores the new status,
 * returns RESULT_OK and finishes.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cache.ColorringTaskCache;
import com.iflytek.control.dialog.FeeDialogUtil;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ResultListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.openring.OpenRingResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.bussness.BusinessFactory;
import com.iflytek.ui.bussness.DiyRingCallback;
import com.iflytek.ui.bussness.DiyRingHelper;
import com.iflytek.ui.helper.CallerHelper;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.ScreenUtil;

public class OpenBizActivity extends CustomBaseActivity implements View.OnClickListener, DiyRingCallback
{
    private TextView titleView;
    
    private LinearLayout canOpenTipLayout;
    
    private TextView permissionDesc1;
    
    private TextView permissionDesc2;
    
    private TextView permissionDesc3;
    
    private TextView permissionDesc4;
    
    private TextView openFee;
    
    private LinearLayout cannotOpenRingLayout;
    
    private TextView cannotOpenRingDesc;
    
    private LinearLayout unsupportLayout;
    
    private TextView unsupportDesc1;
    
    private TextView unsupportDesc2;
    
    /**
     * 只开通彩铃时显示的布局
     */
    private LinearLayout openRingOnlyLayout;
    
    private TextView openRingOnlyDesc;
    
    private TextView openFee1;
    
    /**
     * Button row holding okBtn and cancelBtn. It is shown for optType 1, 4 and 5, and for 2 and 3
     * when free-flow fees are not supported.
     */
    private View normalOperatorLayout;
    
    private TextView okBtn;
    
    private View cancelBtn;
    
    /**
     * Button row holding the free-flow and normal upgrade buttons. It is shown only for optType 2
     * and 3 when the config supports free-flow fees.
     */
    private View freeflowOperatorLayout;
    
    private View upgradeFreeFlowBtn;
    
    private View upgradeNormalBtn;
    
    private View cancelBtn2;
    
    /**
     * 彩铃名称
     */
    private String ringName = null;
    
    /**
     * 页面类型来源
     */
    private String fromPageType;
    
    /**
     * 彩铃彩信业务注册对应的业务类型
     */
    private int ringRegType;
    
    /**
     * 类型：1 拨号开通，2、3 可开通，4 不支持，5 仅开通彩铃
     */
    private int optType = -1;
    
    /**
     * Used in the title for optType 2 and 3. It is chosen in onCreate by the same account check as
     * ringName.
     */
    private String businessName;
    
    /**
     * 开通的业务tag
     */
    private String tagName;
    
    
    @Override
    public void onDiyRingtoneSuccess(int type, ResultListener resultLisener, BaseResult result)
    {
        // The result is cast to OpenRingResult, so any other result type throws ClassCastException
        // here.
        OpenRingResult openRingResult = (OpenRingResult) result;
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        info.setUserBussnessInfo(openRingResult.getUserBussnessInfo());
        // The DIY ring status and the ring status both become "1", first in the config and then in
        // the per-user cache, so both hold the same state.
        info.setUserDIYRingStatus2("1", true, this);
        info.setUserRingStatus2("1", true);
        ColorringTaskCache.saveDiyRingStatus("1", info.getUserId());
        ColorringTaskCache.saveRingStatus("1", info.getUserId());
        // RESULT_OK tells the starting activity that the order succeeded, then this screen closes.
        setResult(RESULT_OK);
        finish();
    }
    
    /**
     * Does nothing; a request to register is not acted on here.
     */
    @Override
    public void onNeedRegRingtoneUser(int businessType, String caller)
    {}
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        AccountInfo accountInfo;
        // The alternate ring and business strings are used only when the account's mOptType is 2.
        // A missing config or account falls back to the default strings.
        if (info == null || (accountInfo = info.getAccountInfo()) == null || accountInfo.mOptType != 2)
        {
            ringName = getResources().getString(R.string.ring);
        }
        else
        {
            ringName = getResources().getString(R.string.xuanling);
        }
        
        ConfigInfo conf = AppConfigHolder.getInstance().getConfigInfo();
        if(conf == null || (accountInfo = conf.getAccountInfo()) == null || accountInfo.mOptType != 2){
            businessName = getString(R.string.business_name);
        }else{
            businessName = getString(R.string.unicom_business_name);
        }
        // 没有caller时提前关闭该页面
        ConfigInfo cinfo = AppConfigHolder.getInstance().getConfigInfo();
        String caller = cinfo.getCaller();
        // A null or empty caller calls finish(), but finish() does not return from onCreate, so
        // the rest of the setup still runs.
        if (null == caller || "".equalsIgnoreCase(caller))
        {
            this.finish();
        }
        // 获取页面类型
        fromPageType = getIntent().getStringExtra("tag_from_pagetype");
        // 获取彩铃彩信业务类型
        ringRegType = getIntent().getIntExtra("tag_ring_reg_type", -1);
        // -1 is the default when the extra is missing. It is only logged, and optType then stays
        // -1, so no layout branch and no click case applies.
        if (-1 == ringRegType)
        {
            LogUtil.log("RegisterDiyRingActivity", "出错");
        }
        
        Intent intent = getIntent();
        if (intent != null)
        {
            tagName = intent.getStringExtra("tag_name");
        }
        
        // All views are looked up before any branch sets texts or visibility. Every button shares
        // this activity as its click listener.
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
        unsupportLayout = (LinearLayout) findViewById(R.id.unsupport_open_diyring_layout);
        unsupportDesc1 = (TextView) findViewById(R.id.unsupport_diyring_desc1);
        unsupportDesc2 = (TextView) findViewById(R.id.unsupport_diyring_desc2);
        openRingOnlyLayout = (LinearLayout) findViewById(R.id.open_ring_only_layout);
        openRingOnlyDesc = (TextView) findViewById(R.id.open_ring_only_desc);
        openFee1 = (TextView) findViewById(R.id.open_fee1);
        normalOperatorLayout = findViewById(R.id.normal_operator_layout);
        okBtn = (TextView) findViewById(R.id.dlg_ok);
        cancelBtn = findViewById(R.id.dlg_cancel);
        freeflowOperatorLayout = findViewById(R.id.freeflow_operator_layout);
        upgradeFreeFlowBtn = findViewById(R.id.upgrade_free_flow_btn);
        upgradeNormalBtn = findViewById(R.id.upgrade_normal_btn);
        cancelBtn2 = findViewById(R.id.dlg_cancel2);
        
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        upgradeFreeFlowBtn.setOnClickListener(this);
        upgradeNormalBtn.setOnClickListener(this);
        cancelBtn2.setOnClickListener(this);
        
        boolean isSetRingTone = cinfo.isRingtoneSetable();
        boolean isCanSetDIY = cinfo.isCanOpenDiyRing();
        // For type 3: optType is 4 unless both ringtone and DIY are settable; otherwise it is 1
        // when isNeedOpenOnOfficeWebsite() is true, else 2. Type 1 gives 1 or 5 from that flag
        // alone. Type 2 gives 3 or 4 from the settable checks alone. Example: ringRegType 3, both
        // settable, flag false gives optType 2.
        if( ringRegType == 3){
            if(isSetRingTone && isCanSetDIY){
                if(cinfo.isNeedOpenOnOfficeWebsite()){
                    optType = 1;
                }else{
                    optType = 2;
                }
            }else{
                optType = 4;
            }
        }else if (ringRegType == 1){
            if(cinfo.isNeedOpenOnOfficeWebsite()){
                optType = 1;
            }else{
                optType = 5;
            }
        }else if (ringRegType == 2){
            if(isSetRingTone && isCanSetDIY){
                optType = 3;
            }else{
                optType = 4;
            }
        }
        
        // The placeholders take tagName and then ringName. tagName is null when the extra is
        // absent, and String.format renders it as "null".
        String format = String.format(getString(R.string.open_diyring_permisson_tip2), tagName,ringName);
        permissionDesc1.setText(format);
        // append adds to whatever text the layout already holds, so each description is the layout
        // text, then the tip, then the caller text, then the ring part.
        permissionDesc2.append(getString(R.string.open_diyring_tip1));
        permissionDesc2.append(CallerHelper.getInstance().getCallerText());
        permissionDesc2.append(String.format(getString(R.string.open_diyring_tip2),ringName));
        
        format = String.format(getString(R.string.diyring_permission_tip),ringName);
        permissionDesc3.setText(format);
        permissionDesc4.append(getString(R.string.open_diyring_tip3));
        permissionDesc4.append(CallerHelper.getInstance().getCallerText());
        permissionDesc4.append(ringName);
        
        // The branches below change okBtn's weight through this params object during onCreate.
        LinearLayout.LayoutParams okBtnParam = (LinearLayout.LayoutParams)okBtn.getLayoutParams();
        
        ConfigInfo cInfo = AppConfigHolder.getInstance().getConfigInfo();
        
        // optType 3 and 2 share one layout and button logic and differ only in the fee texts: 3
        // uses the both-fee texts, 2 the card-fee texts.
        if (optType == 3)
        {
            canOpenTipLayout.setVisibility(View.VISIBLE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);
            
            titleView.setText(String.format(getString(R.string.open_diyring_title),businessName));
            // The title drops to 16sp when ScreenUtil reports a width below 720.
            if (ScreenUtil.getScreenWidth(this) < 720)
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 16);
            
            CharSequence str_open_fee = null;
            // 根据是否支持免流量资费显示不同的按钮布局
            if (cInfo.isSupportFreeFlowFee())
            {
                freeflowOperatorLayout.setVisibility(View.VISIBLE);
                normalOperatorLayout.setVisibility(View.GONE);
                str_open_fee = FeeDialogUtil.getBothFreeFlowFeeText(this);
            }
            else
            {
                freeflowOperatorLayout.setVisibility(View.GONE);
                normalOperatorLayout.setVisibility(View.VISIBLE);
                str_open_fee = FeeDialogUtil.getBothFeeText(this);
                okBtn.setText("霸气升级！");
                okBtnParam.weight=2;
            }
            // A null fee text hides the fee line instead of leaving it blank.
            if (str_open_fee != null)
            {
                openFee.setText(str_open_fee);
            }
            else
            {
                openFee.setVisibility(View.GONE);
            }
            
        }else if(optType == 2){
            canOpenTipLayout.setVisibility(View.VISIBLE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);
            
            titleView.setText(String.format(getString(R.string.open_diyring_title),businessName));
            if (ScreenUtil.getScreenWidth(this) < 720)
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 16);
            
            CharSequence str_open_fee = null;
            // 根据是否支持免流量资费显示不同的按钮布局
            if (cInfo.isSupportFreeFlowFee())
            {
                freeflowOperatorLayout.setVisibility(View.VISIBLE);
                normalOperatorLayout.setVisibility(View.GONE);
                str_open_fee = FeeDialogUtil.getCardFreeFlowFeeText(this);
            }
            else
            {
                freeflowOperatorLayout.setVisibility(View.GONE);
                normalOperatorLayout.setVisibility(View.VISIBLE);
                str_open_fee = FeeDialogUtil.getCardFeeText(this);
                okBtn.setText("霸气升级！");
                okBtnParam.weight=2;
            }
            if (str_open_fee != null)
            {
                openFee.setText(str_open_fee);
            }
            else
            {
                openFee.setVisibility(View.GONE);
            }
            
        }else if (optType == 1)// 不显示彩铃信息，显示提示信息
        {
            // Only the cannot-open layout is shown. Its text depends on ringRegType, and okBtn
            // shows the number from getOptCompanyCaller, which onClick dials.
            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.VISIBLE);
            unsupportLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.GONE);
            
            titleView.setText(String.format(getString(R.string.open_ring_title),ringName));
            if (ringRegType == 3)
            {
                cannotOpenRingDesc.setText(String.format(getString(R.string.open_ring_desc2),ringName));
            }
            else
            {
                cannotOpenRingDesc.setText(String.format(getString(R.string.open_ring_desc),ringName, tagName, ringName));
            }
            freeflowOperatorLayout.setVisibility(View.GONE);
            
            normalOperatorLayout.setVisibility(View.VISIBLE);
            String tip = String.format(getString(R.string.open_ring_by_caller_btn_tip),
                AppConfigHolder.getInstance().getConfigInfo().getOptCompanyCaller(),ringName);
            okBtn.setText(tip);
            okBtn.setTextSize(17);
            // okBtn gets weight 3 here; the other branches that set it use 2.
            okBtnParam.weight=3;
        } 
        else if (optType == 4)// 不显示彩铃信息，显示提示信息
        {
            // Only the unsupported layout is shown. Pressing okBtn shows a toast and closes the
            // screen.
            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportLayout.setVisibility(View.VISIBLE);
            openRingOnlyLayout.setVisibility(View.GONE);
            
            titleView.setText("抱歉~好像不能设置");
            unsupportDesc1.append(getString(R.string.unsupport_diyring_desc1));
            unsupportDesc1.append(CallerHelper.getInstance().getCallerText());
            unsupportDesc1.append(getString(R.string.unsupport_diyring_desc2));
            unsupportDesc2.setText(String.format(getString(R.string.unsupport_diyring_desc3),ringName));
            freeflowOperatorLayout.setVisibility(View.GONE);
            normalOperatorLayout.setVisibility(View.VISIBLE);
            okBtn.setText("知道了");
            okBtnParam.weight=2;
        }
        else if (optType == 5){
            // Only the ring-only layout is shown, with a fixed fee line. okBtn orders the business
            // the same way as optType 2 and 3.
            canOpenTipLayout.setVisibility(View.GONE);
            cannotOpenRingLayout.setVisibility(View.GONE);
            unsupportLayout.setVisibility(View.GONE);
            openRingOnlyLayout.setVisibility(View.VISIBLE);
            
            titleView.setText(String.format(getString(R.string.open_ring_title),ringName));
            openRingOnlyDesc.setText(String.format(getString(R.string.open_ring_desc),ringName, tagName, ringName));
            openFee1.setText("资费：详询当地运营商");
            freeflowOperatorLayout.setVisibility(View.GONE);
            normalOperatorLayout.setVisibility(View.VISIBLE);
            okBtn.setText("愉快滴开通");
            okBtnParam.weight=2;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        
        // okBtn and upgradeNormalBtn act the same way, chosen by optType. An optType of -1 matches
        // no case, so the click does nothing.
        if (v == okBtn || v == upgradeNormalBtn)
        {
            switch (optType)
            {
            
                case 1:
                {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent();
                    /*
                     * Calls a number presented to user, for voice call.
                     */
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + AppConfigHolder.getInstance().getConfigInfo().getOptCompanyCaller()));
                    startActivity(intent);
                }
                break;
                
                // optType 2, 3 and 5 all order with action "0001". The free-flow button orders
                // with "0002".
                case 2:
                case 5:
                case 3:
                    orderService("0001");
                    break;
                case 4:
                    
                    toast("很抱歉，你所在的地市暂不支持");
                    finish();
                    break;
            }
        }
        else if (v == upgradeFreeFlowBtn)
        {
            orderService("0002");
        }
        else if (v == cancelBtn || v == cancelBtn2)
        {
            // The cancel event is counted only when ringRegType is 2 or 3 and optType is 2 or 3.
            // finish() does not stop this method, so the event is still sent.
            finish();
            //打点
            if ((3 == ringRegType || 2 == ringRegType)
                    && (3 == optType || 2 == optType))
            {
                FlowerCollector.onEvent(OpenBizActivity.this, "click_lvzuan_open_lvzuan_cancel");
            }
        }
    }
    
    private void orderService(String optAction)
    {
        String caller = AppConfigHolder.getInstance().getConfigInfo().getCaller();
        // The instance returned here is not used; the helper comes from the static
        // getDiyRingHelper.
        BusinessFactory.getInstance();
        DiyRingHelper helper = BusinessFactory.getDiyRingHelper();
        // Setting this activity as the callback routes success to onDiyRingtoneSuccess and error
        // text to onDiyTipError.
        helper.callback = this;
        helper.orderBusiness(this,caller, ringRegType, optAction, "");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause, so each visible period is recorded
        // as one pair.
        flowerCollectorPageStart();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        flowerCollectorPageEnd();
    }
    
    @Override
    public void onDiyTipError(String msg)
    {
        // Order errors are shown as a long toast, and the screen is not closed here.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}
