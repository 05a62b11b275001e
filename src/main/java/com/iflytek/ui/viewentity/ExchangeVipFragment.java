/*
 * Exchanges a VIP code for a phone number and then shows the result. The user enters an 11-digit
 * number and a code, and onClickExchange checks them. It either warns that the user's own number
 * is already VIP or calls requestExchange. requestExchange sends the request and shows a wait
 * dialog, and the reply comes back through onVolleyResponse to onExchangeResult. On success that
 * method swaps the input layout for a result panel. The submitted number and code, the last result
 * and whether the number is the user's own are kept in fields, which the OK and share handlers
 * read later.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DescriptionAdapter;
import com.iflytek.control.dialog.ExchangeShareDialog;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.control.dialog.SharePaneDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.exchangevip.ExchangeVipRequest;
import com.iflytek.http.protocol.exchangevip.ExchangeVipResult;
import com.iflytek.http.protocol.exchangevipshare.ExchangeVipShareResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.StringUtils;
import com.iflytek.business.model.BizModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles the exchange screen's clicks, network replies and the callbacks of its share dialogs.
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class ExchangeVipFragment extends BaseFragment implements View.OnClickListener, SharePaneDialog.ShareSuccessListener, ExchangeShareDialog.ExchangeShareListener, RequestManager.ResponseListener {
    private EditText mCallerEt;
    private EditText mCodeEt;
    private View mInputView;
    private View mExChangeBtn;
    private ListView mDesListView;
    private View mInfoView;
    private TextView mInfoTv;
    private TextView mSubInfoTv;
    private TextView mOkBtn;
    private TextView mShareBtn;
    
    // Number and code last sent by requestExchange; the response handler, the stat events and the
    // share dialog read them after the reply arrives.
    private String mCaller;
    private String mCode;
    
    // Set only on a successful exchange, true when the submitted number equals the configured
    // caller; the OK button uses it to choose between sharing and closing.
    private boolean mIsMe;
    
    // Last exchange reply, kept so onClickShare can pass its free days and end date to the share
    // dialog.
    private ExchangeVipResult mExchangeVipResult;
    
    // Stat extension that attaches the submitted exchange code to each logged event.
    private class VipCodeExt extends Ext{
        public String code;
    }
    
    // onCreate reads "tag_loc" from the arguments, so the fragment must be built through this
    // factory.
    public static ExchangeVipFragment getInstance(String loc){
        ExchangeVipFragment fragment = new ExchangeVipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_loc", loc);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location from the arguments is extended with this screen's name, and every stat call
        // below reports it.
        mLoc = getArguments().getString("tag_loc") + "|VIP兑换";
        mLocType = NewStat.LOCTYPE_EXCHANGEVIP;
        mLocName = "VIP兑换";
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange_vip_layout, null);
        mInputView = view.findViewById(R.id.input_layout);
        mCallerEt = (EditText) view.findViewById(R.id.call_et);
        mCodeEt = (EditText) view.findViewById(R.id.code_et);
        mExChangeBtn = view.findViewById(R.id.confirm);
        mExChangeBtn.setOnClickListener(this);
        
        mDesListView = (ListView) view.findViewById(R.id.desc_list);
        mDesListView.setAdapter(new DescriptionAdapter(mActivity));
        
        mInfoView = view.findViewById(R.id.suc_tip_layout);
        mInfoView.setVisibility(View.GONE);
        mInfoTv = (TextView) view.findViewById(R.id.suc_tip_tv);
        mSubInfoTv = (TextView) view.findViewById(R.id.suc_sub_tip_tv);
        mOkBtn = (TextView) view.findViewById(R.id.info_ok);
        mOkBtn.setOnClickListener(this);
        mShareBtn = (TextView) view.findViewById(R.id.info_share);
        mShareBtn.setOnClickListener(this);
        
        // The configured number is pre-filled only when there is one and the user is not already
        // VIP, so the first exchange defaults to the user's own number.
        ConfigInfo info = UserManager2.getInstance().getConfigInfo();
        if(info != null && info.hasCaller() && !BizModel.getInstance().isVip()){
            String caller = info.getCaller();
            mCallerEt.append(caller);
        }
        
        analyseUserOptStat(mLoc, mLocName, "", "1", 0, null);
        
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        HttpCancelHelper.errorLogger.cancelRequest(Integer.valueOf(requestId));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Integer requestId = ((WaitDialog) dialog).requestId;
        HttpCancelHelper.errorLogger.cancelRequest(requestId);
    }
    
    @Override
    public void onClick(View v) {
        if(v == mExChangeBtn){
            onClickExchange();
        }else if(v == mOkBtn){
            // After a successful exchange for someone else's number, OK opens the share dialog; in
            // every other case it closes the activity, if one is still attached.
            ConfigInfo info = UserManager2.getInstance().getConfigInfo();
            if(info != null && info.hasCaller() && !mIsMe){
                onClickShare();
            }else{
                if(mActivity != null){
                    mActivity.finish();
                }
            }
        }else if(v == mShareBtn){
            onClickShare();
        }
    }
    
    /**
     * 点击兑换
     */
    private void onClickExchange() {
        // Validation runs in order: the number must be exactly 11 characters, then the code must
        // be non-empty, and each failure shows a toast and sends nothing.
        final String caller = mCallerEt.getText().toString();
        final String code = mCodeEt.getText().toString();
        if(caller == null || caller.length() != 11){
            toast(R.string.please_input_correct_phonenum);
        }else if (StringUtils.isEmpty((CharSequence) code)){
            toast("请输入兑换码");
        }else{
            final ConfigInfo info = UserManager2.getInstance().getConfigInfo();
            // Exchanging for the user's own number while already VIP is stopped locally. The
            // confirm dialog's OK clears the number field and focuses it so a friend's number can
            // be typed; its cancel closes the activity.
            if(info != null && info.hasCaller() && info.getCaller().equalsIgnoreCase(caller) && BizModel.getInstance().isVip()){
                String str = String.format(MyApplication.getInstance().getString(R.string.exchangevip_for_friends_on_selfvip), caller);
                ConfirmDialog dialog = new ConfirmDialog(mActivity, null, str, "为好友开通", "稍后再来", true);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener(){
                    @Override
                    public void onClickOk() {
                        mCallerEt.setText("");
                        mCallerEt.requestFocusFromTouch();
                    }
                    @Override
                    public void onClickCancel() {
                        if(mActivity != null){
                            mActivity.finish();
                        }
                    }
                }); 
                dialog.show();
            }else{
                requestExchange(caller, code);
            }
        }
    }
    
    /**
     * 请求兑换
     * @param caller
     * @param code
     */
    private void requestExchange(String caller, String code){
        // Saved before sending because the reply is handled later in onExchangeResult, which reads
        // these fields.
        mCaller = caller;
        mCode = code;
        ExchangeVipRequest request = new ExchangeVipRequest(caller, code);
        RequestManager.buildRequest(request, this).start();
        // The wait dialog is tied to the request type, so its timeout and cancel callbacks can
        // cancel this request.
        showWaitDialog(true, 0, request.getRequestType());
    }
    
    @Override
    public void onVolleyResponse(BaseResult result, int what, boolean isError,
            ServerInfo s) {
        switch (what) {
            // Only replies with what equal to 272 are handled, as the exchange reply; a missing
            // result or an error flag is passed on as null so the handler shows the network error
            // toast.
            case 272:
                dismissWaitDialog();
                if(result == null || isError){
                    onExchangeResult(null, s);
                }else{
                    onExchangeResult((ExchangeVipResult) result, s);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 请求兑换响应
     * @param result
     */
    private void onExchangeResult(BaseResult result, ServerInfo s) {
        // A null result means the network failed, and the user only sees a toast.
        if(result == null){
            toast(R.string.network_exception_retry_later);
        }else{
            ExchangeVipResult res = (ExchangeVipResult) result;
            mExchangeVipResult = res;
            if(res.requestSuccess()){
                ConfigInfo info = UserManager2.getInstance().getConfigInfo();
                if(info != null && info.hasCaller()){
                    // A caller match with the configured number marks the exchange as the user's
                    // own. It also sets the cached ring status for that number to "1", if one is
                    // cached. For another number, the OK button's text changes, and in both cases
                    // the separate share button is hidden.
                    if(info.getCaller().equalsIgnoreCase(mCaller)){
                        mIsMe = true;
                        QueryUserRingStatusResultV5 ringStatus = BizModel.getInstance().getRingStatus(mCaller);
                        if(ringStatus != null){
                            ringStatus.mDiyStatus = "1";
                        }
                        mShareBtn.setVisibility(View.GONE);
                    }else{
                        mIsMe = false;
                        mShareBtn.setVisibility(View.GONE);
                        mOkBtn.setText("马上告诉好友");
                    }
                }
                // The end date is reformatted only if it parses with the pattern below, including
                // the trailing space. Calendar.MONTH counts from zero, so a parsed month index of
                // 4 prints as 5. If parsing fails, the server string is shown unchanged.
                String endDateStr = res.mEndDate;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
                    Date date = format.parse(endDateStr);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    endDateStr = String.format("%1$s年%2$s月%3$s日", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                    endDateStr += "。";
                } catch (ParseException e) {}
                String freeDays = res.mFreeDays;
                mInputView.setVisibility(View.GONE);
                mInfoView.setVisibility(View.VISIBLE);
                // The tip is appended to the existing text, and the coloring label comes from the
                // config, falling back to a string resource when there is no config.
                String tip = String.format(MyApplication.getInstance().getString(R.string.exchangevip_suc_tip), mCaller, freeDays, info != null ? info.getColoringStr(mActivity) : mActivity.getString(R.string.ring));
                mInfoTv.append(tip);
                SpannableString endDateSpan = new SpannableString(endDateStr);
                // The color span covers every character except the last; after a successful parse,
                // that last character is the appended full stop, so only the date is colored.
                endDateSpan.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.setuped_color)), 0, endDateStr.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mInfoTv.append(endDateSpan);
                String subTip = String.format(MyApplication.getInstance().getString(R.string.exchangevip_suc_sub_tip), freeDays, freeDays);
                mSubInfoTv.setText(subTip);
                
                VipCodeExt ext = new VipCodeExt();
                ext.code = mCode;
                // Logs event 222 with status "1" on success; the failure branch logs the same
                // event with "0" and the server's description and code.
                analyseServerStat(mLoc, mCaller, NewStat.OBJTYPE_EXCHANGEVIP_CALLER, "222", "1", "成功", null, s, 0, ext);
            }else{
                VipCodeExt ext = new VipCodeExt();
                ext.code = mCode;
                analyseServerStat(mLoc, mCaller, NewStat.OBJTYPE_EXCHANGEVIP_CALLER, "222", "0", res != null ? res.getReturnDesc() : null, res != null ? res.getReturnCode() : null, s, 0, ext);
                String code = res.getReturnCode();
                // Each return code has its own dialog. For 50000, a message whose OK does nothing.
                // For 50001, a message whose OK clears the code field. For 50002, the same
                // own-number confirm dialog as in onClickExchange. Any other code shows the server
                // description as a toast.
                if(code.equalsIgnoreCase("50000")){
                    MessageDialog dialog = new MessageDialog(mActivity, null, res.getReturnDesc(), false);
                    dialog.okListener = new MessageDialog.TipListener() {
                        @Override
                        public void onTipOk() {}
                    };
                    dialog.show();
                }else if(code.equalsIgnoreCase("50001")){
                    MessageDialog dialog = new MessageDialog(mActivity, null, res.getReturnDesc(), false);
                    dialog.okListener = new MessageDialog.TipListener(){
                        @Override
                        public void onTipOk() {
                            mCodeEt.setText("");
                        }
                    };
                    dialog.show();
                }else if(code.equalsIgnoreCase("50002")){
                    String str = String.format(MyApplication.getInstance().getString(R.string.exchangevip_for_friends_on_selfvip), mCaller);
                    ConfirmDialog dialog = new ConfirmDialog(mActivity, null, str, "为好友开通", "稍后再来", true);
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener(){
                        @Override
                        public void onClickOk() {
                            mCallerEt.setText("");
                            mCallerEt.requestFocusFromTouch();
                        }
                        @Override
                        public void onClickCancel() {
                            if(mActivity != null){
                                mActivity.finish();
                            }
                        }
                    });
                    dialog.show();
                }else{
                    toast(res.getReturnDesc());
                }
            }
        }
    }
    
    /**
     * 点击分享
     */
    private void onClickShare(){
        // Depends on mExchangeVipResult, which onExchangeResult sets, so this runs only after an
        // exchange reply has arrived.
        analyseUserOptStat(mLoc, mCaller, NewStat.OBJTYPE_EXCHANGEVIP_CALLER, "301", 0, null);
        // This fragment is passed in as both the share-success and the share-query listener. The
        // share info gathered so far (possibly null) is handed over along with the number, free
        // days and end date.
        ExchangeShareDialog dialog = new ExchangeShareDialog(mActivity, this, this, mAuthorizeManager, mExchangeVipShareResult, mCaller, mExchangeVipResult.mFreeDays, mExchangeVipResult.mEndDate);
        StatInfo statInfo = new StatInfo(mLoc, null, null, NewStat.LOCTYPE_EXCHANGEVIP, mCaller, NewStat.OBJTYPE_EXCHANGEVIP_CALLER, 0);
        VipCodeExt codeExt = new VipCodeExt();
        codeExt.code = mCode;
        statInfo.ext = codeExt;
        dialog.setAnalyseParam(statInfo);
        dialog.show();
    }
    
    /**
     * 分享弹框回调
     */
    @Override
    public void onShareSuccess(int bythis) {}
    
    // Filled by onQueryShareResult and reused by the next share dialog.
    private ExchangeVipShareResult mExchangeVipShareResult;
    
    /**
     * 请求分享信息回调
     */
    @Override
    public void onQueryShareResult(ExchangeVipShareResult exchangeVipShareResult) {
        mExchangeVipShareResult = exchangeVipShareResult;
    }
}
