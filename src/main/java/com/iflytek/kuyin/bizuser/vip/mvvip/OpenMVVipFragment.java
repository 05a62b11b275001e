/*
 * Screen for opening a video ringtone membership. onCreate checks the login and membership state,
 * then passes the statistics arguments to an MVVipPresenterImpl. The view shows the price, a
 * protocol link and a privilege list that can be expanded. The open button calls the presenter's
 * requestMVVipAct with the user's phone number, and the presenter answers through the IMVVipView
 * callbacks. onMVVipActChanged redraws the price, and showMVVIPStatusChangeView closes the screen
 * with RESULT_OK once the membership is active. The presenter is created in onCreate, told of
 * onResume, and has its request canceled in onDestroy before it is cleared.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.utility.ColorUtil;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;

/**
 * 开通视频铃声会员
 */
public class OpenMVVipFragment extends BaseFragment implements MVVipContract.IMVVipView, View.OnClickListener {

    private View mOpenView;
    private TextView mPrivilegeSwitchTv;
    private View mPrivilegeDetailView;
    private TextView mProtocolTv;
    private TextView mDiscountTitleTv;
    private TextView mOriginalPriceTv;
    /**
     * Created in onCreate and set to null in onDestroy; the click handler and the span callback
     * use it without checking for null.
     */
    private MVVipPresenterImpl mMVVipPresenter;

    /**
     * Argument keys read in onCreate; the stored values must be a Serializable MvDetail and an
     * MVVIPOpenAim, because they are cast to those types.
     */
    public static final String BUNDLE_ARG_MV_DETAIL = "bundle_arg_mv_detail";
    public static final String BUNDLE_ARG_AIM = "bundle_arg_aim";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开通视频铃声会员如果没有登录，则不进行后续逻辑处理
        if (!(UserMgr.getInstance().hasPhoneNumber())) {
            Logger.log().e("cyli8", "用户未使用手机号登录");
            getActivity().finish();
        } else {
            //如果已经开通了视频铃声会员, 则不进行后续逻辑处理
            if (UserBizInfo.getInstance().isMVVip()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
        // The cast needs the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mMVVipPresenter = new MVVipPresenterImpl(getContext(), (BaseActivity) getActivity(), this, false);

        // Without arguments the presenter gets no statistics info. Keys that are missing yield
        // null for the objects and 0 for the getLong values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            MVVIPOpenAim mvvipOpenAim = (MVVIPOpenAim) bundle.getSerializable(BUNDLE_ARG_AIM);
            MvDetail mvDetail = (MvDetail) bundle.getSerializable(BUNDLE_ARG_MV_DETAIL);
            StatsEntryInfo statsEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
            mMVVipPresenter.setStatInfo(mvDetail, mvvipOpenAim, statsEntryInfo,
                    bundle.getString("bundle_argument_ssid"),
                    bundle.getLong("bundle_argument_sort_no"),
                    bundle.getLong("bundle_argument_page_no"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View contentView = inflater.inflate(R.layout.biz_user_fragment_open_mvvip, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        mOpenView = contentView.findViewById(R.id.open_btn);
        mOpenView.setOnClickListener(this);
        mProtocolTv = (TextView) contentView.findViewById(R.id.protocol_tv);

        mPrivilegeDetailView = contentView.findViewById(R.id.privilege_detail_ll);
        mPrivilegeSwitchTv = (TextView) contentView.findViewById(R.id.privilege_tv);
        // setFlags replaces the whole flag set of the paint, so only the underline flag remains on
        // it.
        mPrivilegeSwitchTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPrivilegeSwitchTv.setOnClickListener(this);

        mDiscountTitleTv = (TextView) contentView.findViewById(R.id.discount_tv);
        mOriginalPriceTv = (TextView) contentView.findViewById(R.id.origin_price_tv);
        displayMVBizInfo();
    }

    /**
     * Lays out the price for two states. Without a discount activity, the title is hidden and the
     * original price shows as the normal price at 14sp, with a 14dp top margin. With an activity,
     * its title is shown and the original price shrinks to 11sp, moves up to a 5dp margin and is
     * struck through. Both branches call setFlags because it replaces every flag, so returning to
     * the no-discount state removes the strike-through.
     */
    private void showPriceView(MVVipDiscountAct vipDiscountAct) {
        if (vipDiscountAct == null) {
            mDiscountTitleTv.setVisibility(View.GONE);
            mOriginalPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            ((RelativeLayout.LayoutParams)mOriginalPriceTv.getLayoutParams()).topMargin = DisplayUtil.dip2px(14f, getContext());
            mOriginalPriceTv.setText(String.format(getString(R.string.
                            biz_user_vip_normal_price),
                    GlobalConfigCenter.getInstance().getMVVIPOriginPrice()));
            mOriginalPriceTv.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mDiscountTitleTv.setVisibility(View.VISIBLE);
            mOriginalPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            ((RelativeLayout.LayoutParams)mOriginalPriceTv.getLayoutParams()).topMargin = DisplayUtil.dip2px(5f, getContext());
            mDiscountTitleTv.setText(vipDiscountAct.title);
            mOriginalPriceTv.setText(String.format(getString(R.string.biz_user_vip_original_price),
                    GlobalConfigCenter.getInstance().getMVVIPOriginPrice()));
            mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMVVipPresenter.onResume();
    }

    @Override
    public boolean isViewAttached() {
        return getContext() != null && isAdded();
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    @Override
    public void showMVVipView() {

    }

    @Override
    public void showMVVIPStatusChangeView(MVVip mvVip) {
        // Only an active membership closes the screen; a null status or a non-member status leaves
        // it open.
        if (mvVip != null && mvVip.isMVVip()) {
            getActivity().setResult(Activity.RESULT_OK);
            toast("开通成功");
            getActivity().finish();
        }
    }

    @Override
    public void onMVVipActChanged(MVVipDiscountAct mvVipDiscount, boolean hasTick) {
        showPriceView(mvVipDiscount);
        // When hasTick is true, a toast also says that a new activity is available, after the
        // price has been redrawn.
        if (hasTick) {
            toast(R.string.biz_user_have_new_mvvip_act);
        }
    }

    @Override
    public void displayMVBizInfo() {
        // For a member nothing is drawn here; onCreate has already asked the activity to finish in
        // that case.
        if (!UserBizInfo.getInstance().isMVVip()) {
            showNotMVVipView();
        }
    }

    @Override
    public void showNotMVVipView() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mMVVipPresenter.onClickMVProtocol();
                // Setting the highlight color to 0, which is transparent, stops the tap highlight
                // from staying on the link text.
                mProtocolTv.setHighlightColor(0);
            }
        };

        String protocolStr = getString(R.string.biz_user_vip_protocol);
        SpannableString spannableString = new SpannableString(protocolStr);
        // The clickable, colored span covers the last four characters of the protocol text; for a
        // 20-character string that is 16 to 20. Text shorter than four characters would give a
        // negative start, and setSpan throws on that.
        int start = protocolStr.length() - 4;
        int end = protocolStr.length();
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.parseColor("#747596"));
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod must be set, or the ClickableSpan never receives taps.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolTv.setText(spannableString);

        // The first price comes from the cached discount activity; later changes arrive through
        // onMVVipActChanged.
        MVVipDiscountAct vipDiscountAct = RuntimeCacheMgr.getInstance().getMVVipAct();
        showPriceView(vipDiscountAct);
    }

    @Override
    public void onClick(View v) {
        if (v == mOpenView) {
            String phoneNumber = UserMgr.getInstance().getPhoneNumber();
            mMVVipPresenter.requestMVVipAct(phoneNumber, true);
        } else if (v == mPrivilegeSwitchTv) {
            // Toggles the privilege detail: the up arrow shows while it is expanded, the down
            // arrow while it is collapsed.
            if (mPrivilegeDetailView.getVisibility() == View.GONE) {
                mPrivilegeDetailView.setVisibility(View.VISIBLE);
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.lib_view_up_arrow);
                // setCompoundDrawables draws nothing unless bounds are set; the width is the
                // intrinsic width and the height is the minimum height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                mPrivilegeSwitchTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.lib_view_down_arrow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                mPrivilegeDetailView.setVisibility(View.GONE);
                mPrivilegeSwitchTv.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request before the reference is dropped.
        if (mMVVipPresenter != null) {
            mMVVipPresenter.cancelRequest();
            mMVVipPresenter = null;
        }
    }

    @Override
    public String getTitle() {
        return "视频铃声会员";
    }
}
