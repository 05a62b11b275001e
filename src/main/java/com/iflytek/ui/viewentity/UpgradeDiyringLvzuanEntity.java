/*
 * Shows either an account panel or an offer to open the service, depending on the user status read
 * from the shared ConfigInfo, and sends the opening request when the offer's button is pressed.
 * createView inflates the layout and calls initUserStatus, which sets mDialogStatus; getTitle and
 * startOpen both branch on that field. A click passes through startOpen and clickOpen, which may
 * show a blocking or confirming dialog first, and then reaches startOpenDiyRing, which registers
 * this object as the DiyRingBusiness listener and calls openDiyRing. A success callback for task
 * 104 is moved onto the UI thread. It writes the new statuses into ConfigInfo and StatusCache and
 * reruns initUserStatus to redraw the page. onDestroy drops the listener only if it still points
 * here.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.StatusCache;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.DescriptionAdapter;
import com.iflytek.control.dialog.OpenRingDialog;
import com.iflytek.control.dialog.TipDialog2;
import com.iflytek.control.dialog.TipOkListener;
import com.iflytek.control.dialog.VipUpgradeDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.DiyRingtoneInfo;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.RingBussnessInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.openring.OpenRingResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UpgradeDiyringLvZuanActivity;
import com.iflytek.ui.bussness.BusinessManager;
import com.iflytek.ui.bussness.DiyRingBusiness;
import com.iflytek.ui.bussness.DiyRingListener;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

/**
 * Acts as the click listener for the single open button and as the DiyRingListener that receives
 * results of the open request; several of the listener callbacks below are left empty.
 */
public class UpgradeDiyringLvzuanEntity extends BaseViewEntity implements
        View.OnClickListener, DiyRingListener {

    private View mClickBtn, mOpenLayout;

    private TextView mDescTv1, mDescTv2;
    private TextView mClickTitle;
    private TextView mVipFeeTv, mColorringFeeTv;
    private ListView mDesListView;

    private View mUserInfoLayout;
    private SimpleDraweeView mUserIcon;
    private TextView mVipDesc;
    private TextView mServerQQ, mServerCaller;
    private Integer mMyIconID = null;

    /**
     * Ring-service name taken from config once, in the constructor, and substituted into the fee,
     * click-title, tip and confirmation strings.
     */
    private String mRingName;
    private String mBusinessName;

    public static final int DLG_STATUS_ISDIYUSER = 1;// 是个性化铃音用户
    public static final int DLG_STATUS_ISRINGUSER = 2;// 是彩铃用户未开通个性化铃音
    public static final int DLG_STATUS_NEEDBOTHOPEN = 3;// 需要同时开通
    /**
     * Set only by initUserStatus and stays 0 until createView runs, so before then getTitle
     * returns the open title and startOpen matches no branch.
     */
    private int mDialogStatus;// 用户状态：1：个性化 2：彩铃 3：普通可开通彩铃个性化

    public UpgradeDiyringLvzuanEntity(Context context, Application app,
                                      AnimationActivity act) {
        super(context, app, act);

        mRingName = AppSession.getInstance().getConfigInfo().getColoringStr(mContext);
        mBusinessName = AppSession.getInstance().getConfigInfo().getBusinessName(mContext);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater
                .from(MyApplication.getInstance());
        View layout = inflater.inflate(R.layout.open_diyring_layout_at_mine, null);
        mOpenLayout = layout.findViewById(R.id.click_open_layout);
        mDescTv1 = (TextView) layout.findViewById(R.id.desc1);
        mDescTv2 = (TextView) layout.findViewById(R.id.desc2);
        mClickBtn = layout.findViewById(R.id.click_btn);
        mClickTitle = (TextView) layout.findViewById(R.id.click_title);
        mVipFeeTv = (TextView) layout.findViewById(R.id.kuyin_vip_fee);

        mColorringFeeTv = (TextView) layout.findViewById(R.id.colorring_fee);

        mDesListView = (ListView) layout.findViewById(R.id.desc_list);

        mUserInfoLayout = layout.findViewById(R.id.userinfo_layout);
        mServerQQ = (TextView) layout.findViewById(R.id.kuyin_server_qq);
        mServerCaller = (TextView) layout.findViewById(R.id.kuyin_server_caller);
        mUserIcon = (SimpleDraweeView) layout.findViewById(R.id.user_icon);
        mVipDesc = (TextView) layout.findViewById(R.id.kuyin_vip_desc);

        // Only this button gets the click listener; onClick compares the clicked view against it.
        mClickBtn.setOnClickListener(this);

        mDesListView.setAdapter(new DescriptionAdapter(mContext));

        // Must run after every findViewById above, because it writes to these views and sets
        // mDialogStatus, which getTitle reads.
        initUserStatus();
        return layout;
    }

    private void initUserStatus() {


        ConfigInfo cfgInfo = AppSession.getInstance()
                .getConfigInfo();

        // The checks are ordered, so a user flagged as both DIY user and ring user lands in
        // DLG_STATUS_ISDIYUSER, and anyone matching neither falls to DLG_STATUS_NEEDBOTHOPEN.
        if (cfgInfo.isDiyRingUser2()) {
            mDialogStatus = DLG_STATUS_ISDIYUSER;
        } else if (cfgInfo.isRingUser2()) {
            mDialogStatus = DLG_STATUS_ISRINGUSER;
        } else {
            mDialogStatus = DLG_STATUS_NEEDBOTHOPEN;
        }
        // After the switch, the host activity is cast to BasePH20Activity and its title is
        // refreshed, so getTitle sees the new mDialogStatus.
        switch (mDialogStatus) {
            case DLG_STATUS_ISDIYUSER://酷音vip用户
                mUserInfoLayout.setVisibility(View.VISIBLE);
                mOpenLayout.setVisibility(View.GONE);
                String headIconUrl = cfgInfo.getAccountInfo().mHeadPicUrl;
                // The icon is loaded only when a head picture URL is present; otherwise it keeps
                // what the layout gives it.
                if (!StringUtils.isEmpty(headIconUrl)) {
                    loadUserImage(headIconUrl);
                }

                String phone = cfgInfo.getNickName();
                String caller = cfgInfo.getCaller();
                // Falls back to the caller number when no nickname is set; if both are null,
                // String.format writes the text "null" and no colour span is added.
                if (phone == null) {
                    phone = caller;
                }
                String str = String.format(mContext.getString(R.string.open_kuyin_vip_desc), phone);
                SpannableString spannableStr = new SpannableString(str);
                if (phone != null) {
                    int len = str.length();
                    // Colours from a fixed offset of 8 to the end of the formatted text; for a
                    // 20-character result that covers indices 8 through 19, whatever the template
                    // puts there.
                    spannableStr.setSpan(new ForegroundColorSpan(
                                    mContext.getResources().getColor(
                                            R.color.open_kuyin_vip_phonenum_color)), 8, len,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                mVipDesc.setText(spannableStr);

                initQQAndCaller();
                break;
            case DLG_STATUS_ISRINGUSER://彩铃用户
                mUserInfoLayout.setVisibility(View.GONE);
                mOpenLayout.setVisibility(View.VISIBLE);
                initDesc1(cfgInfo);
                // A ring user already has the ring service, so its fee line is hidden and only the
                // VIP fee set by initDesc1 is shown.
                mColorringFeeTv.setVisibility(View.GONE);

                mClickTitle.setText(R.string.open_kuyin_vip_click_desc);

                mDescTv2.setText(R.string.open_kuyin_vip_user_tip4);

                break;
            case DLG_STATUS_NEEDBOTHOPEN:

                mUserInfoLayout.setVisibility(View.GONE);
                mOpenLayout.setVisibility(View.VISIBLE);
                initDesc1(cfgInfo);
                // Picks the free or the paid wording for the ring-service fee line; both wordings
                // take mRingName.
                if (cfgInfo.isCurLoginCallerCRingFreeOpen()) {

                    mColorringFeeTv
                            .setText(String
                                    .format(mContext
                                            .getString(R.string.open_colorring_fee_free),
                                            mRingName));
                } else {
                    mColorringFeeTv
                            .setText(String.format(mContext
                                    .getString(R.string.open_colorring_fee), mRingName));
                }
                mColorringFeeTv.setVisibility(View.VISIBLE);
                mClickTitle.setText(String.format(mContext.getString(R.string.open_kuyin_vip_click_desc1), mRingName));
                mDescTv2.setText(String.format(mContext.getString(R.string.open_kuyin_vip_user_tip5), mRingName));

                break;
        }


        ((BasePH20Activity) mActivity).refreshTitle();
    }

    /**
     * Fills the first description line and the VIP fee line, which both opening states share.
     */
    private void initDesc1(ConfigInfo cfgInfo) {
        String phone = cfgInfo.getNickName();
        String caller = cfgInfo.getCaller();
        String compName = cfgInfo.getOptSimpCompanyName();
        if (phone == null) {
            phone = caller;
        }

        String str = String.format(mContext.getString(R.string.open_kuyin_vip_user_tip1), compName, phone);
        SpannableString spannableStr = new SpannableString(str);
        if (phone != null) {
            // The colour starts at the first occurrence of the name and runs to the end; for
            // example, a name at index 12 in a 30-character string colours indices 12 through 29.
            int start = str.indexOf(phone);
            int len = str.length();
            spannableStr.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(
                                    R.color.open_kuyin_vip_phonenum_color)), start, len,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        mDescTv1.setText(spannableStr);

        String fee = cfgInfo.getDiyFee();

        // A missing or empty fee from config is shown as "5".
        if (StringUtils.isEmpty(fee)) {
            fee = "5";
        }

        mVipFeeTv.setText(String.format(
                mContext.getString(R.string.open_kuyin_vip_fee), fee));
    }

    /**
     * Fills the service contact lines only when the app has loaded remote configs; if getConfigs
     * returns null, both views keep their layout text.
     */
    private void initQQAndCaller() {
        QueryConfigsResult qc = MyApplication.getInstance()
                .getConfigs();
        if (qc != null) {

            mServerQQ.setText(R.string.open_kuyin_server_wx);

            ArrayList<String> callers = qc.mCallerList;
            // With no caller list, the number from the string resources is shown instead.
            if (callers == null || callers.isEmpty()) {
                mServerCaller
                        .setText(String
                                .format("VIP客服电话："
                                                + "%s",
                                        mContext.getString(R.string.open_kuyin_server_caller_num)));
            } else {
                // At most the first two numbers are joined; for example, ["A","B","C"] with an
                // empty separator gives "A、B", and the third is not shown.
                if (callers.size() >= 2) {

                    String sep = qc.mCallerSep;
                    if (StringUtils.isEmpty(sep)) {
                        sep = "、";
                    }
                    String callerList = callers.get(0) + sep
                            + callers.get(1);
                    mServerCaller
                            .setText(String.format("VIP客服电话：" + "%s",
                                    callerList));
                } else {
                    mServerCaller.setText(String.format("VIP客服电话：" + "%s",
                            callers.get(0)));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches only if this object is still the registered listener, so a listener set later
        // by another screen is left in place.
        DiyRingBusiness diyOption = BusinessManager.getInstance().getDiyRingBusiness();
        if (diyOption != null && diyOption.listener == this) {
            diyOption.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public CharSequence getTitle() {

        // Depends on mDialogStatus, which is why initUserStatus refreshes the title after changing
        // it.
        if (mDialogStatus == DLG_STATUS_ISDIYUSER) {
            return mContext.getString(R.string.mypage_open_lvzuan);
        } else {

            return mContext.getString(R.string.open_kuyin_vip_title);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mClickBtn) {
            startOpen();
        }
    }

    private void startOpen() {

        ConfigInfo cfgInfo = AppSession.getInstance()
                .getConfigInfo();
        boolean isCanOpenDiyRing = cfgInfo.isCanOpenDiyRing();

        // DLG_STATUS_ISDIYUSER has no branch here, so a click in that state does nothing; its open
        // layout is hidden anyway.
        if (mDialogStatus == DLG_STATUS_NEEDBOTHOPEN) {// 同时开通

            // The not-allowed check is tested before the office-website check, and the request is
            // started only when both pass.
            if (!isCanOpenDiyRing) {// 不允许开通个性化铃音
                new VipUpgradeDialog(mContext).showDialog();
            } else if (cfgInfo.isNeedOpenOnOfficeWebsite()) {// 需要到官网开通
                OpenRingDialog dlg = new OpenRingDialog(mActivity);
                dlg.showDialog();
            } else {
                clickOpen(DLG_STATUS_NEEDBOTHOPEN);
            }
        } else if (mDialogStatus == DLG_STATUS_ISRINGUSER) {
            if (!isCanOpenDiyRing) {// 不允许开通个性化铃音
                new VipUpgradeDialog(mContext).showDialog();
            } else {
                clickOpen(DLG_STATUS_ISRINGUSER);
            }
        }
    }

    private void clickOpen(final int type) {
        ConfigInfo info = AppSession.getInstance()
                .getConfigInfo();
        // A null anywhere along the ConfigInfo, UserBussnessInfo, RingBussnessInfo chain leaves
        // this false, which skips the confirmation; only an order config equal to "1", ignoring
        // case, asks first.
        boolean bDiyRingConf = false;
        if (info != null) {
            UserBussnessInfo userBussiness = info
                    .getUserBussnessInfo();
            if (userBussiness != null) {
                RingBussnessInfo bussnessInfo = userBussiness.getBussnessInfo();
                if (bussnessInfo != null) {
                    bDiyRingConf = "1".equalsIgnoreCase(bussnessInfo
                            .getOrderdiyconf());
                }

            }

        }

        if (bDiyRingConf) {

            String content = String.format(
                    mContext.getString(R.string.open_diyring_second_confirm),
                    AppSession.getInstance().getConfigInfo().getDiyFee());

            // When the ring service must be opened too and it isn't free for the current number,
            // the confirmation names the ring service as well as the fee.
            if (type == DLG_STATUS_NEEDBOTHOPEN && (!AppSession.getInstance()
                    .getConfigInfo().isCurLoginCallerCRingFreeOpen())) {
                content = String
                        .format(mContext
                                        .getString(R.string.open_diyring_colorring_second_confirm),
                                mRingName, AppSession.getInstance()
                                        .getConfigInfo().getDiyFee());
            }

            ConfirmDialog3 diyRingDlg = new ConfirmDialog3(mContext, null,
                    content, false);
            // Cancel does nothing, so the request is sent only from onClickOk.
            diyRingDlg.setListener(new ConfirmListener() {

                @Override
                public void onClickOk() {
                    startOpenDiyRing(type);

                }

                @Override
                public void onClickCancel() {

                }
            });

            diyRingDlg.show();

        } else {
            startOpenDiyRing(type);
        }
    }

    /**
     * Without a caller number, nothing is sent and no listener is registered. Otherwise this
     * object is set as the listener before the request so the callbacks reach it, and the status
     * it was clicked in is passed on as the type.
     */
    final void startOpenDiyRing(final int type) {

        String caller = AppSession.getInstance().getConfigInfo()
                .getCaller();
        if (!StringUtils.isEmpty(caller)) {
            DiyRingBusiness diyOption = BusinessManager.getInstance().getDiyRingBusiness();
            diyOption.listener = this;

            diyOption.openDiyRing(mContext, caller, type,"0001", "mypage_update");
        }
    }

    /**
     * The callback may arrive off the UI thread, so the toast is posted through runOnUiThread;
     * this requires mContext to be an Activity.
     */
    @Override
    public void onDiyTipError(final String message, StatInfo statInfo) {

        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onNeedRegRingtoneUser(int diyRingLoginType, String errMsg) {

    }

    public void onStartUpload(String guid) {

    }


    public void onDiyNeedLogin(String errorMsg) {

    }

    /**
     * Casts the result to OpenRingResult and stores its business info. It marks both statuses as
     * "1" in ConfigInfo and in StatusCache for the caller, then reruns initUserStatus so the page
     * reflects them. Finally it shows the success tip and has the host
     * UpgradeDiyringLvZuanActivity refresh its unsubscribe button.
     */
    final void onHttpRequestSucc(BaseResult result, int opt) {
        String msg = mContext.getString(R.string.open_kuyin_vip_success_tip);
        ConfigInfo cfgInfo = AppSession.getInstance()
                .getConfigInfo();
        UserBussnessInfo userBusinessInfo = ((OpenRingResult) result)
                .getUserBussnessInfo();

        cfgInfo.setUserBussnessInfo(userBusinessInfo);

        cfgInfo.setUserDIYRingStatus2("1", true, mContext);
        cfgInfo.setUserRingStatus2("1", true);

        StatusCache.setDiyRingStatus(
                "1", cfgInfo.getCaller());
        StatusCache.setRingStatus(
                "1", cfgInfo.getCaller());

        initUserStatus();
        TipDialog2 tipDlg = new TipDialog2(mContext, msg, false);
        tipDlg.tipOkListener = new TipOkListener() {

            @Override
            public void onTipOk() {

            }
        };
        tipDlg.show();

        ((UpgradeDiyringLvZuanActivity) mActivity)
                .refreshUnsubscribeButton();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDiyRingtoneSuccess(int taskId, DiyRingtoneInfo info,
                                     final BaseResult result, StatInfo statInfo) {
        // Only task 104 is handled; it is posted to the UI thread because onHttpRequestSucc
        // updates views and shows a dialog.
        if (104 == taskId) {

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onHttpRequestSucc(result, 104);
                }
            });
        }

    }

    @Override
    public void onTimeout(WaitDialog dlg, int type) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Used only when initUserStatus has a non-empty head URL for the account panel icon.
     */
    private void loadUserImage(final String url) {
        ImageLoader.load(mUserIcon, url);
    }
}
