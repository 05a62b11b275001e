/*
 * Runs a feedback form with a contact field and a message field, and submits it as a
 * SaveUserAdvices request. createView fills the contact field with the caller when the user is
 * logged in, caps the message length, and applies an optional hint and prefix from the fragment
 * arguments. commit sends the request with this fragment as listener and shows a wait dialog.
 * onVolleyResponse closes that dialog, reports the result and finishes the activity on success.
 * onDestroy cancels pending requests through HttpManager2, and onResume/onPause bracket the page
 * statistics.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.saveuseradvices.SaveUserAdvices;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.helper.TipDialogHelper;
import com.iflytek.utility.AnimationUtils2;
import com.iflytek.utility.InputUtils;
import com.iflytek.utility.StringUtils;

/**
 * 帮助与反馈
 */
public class FeedBackFragment extends BaseFragment
        implements View.OnClickListener, VolleyResponseListener {
    private EditText mAddressText;
    private EditText mFeedContent;
    private View mCommit;
    private TextView mSurveyTv;
    /**
     * Argument keys that createView reads from getArguments to set the message hint and the
     * content prefix.
     */
    public static final String KEY_HINT = "hint";
    public static final String KEY_PREFIX = "prefix";

    /**
     * Prefix read from the arguments and prepended to the message in commit; stays null when there
     * are no arguments or no such key.
     */
    private String mPreFix;

    /**
     * 等待框
     */
    private WaitDialog mWaitDlg = null;

    protected TextView mTitleTv = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.feedback, null);

        // UI 初始化
        mTitleTv = (TextView) view.findViewById(R.id.menu_act_title);
        mTitleTv.setText(R.string.feedback);
        ImageView backView = (ImageView) view.findViewById(R.id.title_goback);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mAddressText = (EditText) view.findViewById(R.id.editfeedbackaddress);
        mFeedContent = (EditText) view.findViewById(R.id.editfeedbackcontent);
        ConfigInfo info = AppSession.getInstance().getConfigInfo();

        // The helper acts as the input filter with maxLength 100; setFilters replaces any filters
        // the layout declared on this field.
        TipDialogHelper t = new TipDialogHelper(mFeedContent, mActivity, 1);
        t.maxLength = 100;
        mFeedContent.requestFocus();
        mFeedContent.setFilters(new InputFilter[] {t });

        mCommit = view.findViewById(R.id.feedbackcommit);
        mCommit.setOnClickListener(this);

        // The contact field is filled only when config info exists and the user is logged in;
        // otherwise it keeps whatever the layout provides.
        if (info != null && info.isLogin()) {
            mAddressText.setText(info.getCaller());
        }
        InputUtils.hideKeyboard(mActivity);

        mSurveyTv = (TextView) view.findViewById(R.id.survey);
        mSurveyTv.setOnClickListener(this);

        //设置前缀以及默认提示语
        Bundle data = this.getArguments();
        // getArguments is null when the fragment was created without a bundle; a hint is applied
        // only when non-empty, so the layout hint remains otherwise.
        if( data != null){
            String hint = data.getString(KEY_HINT);
            mPreFix = data.getString(KEY_PREFIX);
            if ( StringUtils.isNotEmpty(hint)){
                mFeedContent.setHint(hint);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view identity with the two stored views.
        if (v == mCommit)
            commit();
        else if (v == mSurveyTv) {
            gotoSurvey();
        }
    }

    private void gotoSurvey() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消请求
        HttpManager2.instance.cancel(Integer.valueOf(107));
    }

    /**
     * 提交
     */
    private void commit() {
        String address = mAddressText.getText().toString();
        String content = mFeedContent.getText().toString();
        // Empty content shakes the field and sends nothing; the contact field is not checked and
        // may be empty.
        if (StringUtils.isEmpty(content)) {
            AnimationUtils2.shake(mFeedContent);
            return;
        }
        // With prefix "[A]" and content "hi", the text sent is "[A]hi".
        if( StringUtils.isNotEmpty(mPreFix))
            content = mPreFix + content;

        SaveUserAdvices regReq = new SaveUserAdvices(content, "0",
                address);
        // The result arrives in onVolleyResponse; the no-argument showWaitDlg makes the dialog
        // cancelable.
        RequestSender2.send(regReq, this).execute();
        showWaitDlg();
    }

    @Override
    public void onVolleyResponse(BaseResult result, int key, boolean cancelled,
            StatInfo2 statInfo) {
        // The dialog is dismissed before the key check, so it closes for every response delivered
        // here.
        dismissWaitDlg();
        // Only key 241 is handled: a null or cancelled result gives a network toast, success
        // toasts and finishes, and failure shows the server's description.
        if (key == 241) {
            if (result == null || cancelled) {
                toast(R.string.network_exception_retry_later);
                return;
            }
            if (result.requestSuccess()) {
                if (key == 241)
                    toast(R.string.commitsuccess);
                if (mActivity != null)
                    mActivity.finish();
            } else {
                toast(result.getReturnDesc());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause, so the two calls stay paired.
        flowerCollectorPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    /**
     * 显示等待对话框
     */
    protected void showWaitDlg(int resId, boolean canCanel) {
        // A dialog that is still showing is reused; otherwise a new one is built with this
        // fragment as its cancel and timeout listener.
        if (mWaitDlg == null
                || (mWaitDlg != null && !mWaitDlg.isShowing())) {
            mWaitDlg = new WaitDialog(mActivity, resId);
            mWaitDlg.setCancelable(canCanel);
            mWaitDlg.setOnCancelListener(this);
            mWaitDlg.timeoutListener = this;
        }
        mWaitDlg.show();
    }

    protected void showWaitDlg() {
        showWaitDlg(true);
    }

    protected void showWaitDlg(boolean canCanel) {
        showWaitDlg(0, canCanel);
    }

    /**
     * 销毁等待对话框
     */
    protected void dismissWaitDlg() {
        // The field is cleared so the next showWaitDlg builds a fresh dialog.
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }

}
