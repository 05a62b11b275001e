/*
 * Bottom dialog that shows a price and lets the user pick one of two pay types, stored as the
 * codes "1" and "2". When onClickCharge runs, it reports the pick to OnSelectPayTypeListener. The
 * constructor sets up the window and stores the inputs; onCreate inflates the layout, preselects
 * the initial type and hands the dialog to the data binding so layout expressions can refer to it.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.databinding.BizRbSelectPayTypeDialogBinding;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseDialog;

/**
 * @ClassName: SelectPayTypeDialog
 */
public class SelectPayTypeDialog extends BaseDialog {
    private BizRbSelectPayTypeDialogBinding mBinding;
    private OnSelectPayTypeListener mListener;
    private String mPriceStr;
    private String mPayType;

    public SelectPayTypeDialog(@NonNull Context context,String priceStr, String payType, OnSelectPayTypeListener listener) {
        super(context, R.style.lib_view_bottom_dialogStyle);
        Window window = this.getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so with bottom gravity the dialog spans
        // the full width along the bottom edge.
        attrs.width = -1;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attrs);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        mPriceStr = priceStr;
        mPayType = payType;
        mListener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.biz_rb_select_pay_type_dialog, null, false);
        setContentView(mBinding.getRoot());
        mBinding.priceTv.setText(mPriceStr);
        // Only the code "2" preselects the onClickWxPay option; any other value falls back to the
        // onClickAliPay option and sets the type to "1".
        if(StringUtil.isSameText(mPayType, "2")){
            onClickWxPay();
        }else{
            onClickAliPay();
        }
        // Set after the preselection. The onClick methods use mBinding, so they must not run
        // before onCreate has inflated it.
        mBinding.setDialog(this);
    }

    /**
     * The two selector methods keep exactly one image selected and keep mPayType in step with it.
     */
    public void onClickWxPay(){
        mBinding.wxPayIv.setSelected(true);
        mBinding.aliPayIv.setSelected(false);
        mPayType = "2";
    }

    public void onClickAliPay(){
        mBinding.wxPayIv.setSelected(false);
        mBinding.aliPayIv.setSelected(true);
        mPayType = "1";
    }

    /**
     * Passes the current type without dismissing the dialog; with a null listener the tap does
     * nothing.
     */
    public void onClickCharge(){
        if(mListener!=null){
            mListener.onPayTypeSelect(mPayType);
        }
    }

    public interface OnSelectPayTypeListener{
        void onPayTypeSelect(String payType);
    }
}
