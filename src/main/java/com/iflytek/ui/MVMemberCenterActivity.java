/*
 * Screen for a monthly membership: a fixed privilege list, a status line, a price and purchase
 * button, agreement links and, for active members, service contacts and an unsubscribe action.
 * onCreate picks the starting view from the login state and the shared BizModel member info. After
 * that, MemberPresenterImpl drives updates by calling back onMemberInfoLoaded,
 * onDiscountActLoaded, startPurchase and stopPurchase. The refresh methods read the discountAct
 * field and BizModel.memberInfo, and refreshPriceView overrides visibility set earlier, so the
 * order of refreshes decides what stays shown. The presenter is created in onCreate, resumed in
 * onResume and destroyed in onDestroy.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.runtime.RuntimeCache;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.CheckableImageView;
import com.iflytek.control.FeedbackToast;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.business.model.BizModel;
import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.member.compat.MemberPurchaseHelper;
import com.iflytek.smartcall.member.compat.PriceFormat;
import com.iflytek.smartcall.member.contract.MemberContract;
import com.iflytek.smartcall.member.impl.MemberPresenterImpl;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.V3Ext;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class MVMemberCenterActivity extends AnimationActivity implements View.OnClickListener, MemberContract.View {

    private ImageView backButton;
    private TextView rightText;
    private SimpleDraweeView userIcon;

    private TextView clauseText;
    private TextView stateText, serviceInfoText;
    private Button loginButton;
    private View clauseLayout;
    private CheckableImageView clauseCheckBox;
    private TextView clauseTopText;

    private View origPriceLayout;

    private TextView origPriceText;

    private TextView discountTipText;

    /**
     * Starts from the runtime cache and is replaced whenever the presenter reports a new activity;
     * a null value or an invalid one makes refreshPriceView fall back to the base price.
     */
    private DiscountAct discountAct;
    /**
     * Created lazily on the first startPurchase and reused afterwards.
     */
    private MemberPurchaseHelper memberCompat;
    MemberContract.Presenter presenter;

    /**
     * Passed both to the presenter and to every reportStat call from this screen and from
     * UnregisterDialogListener, so it must be set before any click can happen.
     */
    V3Ext statInfo;
    String sourceId;

    /**
     * Parallel arrays indexed by list position: getCount uses the icon array's length and getView
     * reads titles and descriptions at the same index, so all three must keep the same length and
     * order.
     */
    private final int[] privilegeIcons = {R.drawable.mv_member_free, R.drawable.mv_member_diy, R.drawable.mv_member_ad, R.drawable.mv_member_service};
    private final int[] privilegeTitles = {R.string.mv_member_free_title, R.string.mv_member_diy_title, R.string.mv_member_ad_title, R.string.mv_member_service_title};

    private final int[] privilegeDescs = {R.string.mv_member_free_desc, R.string.mv_member_diy_desc, R.string.mv_member_ad_desc, R.string.mv_member_service_desc};
    private BaseAdapter privilegeAdapter = new BaseAdapter() {

        // Converted from 80dp to pixels once, when the adapter is constructed, and used as the
        // fixed row height.
        private int itemHeight = DensityUtils.dipToPx(80.0F, MVMemberCenterActivity.this);

        final class PrivilegeHolder {
            ImageView icon;
            TextView titleText;
            TextView descText;

            View lineView;
        }

        @Override
        public final int getCount() {
            return privilegeIcons.length;
        }

        @Override
        public final Object getItem(int i) {
            // Rows are built straight from the arrays by position, so no item object is exposed.
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            PrivilegeHolder privilegeHolder;
            if (view == null) {
                view = LayoutInflater.from(MVMemberCenterActivity.this).inflate(R.layout.member_privilege_item_layout, null);

                // The row is inflated with a null parent, so its height is fixed explicitly here
                // rather than taken from the layout file.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);

                view.setLayoutParams(lp);

                privilegeHolder = new PrivilegeHolder();
                privilegeHolder.icon = (ImageView) view.findViewById(R.id.privilege_icon_iv);
                privilegeHolder.titleText = (TextView) view.findViewById(R.id.privilege_title_tv);
                privilegeHolder.descText = (TextView) view.findViewById(R.id.privilege_desc_tv);

                privilegeHolder.lineView = view.findViewById(R.id.view_line);

                // The holder is stored on the view so that a recycled row skips the findViewById
                // lookups in the else branch.
                view.setTag(privilegeHolder);
            } else {
                privilegeHolder = (PrivilegeHolder) view.getTag();
            }

            privilegeHolder.icon.setImageResource(privilegeIcons[position]);
            privilegeHolder.titleText.setText(privilegeTitles[position]);
            privilegeHolder.descText.setText(privilegeDescs[position]);

            // The divider is hidden on the last row, which is position 3 with the four entries in
            // the arrays.
            if (position == getCount() - 1) {
                privilegeHolder.lineView.setVisibility(View.GONE);
            }

            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvmembercenter);


        discountAct = RuntimeCache.getInstance().getDiscountAct();

        // The location fields are inherited. If the tag_loc extra is absent, Java string
        // concatenation puts the text null in front of the suffix.
        mLoc = getIntent().getStringExtra("tag_loc");
        mLoc = mLoc + "|MV包月会员";
        mLocName = "MV包月会员";
        mLocId = "";
        mLocType = NewStat.LOCTYPE_MVVIP_CENTER;

        statInfo = new V3Ext();
        statInfo.d_scene = "会员中心入口";
        sourceId = "3002";
        // The presenter captures the location and stat values at construction, so they are
        // assigned above before it is built.
        presenter = new MemberPresenterImpl(this, this, discountAct, mLoc, mLocName, mLocId, mLocType, statInfo, sourceId);


        // This ID comes from a different R class than the rest of the layout lookups.
        View titleLayout = findViewById(com.iflytek.phoneshow.R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.base_title_bg_v6));

        backButton = (ImageView) findViewById(R.id.go_back);
        backButton.setImageResource(R.drawable.btn_comment_back_white);
        backButton.setOnClickListener(this);


        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setOnClickListener(this);
        rightText.setText(R.string.cancel_mv_member);
        rightText.setTextColor(getResources().getColor(R.color.white));


        userIcon = (SimpleDraweeView) findViewById(R.id.user_icon);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.mv_member_center_title);
        titleText.setTextColor(getResources().getColor(R.color.white));

        ListView privilegeListView = (ListView) findViewById(R.id.member_privilege_lv);
        privilegeListView.setAdapter(privilegeAdapter);

        origPriceLayout = findViewById(R.id.member_orig_price_layout);

        origPriceText = (TextView) findViewById(R.id.orig_member_tv);
        discountTipText = (TextView) findViewById(R.id.discount_tip);

        clauseText = (TextView) findViewById(R.id.tv_mv_clause);
        String mvMemberAgreement = getString(R.string.mv_member_clause);
        SpannableString mvMemberAgreementSpannable = new SpannableString(mvMemberAgreement);
        // Underlines characters 6 through 13 of the clause string; the end index 14 is exclusive.
        mvMemberAgreementSpannable.setSpan(new UnderlineSpan(), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseText.setText(mvMemberAgreementSpannable);
        clauseText.setOnClickListener(this);

        stateText = (TextView) findViewById(R.id.tv_state);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        serviceInfoText = (TextView) findViewById(R.id.tv_service_info);

        clauseLayout = findViewById(R.id.clause_layout);
        clauseCheckBox = (CheckableImageView) findViewById(R.id.cb_clause);


        QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigsResult();

        // The agreement box starts checked unless a smartCall config exists and reports its clause
        // as off.
        clauseCheckBox.setChecked(null == queryConfigsResult.smartCall || !queryConfigsResult.smartCall.isClauseOff());

        clauseTopText = (TextView) findViewById(R.id.tv_clause);
        String clauseTopString = getString(R.string.mv_member_clause_top);
        SpannableString clauseTopSpannable = new SpannableString(clauseTopString);
        // Underlines characters 3 through 10 of the top clause string.
        clauseTopSpannable.setSpan(new UnderlineSpan(), 3, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseTopText.setText(clauseTopSpannable);
        clauseTopText.setOnClickListener(this);


        ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();


        if (configInfo.isLogin()) {
            showAvatar(configInfo);
        }


        // Either a missing login or a missing bound caller shows the guide state. The button asks
        // for a phone login when the user is logged in without a caller, and for a full login
        // otherwise.
        if (!configInfo.isLogin() || !configInfo.hasCaller()) {
            boolean isLogin = configInfo.isLogin();

            stateText.setText(R.string.def_mv_member_guide_tip);

            origPriceLayout.setVisibility(View.GONE);

            loginButton.setText(isLogin ? R.string.mv_member_phone_login : R.string.mv_member_login);
            loginButton.setVisibility(View.VISIBLE);

            serviceInfoText.setVisibility(View.GONE);
            clauseLayout.setVisibility(View.GONE);

            clauseText.setVisibility(View.VISIBLE);
        } else if (BizModel.getInstance().isContinueMember()) {
            refreshMemberState();
        } else {
            MVMemberInfo mvMemberInfo = BizModel.getInstance().memberInfo;
            // A request is made only when no info is cached or the cached info asks for it. The
            // non-member view is drawn right away and replaced when onMemberInfoLoaded arrives.
            if (null == mvMemberInfo || mvMemberInfo.needRequestEnterMVCenter()) {
                ((MemberPresenterImpl) presenter).loadMemberInfo(true);
            }
            showNotMember();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    private void showAvatar(ConfigInfo configInfo) {
        String headPicUrl = configInfo.getAccountInfo().mHeadPicUrl;
        if (!StringUtils.isEmpty(headPicUrl)) {
            ImageLoader.load(userIcon, headPicUrl);
        }
    }

    @Override
    public final void startPurchase() {
        // Repeated purchases reuse one helper. stopPurchase does nothing if no purchase was ever
        // started.
        if (memberCompat == null) {
            memberCompat = new MemberPurchaseHelper(this);
        }
        memberCompat.start();

    }

    @Override
    public final void stopPurchase() {
        if (memberCompat != null) {
            memberCompat.stop();
        }
    }

    @Override
    public final void onSmartCallInfoLoaded(DiscountAct discountAct, SmartCallInfo smartCallInfo) {

    }

    @Override
    public final void onMemberInfoLoaded(int requestType, MVMemberInfo memberInfo) {
        // The view is refreshed first. The toast for the request type follows only when info is
        // present, so a null result shows the non-member view silently, and request types other
        // than 0, 1 and 2 only refresh.
        if (memberInfo == null) {
            showNotMember();
        } else {
            if (memberInfo.isMVMember()) {
                refreshMemberState();
            } else {
                showNotMember();
            }

            switch (requestType) {
                // status query after ordering
                case 0:
                    if (memberInfo.isMVMember()) {
                        // Checked first: a continue flow that still needs registering counts as a
                        // failure even though the user is already a member.
                        if (memberInfo.needRegisterMember() && BizModel.getInstance().isContinueFlow()) {
                            FeedbackToast.show(this, R.drawable.icon_failed, getString(R.string.mv_member_continue_failed));
                        } else if (BizModel.getInstance().isContinueFlow()) {
                            FeedbackToast.show(this, R.drawable.icon_success, getString(R.string.mv_member_continue_success_mvmembercenter));
                        } else {
                            FeedbackToast.show(this, R.drawable.icon_success, getString(R.string.mv_member_open_success_mvmembercenter));
                        }
                        // The member flag is persisted only when the order check found a member; a
                        // failed check leaves the stored flag unchanged.
                        MemberPrefs.setMvMember(true);
                    } else if (BizModel.getInstance().isContinueFlow()) {
                        FeedbackToast.show(this, R.drawable.icon_failed, getString(R.string.mv_member_continue_failed));
                    } else {
                        FeedbackToast.show(this, R.drawable.icon_failed, getString(R.string.mv_member_open_failed));
                    }
                    break;
                // login
                case 1:
                    toast(memberInfo.isMVMember() ? R.string.diy_login_already_member : R.string.login_success);
                    // The config is read again because a login from this screen may have just
                    // supplied the avatar URL.
                    ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                    if (null != configInfo && configInfo.isLogin()) {
                        showAvatar(configInfo);
                    }
                    break;
                // phone binding
                case 2:
                    toast(memberInfo.isMVMember() ? R.string.diy_bind_already_member : R.string.bind_success);
                    break;
            }
        }
    }

    @Override
    public final void showNotMember() {
        // A null expire tip means only the nickname is shown. showStateText also redraws the price
        // and button views.
        showStateText(UserManager2.getInstance().getConfigInfo().getNickName(), null);
        refreshPriceView();
        clauseLayout.setVisibility(View.VISIBLE);
        clauseText.setVisibility(View.GONE);
    }

    /**
     * The cached info selects one of four views. Null gives the non-member view. No contract gives
     * the nickname line plus an expire tip. A continue registration gives the same plain line plus
     * tip. Otherwise the full member view is drawn with service contacts and the unsubscribe
     * action.
     */
    private void refreshMemberState() {
        MVMemberInfo memberInfo = BizModel.getInstance().memberInfo;
        if (memberInfo == null) {
            showNotMember();
        } else if (!memberInfo.hasContractWithKuYin()) {
            // When the contract was cancelled, the balance ran short or any fee tip is set, the
            // plain nickname is shown. Otherwise the nickname is embedded in a hint sentence.
            if (memberInfo.cancelContractInWX() || memberInfo.notEnoughMoney() || memberInfo.feeTip != 0) {
                showStateText(UserManager2.getInstance().getConfigInfo().getNickName(), buildExpireTip(memberInfo.feeTip, memberInfo.remainingDays));
            } else {
                String nickName = UserManager2.getInstance().getConfigInfo().getNickName();

                String hintText = getString(R.string.member_center_hint_tip, nickName);

                // The last occurrence is bolded so that a nickname repeated in the surrounding
                // text still marks the inserted one. An index of 0 or -1 leaves the text plain.
                int index = hintText.lastIndexOf(nickName);

                CharSequence hintString = hintText;
                if (index > 0) {
                    hintString = new SpannableString(hintText);
                    ((SpannableString) hintString).setSpan(new StyleSpan(Typeface.BOLD), index, index + nickName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                showStateText(hintString, buildExpireTip(memberInfo.feeTip, memberInfo.remainingDays));
            }
        } else if (memberInfo.isContinueRegister()) {
            showStateText(UserManager2.getInstance().getConfigInfo().getNickName(), buildExpireTip(memberInfo.feeTip, memberInfo.remainingDays));
        } else {
            String nickName = UserManager2.getInstance().getConfigInfo().getNickName();
            // An empty nickname becomes one space, so the formatted text keeps a placeholder and
            // lastIndexOf matches the last space, not the end of the string.
            if (TextUtils.isEmpty(nickName)) {
                nickName = " ";
            }

            String memberText = getString(R.string.member_center_member_tip, nickName);

            int index = memberText.lastIndexOf(nickName);

            CharSequence memberString = memberText;
            if (index > 0) {
                memberString = new SpannableString(memberText);
                ((SpannableString) memberString).setSpan(new StyleSpan(Typeface.BOLD), index, index + nickName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This branch sets the text directly instead of calling showStateText. That keeps the
            // unsubscribe text, which showStateText would hide, and skips refreshPriceView, which
            // would show the purchase button again.
            stateText.setText(memberString);

            loginButton.setVisibility(View.GONE);

            serviceInfoText.setVisibility(View.VISIBLE);

            QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigsResult();

            CharSequence phoneNumberString = null;

            ArrayList<String> callerList;
            // The configured caller list supplies the service numbers. Only the first two are
            // shown, joined by the configured separator, and an empty separator falls back to the
            // default literal.
            if (null != queryConfigsResult
                    && null != (callerList = queryConfigsResult.mCallerList)
                    && !callerList.isEmpty()) {

                if (callerList.size() >= 2) {

                    String callerSep = queryConfigsResult.mCallerSep;

                    if (StringUtils.isEmpty(callerSep)) {
                        callerSep = "、";
                    }

                    SpannableStringBuilder callerStringBuilder = new SpannableStringBuilder();

                    SpannableString firstCallerString = new SpannableString(callerList.get(0));
                    // Each number gets its own PhoneLinkSpan, so tapping one dials only that
                    // number.
                    firstCallerString.setSpan(new PhoneLinkSpan(callerList.get(0)), 0, callerList.get(0).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    SpannableString secondCallerString = new SpannableString(callerList.get(1));
                    secondCallerString.setSpan(new PhoneLinkSpan(callerList.get(1)), 0, callerList.get(1).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    phoneNumberString = callerStringBuilder.append(firstCallerString).append(new SpannableString(callerSep)).append(secondCallerString);
                } else {
                    SpannableString callerString = new SpannableString(callerList.get(0));
                    callerString.setSpan(new PhoneLinkSpan(callerList.get(0)), 0, callerList.get(0).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    phoneNumberString = callerString;
                }
            } else {
                // Without a configured list, one number from a string resource is used.
                String phoneNumber = getString(R.string.ring_database_full_hand_phone_number);
                SpannableString callerString = new SpannableString(phoneNumber);
                callerString.setSpan(new PhoneLinkSpan(phoneNumber), 0, phoneNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                phoneNumberString = callerString;
            }

            String serviceText = getString(R.string.mv_member_service_info, "酷音");
            SpannableStringBuilder serviceInfoString = new SpannableStringBuilder(serviceText);
            // The copy span runs from the opening bracket through the closing one. In a text where
            // they sit at index 3 and index 5, the span covers indices 3 to 6, because of the +1.
            serviceInfoString.setSpan(new CopyNameSpan(this), serviceText.indexOf("【"), serviceText.indexOf("】") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceInfoString.append(phoneNumberString);

            // Without a link movement method, the TextView would not deliver taps to the
            // ClickableSpans.
            serviceInfoText.setMovementMethod(LinkMovementMethod.getInstance());

            serviceInfoText.setText(serviceInfoString);

            // The agreement box is forced on and its layout hidden. The click guard in onClick
            // therefore only applies while that layout is visible, and is skipped here.
            clauseCheckBox.setChecked(true);

            clauseLayout.setVisibility(View.GONE);

            rightText.setVisibility(View.VISIBLE);

            origPriceLayout.setVisibility(View.GONE);
            clauseText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the expiry line from a reason and a day count. feeTip 2 gives the balance reason, 1
     * the contract-cancelled reason, any other non-zero value the charge-failed reason, and 0 an
     * empty reason. remainingDays of 0 or less says expired today, 1 says tomorrow, and larger
     * counts go into the format. For example, feeTip 2 with 5 days fills member_remaining_days
     * with the balance reason and 5.
     */
    private String buildExpireTip(int feeTipType, int remainingDays) {
        String reason = "";
        if (feeTipType == 2) {
            reason = getString(R.string.reason_insufficinent_blance);
        } else if (feeTipType == 1) {
            reason = getString(R.string.reason_cancel_contract_in_wx);
        } else if (feeTipType != 0) {
            reason = getString(R.string.reason_charge_failed);
        }
        if (remainingDays <= 0) {
            return getString(R.string.member_expired_today, reason);
        }
        if (remainingDays == 1) {
            return getString(R.string.member_expired_torrow, reason);
        }
        return getString(R.string.member_remaining_days, reason, remainingDays);
    }

    @Override
    public final void onDiscountActLoaded(DiscountAct discountAct) {
        this.discountAct = discountAct;
        refreshPriceView();

        // The view is always refreshed, but the toast announces a new offer only when the activity
        // is valid.
        if (discountAct != null && discountAct.isValid()) {
            toast(R.string.get_new_discount_act);
        }
    }

    private void showStateText(CharSequence stateString, String expireTip) {

        // With a null state string the line is hidden. A non-empty tip is still appended to
        // whatever text the view already holds, and that makes the line visible again.
        if (stateString != null) {
            stateText.setText(stateString);
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(expireTip)) {
            stateText.append("\n");
            stateText.append(expireTip);

            stateText.setVisibility(View.VISIBLE);
        }

        // The unsubscribe text is always hidden here. Only the full-member branch of
        // refreshMemberState shows it.
        rightText.setVisibility(View.GONE);

        refreshPriceView();
    }

    /**
     * Sets the purchase button text and the original-price row from discountAct, then forces the
     * non-member layout: the button is shown, service info hidden and the agreement row shown.
     */
    private void refreshPriceView() {
        boolean continueMember = BizModel.getInstance().isContinueMember();

        // Falls back to a formatted 1000.0 unless the smartCall config supplies oprice.
        String priceString = PriceFormat.format(1000.0);
        QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigsResult();
        if (null != queryConfigsResult.smartCall) {
            priceString = PriceFormat.format(queryConfigsResult.smartCall.oprice);
        }
        if (discountAct != null && discountAct.isValid()) {
            origPriceLayout.setVisibility(View.VISIBLE);

            String origPrice = PriceFormat.format(discountAct.origFee);
            String price = PriceFormat.format(discountAct.fee);

            // feeType 0 selects first-month wording and feeType 1 ongoing wording. Any other type
            // leaves the button text as it was before this call.
            if (discountAct.feeType == 0) {
                // A fee of 0 or less reads as free. A fee equal to the original price gets the
                // plain order text. Any other fee is formatted into the label.
                if (discountAct.fee <= 0) {
                    if (continueMember) {
                        loginButton.setText(R.string.continue_member_free_first_month);
                    } else {
                        loginButton.setText(R.string.member_free_first_month);
                    }
                } else {
                    if (discountAct.fee == discountAct.origFee) {
                        if (continueMember) {
                            loginButton.setText(R.string.continue_order_now);
                        } else {
                            loginButton.setText(R.string.register_member_without_fee);
                        }
                    } else if (continueMember) {
                        loginButton.setText(getString(R.string.continue_member_with_first_month_fee, price));
                    } else {
                        loginButton.setText(getString(R.string.first_month_register_member_with_fee, price));
                    }
                }
            } else {
                if (discountAct.feeType == 1) {
                    if (discountAct.fee <= 0) {
                        if (continueMember) {
                            loginButton.setText(R.string.continue_member_free_forever);
                        } else {
                            loginButton.setText(R.string.member_free_forever);
                        }
                    } else {
                        if (discountAct.origFee == discountAct.fee) {
                            if (continueMember) {
                                loginButton.setText(R.string.continue_order_now);
                            } else {
                                loginButton.setText(R.string.register_member_without_fee);
                            }
                        } else if (continueMember) {
                            loginButton.setText(getString(R.string.continue_member_with_fee, price));
                        } else {
                            loginButton.setText(getString(R.string.register_member_with_fee, price));

                        }
                    }
                }
            }

            // This overrides the VISIBLE set above. A discount with no positive original price
            // shows no original-price row at all.
            if (discountAct.origFee <= 0) {
                origPriceLayout.setVisibility(View.GONE);
            } else {
                origPriceLayout.setVisibility(View.VISIBLE);

                // setFlags replaces the whole paint flag set. The original price is struck through
                // only when the fee differs from it. For example, fee 5 against origFee 10 shows
                // the formatted 10 struck through, while the button carries the formatted 5.
                origPriceText.getPaint().setFlags(discountAct.fee == discountAct.origFee ? 0 : Paint.STRIKE_THRU_TEXT_FLAG);

                origPriceText.setText(getString(R.string.mv_member_orig_fee_tip, origPrice));

                if (!TextUtils.isEmpty(discountAct.tip)) {
                    discountTipText.setVisibility(View.VISIBLE);
                    discountTipText.setText(discountAct.tip);
                } else {
                    discountTipText.setVisibility(View.GONE);
                }
            }
        } else {
            origPriceLayout.setVisibility(View.GONE);

            // Without a valid discount, the base price from config or the default goes into the
            // fee label.
            if (continueMember) {
                loginButton.setText(getString(R.string.continue_member_with_fee, priceString));
            } else {
                loginButton.setText(getString(R.string.register_member_with_fee, priceString));
            }
        }

        loginButton.setVisibility(View.VISIBLE);
        serviceInfoText.setVisibility(View.GONE);

        clauseLayout.setVisibility(View.VISIBLE);
        clauseText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == rightText) {
            // The unsubscribe flow reports a stat event first. The dialog listener then reports
            // which button was chosen and may cancel the contract.
            reportStat("", "27", statInfo, sourceId, "FT10019", "702");
            ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.mv_member_unregister_ask_title), getString(R.string.mv_member_unregister_ask_content), "再想想", "立即退订", false);

            dialog.setListener(new UnregisterDialogListener(this));
            dialog.show();

        } else if (view == loginButton) {
            // The agreement must be ticked only while its row is visible. In the member and guide
            // states the row is hidden and the button proceeds without the check.
            if (clauseLayout.getVisibility() == View.VISIBLE && !clauseCheckBox.checked) {
                toast("请勾选同意《MV包月会员协议》后开通");
            } else {
                // The event reported afterwards depends on whether the user is a continuing member
                // at click time.
                presenter.login("请输入你的手机号", "请输入你的手机号");
                if (BizModel.getInstance().isContinueMember()) {
                    reportStat("", "27", statInfo, sourceId, "FT10025", "706");
                } else {
                    reportStat("", "27", statInfo, sourceId, "FT10018", "701");
                }
            }
        } else if (view == clauseTopText || view == clauseText) {
            // Both agreement texts open the same agreement page in a web activity, with sharing
            // hidden and the current location passed along.
            Intent intent = new Intent(this, KuRingCordovaActivity.class);
            intent.putExtra("title", "MV包月会员协议");

            intent.putExtra("link_url", getString(R.string.mv_member_clause_url));
            intent.putExtra("hide_title_share", true);
            intent.putExtra("tag_loc", mLoc);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Clickable span for one service phone number. A tap asks for confirmation first, and only the
     * OK path opens the dialer.
     */
    private final class PhoneLinkSpan extends ClickableSpan {
        String phone;

        private PhoneLinkSpan(String phone) {
            this.phone = phone;
        }

        @Override
        public final void onClick(View view) {
            ConfirmDialog dialog = new ConfirmDialog(MVMemberCenterActivity.this, "立即拨打客服电话？", "", "立即拨打", "取消", false);
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public final void onClickOk() {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(dialIntent);
                }

                @Override
                public final void onClickCancel() {
                }
            });
            dialog.show();
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#634122"));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Adds this screen's location fields to every report, so callers such as
     * UnregisterDialogListener pass only the event-specific values.
     */
    final void reportStat(String loc, String eventId, V3Ext viStat, String pvName, String eventName, String appereance) {
        StatHelper.getInstance().report(mLoc, mLocId, mLocName, mLocType, loc, eventId, viStat, pvName, eventName, appereance);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter.destroy();
        super.onDestroy();
    }
}
