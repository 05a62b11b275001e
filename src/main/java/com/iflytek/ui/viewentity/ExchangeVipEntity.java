/*
 * Runs a screen where the user enters an 11-character phone number and a redemption code to
 * exchange for VIP status. The code is sent to the server, and the reply is shown in place of the
 * input form. onClickExchange validates the input and may ask the user to confirm first.
 * requestExchange stores mCaller and mCode, and the response handler and the share flow both reuse
 * them later. onExchangeResult stores mExchangeVipResult and sets mIsMe, and onClick and
 * onClickShare read both, so sharing only works after a reply to a request.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DescriptionAdapter;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.ExchangeShareDialog;
import com.iflytek.control.dialog.WaitDialogListener;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.control.dialog.TipOkListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.exchangevip.ExchangeVipResult;
import com.iflytek.http.protocol.exchangevip.ExchangeVipRequest;
import com.iflytek.http.protocol.exchangevipshare.ExchangeVipShareResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class ExchangeVipEntity extends BaseViewEntity implements View.OnClickListener, WaitDialogListener, ShareSuccessListener, VolleyResponseListener,
        ExchangeShareDialog.ExchangeShareListener
{

    private ListView mDesListView;

    // Holds the target number. It may be prefilled from the session config and is cleared when the
    // user chooses to exchange for someone else.
    EditText mCallerEt;

    EditText mCodeEt;

    private View mExChangeBtn;

    private View mInfoView;

    // Stays null until onQueryShareResult delivers a value, and is passed unchanged into each new
    // share dialog.
    private ExchangeVipShareResult mExchangeVipShareResult;

    private TextView mInfoTv;

    private TextView mSubInfoTv;

    private TextView mOkBtn;

    private TextView mShareBtn;

    // Set on every server reply, successful or not. onClickShare reads its free-days and end-date
    // fields, so it must be non-null before sharing.
    private ExchangeVipResult mExchangeVipResult;

    // True when the last successful exchange targeted the number stored in the session config. It
    // decides whether the OK button closes the screen or opens sharing. A success with no config
    // caller leaves the previous value in place.
    private boolean mIsMe;

    private View mInputView;

    // Number and code from the most recent request, kept so the reply handler and stats can report
    // them after the fields may have been edited.
    private String mCaller;

    private String mCode;

    public ExchangeVipEntity(Context context, Application application, AnimationActivity activity)
    {
        super(context, application, activity);
        mLoc = "我的|VIP兑换";
        mLocType = NewStat.LOCTYPE_EXCHANGEVIP;
        mLocName = "VIP兑换";
    }

    @Override
    protected View createView()
    {
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
        // Inflated with no parent, so the layout params on the root element are not applied
        // against a container.
        View contentView = inflater.inflate(R.layout.exchange_vip_layout, null);

        mInputView = contentView.findViewById(R.id.input_layout);

        mCallerEt = (EditText) contentView.findViewById(R.id.call_et);

        mCodeEt = (EditText) contentView.findViewById(R.id.code_et);

        mExChangeBtn = contentView.findViewById(R.id.confirm);
        mExChangeBtn.setOnClickListener(this);

        mDesListView = (ListView) contentView.findViewById(R.id.desc_list);
        mDesListView.setAdapter(new DescriptionAdapter(mContext));

        mInfoView = contentView.findViewById(R.id.suc_tip_layout);
        // The success panel starts hidden and replaces the input panel only after a successful
        // exchange.
        mInfoView.setVisibility(View.GONE);

        mInfoTv = (TextView) contentView.findViewById(R.id.suc_tip_tv);
        mSubInfoTv = (TextView) contentView.findViewById(R.id.suc_sub_tip_tv);
        mOkBtn = (TextView) contentView.findViewById(R.id.info_ok);
        mOkBtn.setOnClickListener(this);
        mShareBtn = (TextView) contentView.findViewById(R.id.info_share);
        mShareBtn.setOnClickListener(this);

        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        // Prefills the number only for a known caller who is not isDiyRingUser2. Such users would
        // get a confirmation prompt if they exchanged for themselves.
        if (config != null && config.hasCaller() && !config.isDiyRingUser2())
        {
            String caller = config.getCaller();
            mCallerEt.append(caller);
        }

        return contentView;
    }

    @Override
    public CharSequence getTitle()
    {
        return "免费兑换VIP";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The cast assumes every cancelled dialog here is the WaitDialog shown by requestExchange.
        // Its requestId identifies the HTTP task to cancel.
        Integer taskId = ((WaitDialog) dialog).requestId;
        HttpManager2.sInstance.cancelRequest(taskId);
    }

    @Override
    public void onTimeout(WaitDialog dlg, int taskId)
    {
        HttpManager2.sInstance.cancelRequest(Integer.valueOf(taskId));
    }

    @Override
    public void onClick(View view)
    {

        if (view == mExChangeBtn)
        {
            onClickExchange();
        }
        else if (view == mOkBtn)
        {
            ConfigInfo config = AppSession.getInstance().getConfigInfo();
            // With no configured caller, or after exchanging for oneself, OK just closes the
            // screen. After exchanging for another number it opens the share dialog instead.
            if (config == null || !config.hasCaller() || mIsMe)
            {
                if (mActivity != null)
                {
                    mActivity.finish();
                }
            }
            else
            {
                onClickShare();
            }
        }
        else if (view == mShareBtn)
        {
            onClickShare();
        }
    }

    private void onClickExchange()
    {

        String caller = mCallerEt.getText().toString();
        String code = mCodeEt.getText().toString();

        // Only the length is checked: exactly 11 characters, with no check that they are digits.
        if (caller == null || caller.length() != 11)
        {
            toast(R.string.please_input_correct_phonenum);
            return;
        }

        if (StringUtils.isEmpty((CharSequence) code))
        {
            toast("请输入兑换码");
            return;
        }

        // 如果是个性化用户，并且兑换的是自己就，跟用户进行二次确认。
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        // Case-insensitive match of the entered number against the session caller. The
        // confirmation is required only when the user is also isDiyRingUser2. Other users skip the
        // prompt and go straight to the request.
        if (config != null && config.hasCaller() && config.getCaller().equalsIgnoreCase(caller)
                && config.isDiyRingUser2())
        {
            String confirmMsg = String
                    .format(MyApplication.getInstance()
                                    .getString(R.string.exchangevip_for_friends_on_selfvip),
                            caller);
            // Choosing OK clears the number and refocuses the field so the user can enter another
            // number. Cancel closes the whole screen.
            ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, null, confirmMsg, "为好友开通",
                    "稍后再来", true);
            dialog.setListener(new ConfirmListener()
            {

                @Override
                public void onClickOk()
                {
                    mCallerEt.setText("");
                    mCallerEt.requestFocusFromTouch();
                }

                @Override
                public void onClickCancel()
                {
                    if (mActivity != null)
                    {
                        mActivity.finish();
                    }
                }
            });
            dialog.show();
            return;
        }

        requestExchange(caller, code);

    }

    private void requestExchange(String caller, String code)
    {
        this.mCaller = caller;
        this.mCode = code;
        ExchangeVipRequest request = new ExchangeVipRequest(caller,
                code);
        RequestSender2.create(request, this).start();
        // The wait dialog is shown after the request starts and is tied to the request type.
        // Cancelling or timing it out lands in onCancel/onTimeout, which cancel the HTTP task.
        showWaitDialog(0, true, request.requestType);
    }

    @Override
    public void onVolleyResponse(BaseResult result, int errTpy, boolean hasCache, StatInfo2 info)
    {
        // Only the 272 case is handled. Every other errTpy is dropped without dismissing the wait
        // dialog.
        switch (errTpy)
        {
            case 272:
                dismissWaitDialog();
                // A cached reply is treated like a missing one, so only a fresh server result
                // counts. Either case shows the network-error toast.
                if (result == null || hasCache)
                {
                    onExchangeResult(null, info);
                }
                else
                {
                    onExchangeResult(result, info);
                }
                break;
            default:
                break;
        }
    }

    private void onExchangeResult(BaseResult result, StatInfo2 info)
    {
        if (result == null)
        {
            toast(R.string.network_exception_retry_later);
        }
        else
        {
            ExchangeVipResult ecResult = (ExchangeVipResult) result;
            this.mExchangeVipResult = ecResult;
            String lastResult = null;
            if (ecResult.requestSuccess())
            {
                ConfigInfo userInfo = AppSession.getInstance().getConfigInfo();
                // Without a session caller, neither branch runs. The share button keeps its layout
                // visibility and mIsMe keeps its earlier value.
                if (userInfo != null && userInfo.hasCaller())
                {
                    if (userInfo.getCaller().equalsIgnoreCase(mCaller))
                    {
                        mIsMe = true;
                        AccountInfo accInfo = userInfo.getAccountInfo();
                        if (accInfo != null)
                        {
                            // Marks the local account's DIY-ring status as "1" so the session
                            // reflects the new VIP state without another config load.
                            accInfo.setUserDIYRingStatus2("1", true,
                                    mActivity);
                        }

                        mShareBtn.setVisibility(View.GONE);
                    }
                    else
                    {
                        mIsMe = false;
                        mShareBtn.setVisibility(View.GONE);
                        // Both branches hide the share button. For another number, sharing is
                        // reached instead through the OK button, whose text is changed here.
                        mOkBtn.setText("马上告诉好友");
                    }
                }

                String endDate = ecResult.mEndDate;
                try
                {
                    // The pattern ends with a space, so the server string must carry that trailing
                    // space to parse. On ParseException the raw server string is shown unchanged,
                    // without the appended full stop.
                    SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd ");
                    Date date = sp.parse(endDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based, hence the +1. A parsed month of March (value
                    // 2) is printed as 3, followed by the year/month/day characters and a trailing
                    // full stop.
                    endDate = String.format("%1$s年%2$s月%3$s日",
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH))
                            + "。";
                }
                catch (ParseException e)
                {
                    // ignore
                }

                String days = ecResult.mFreeDays;

                mInputView.setVisibility(View.GONE);

                mInfoView.setVisibility(View.VISIBLE);

                String my = String.format(MyApplication.getInstance()
                        .getString(R.string.exchangevip_suc_tip), mCaller, days,
                        userInfo != null ? userInfo.getColoringStr(mContext) : mContext.getString(R.string.ring));
                // append adds to any text already in the view rather than replacing it.
                mInfoTv.append(my);

                SpannableString ss = new SpannableString(endDate);
                // The span runs from 0 to length-1, so the last character stays uncoloured. After
                // a successful parse that is the appended full stop.
                ss.setSpan(new ForegroundColorSpan(mActivity.getResources()
                                .getColor(R.color.setuped_color)), 0, endDate.length() - 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                mInfoTv.append(ss);

                // The same days value fills both placeholders of the sub-tip string.
                String sy = String.format(MyApplication.getInstance()
                        .getString(R.string.exchangevip_suc_sub_tip), days, days);
                mSubInfoTv.setText(sy);

                lastResult = "1";

                VipCodeExt ext = new VipCodeExt();
                ext.code = mCode;

                // Reports the outcome with result "1" and the code in the ext. The failure branch
                // sends the same event with "0" plus the server's description and code.
                analyseServerStat(mLoc,
                        mCaller,
                        NewStat.OBJTYPE_EXCHANGEVIP_CALLER,
                        "222",
                        lastResult,
                        "成功",
                        null,
                        info,
                        0,
                        ext);
            }
            else
            {
                lastResult = "0";
                String errDesc = ecResult != null ? ecResult.getReturnDesc() : null;
                String errStr = ecResult != null ? ecResult.getReturnCode() : null;

                VipCodeExt ext = new VipCodeExt();
                ext.code = mCode;

                analyseServerStat(mLoc,
                        mCaller,
                        NewStat.OBJTYPE_EXCHANGEVIP_CALLER,
                        "222",
                        lastResult,
                        errDesc,
                        errStr,
                        info,
                        0,
                        ext);

                // Dispatches on the server return code, compared case-insensitively. getReturnCode
                // must not be null here.
                String err = ecResult.getReturnCode();
                if (err.equalsIgnoreCase("50000"))
                {
                    // For 50000 the server description is shown in a help dialog whose OK does
                    // nothing.
                    HelpDialog confirmDlg = new HelpDialog(mActivity,
                            null,
                            ecResult.getReturnDesc(),
                            false);
                    confirmDlg.okListener = new TipOkListener()
                    {
                        @Override
                        public void onTipOk()
                        {

                        }
                    };

                    confirmDlg.show();
                }
                else if (err.equalsIgnoreCase("50001"))
                {
                    // For 50001 the dialog's OK clears only the code field, leaving the number for
                    // another attempt.
                    HelpDialog dialog = new HelpDialog(mActivity,
                            null,
                            ecResult.getReturnDesc(),
                            false);
                    dialog.okListener = new TipOkListener()
                    {

                        @Override
                        public void onTipOk()
                        {
                            mCodeEt.setText("");
                        }
                    };
                    dialog.show();
                }
                else if (err.equalsIgnoreCase("50002"))
                {
                    // For 50002 the flow matches the self-exchange confirmation in
                    // onClickExchange, but uses the stored mCaller rather than the field text.
                    String confirmMsg = String.format(MyApplication.getInstance()
                            .getString(R.string.exchangevip_for_friends_on_selfvip), mCaller);
                    ConfirmDialog3 dialog = new ConfirmDialog3(mActivity,
                            null,
                            confirmMsg,
                            "为好友开通",
                            "稍后再来",
                            true);
                    dialog.setListener(new ConfirmListener()
                    {

                        @Override
                        public void onClickOk()
                        {
                            mCallerEt.setText("");
                            mCallerEt.requestFocusFromTouch();
                        }

                        @Override
                        public void onClickCancel()
                        {
                            if (mActivity != null)
                            {
                                mActivity.finish();
                            }
                        }
                    });
                    dialog.show();
                }
                else
                {
                    // Any other code just toasts the server description.
                    toast(ecResult.getReturnDesc());
                }
            }
        }

    }

    private void onClickShare()
    {
        // Logs the share action as event "301" before the dialog opens.
        analyseUserOptStat(mLoc,
                mCaller,
                NewStat.OBJTYPE_EXCHANGEVIP_CALLER,
                "301",
                0,
                null);
        // This entity is passed as two listeners. One of them delivers the share result back
        // through onQueryShareResult for reuse by the next dialog.
        ExchangeShareDialog shareDialog = new ExchangeShareDialog(
                mActivity,
                this,
                this,
                mAuthorizeManager,
                mExchangeVipShareResult,
                mCaller,
                mExchangeVipResult.mFreeDays,
                mExchangeVipResult.mEndDate);
        // The StatInfo carries the redemption code in its ext so the share dialog's stats can be
        // tied to the same exchange.
        StatInfo stat = new StatInfo(mLoc,
                null,
                null,
                NewStat.LOCTYPE_EXCHANGEVIP,
                mCaller,
                NewStat.OBJTYPE_EXCHANGEVIP_CALLER,
                0);

        VipCodeExt ext = new VipCodeExt();
        ext.code = mCode;
        stat.ext = ext;

        shareDialog.setStatInfo(stat);
        shareDialog.show();
    }

    @Override
    public void onShareSuccess(int type)
    {
    }

    @Override
    public void onQueryShareResult(ExchangeVipShareResult result)
    {
        // Cached so later share dialogs receive this result instead of null.
        this.mExchangeVipShareResult = result;

    }

    /**
     * 统计扩展信息，携带兑换码
     */
    class VipCodeExt extends Ext
    {
        /**
         * The redemption code last submitted, copied from mCode before each stats call.
         */
        public String code;
    }

}
