/*
 * Shows the title, singer and price of a paid ring, plus a description in which the account text
 * from core_biz_official_wx_account can be tapped to copy it. ChargeRingDetailPresenter drives the
 * payment. createPresenter reads the ring, list position and stats entry from the arguments and
 * builds the stats location. onCreate then uses that location to log the page-view event and stops
 * any playing audio. The presenter is given this fragment and the same RingResItem the layout
 * binds, so it can report back through finishActivityWithResult, notificationPriceChanged and
 * toastLong; the first two pass results to the calling activity through setResult.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.databinding.BizRbChargeRingDetailFragmentBinding;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 类描述：铃声付费详情页面
 *
 * @ClassName: ChargeRingDetailFragment
 */
public class ChargeRingDetailFragment extends BaseFragment<ChargeRingDetailPresenter> {
    /**
     * 铃声参数
     */
    public static final String EXTRA_RING_ITEM = "ring_item";

    /**
     * Result extras for whoever started the hosting activity. finishActivityWithResult writes the
     * success, free and target flags, notificationPriceChanged writes the price key, and the list
     * position is read from the arguments here and in RingOrderDetailFragment.
     */
    public static final String EXTRA_RESULT_CHARGE_SUCCESS = "result_charge_success";
    public static final String EXTRA_RESULT_CHARGE_LIST_POSITION = "result_charge_list_position";
    public static final String EXTRA_RESULT_CHARGE_IS_FREE = "result_charge_is_free";
    public static final String EXTRA_RESULT_CHARGE_DO_TARGET = "result_charge_do_target";
    public static final String EXTRA_RESULT_CHARGE_PRICE_CHANGED = "result_charge_price_changed";


    private BizRbChargeRingDetailFragmentBinding mBinding;
    /**
     * Ring being paid for. The presenter receives this same instance, so if its fee changes,
     * rerunning initView shows the new price.
     */
    private RingResItem mRingResItem;
    /**
     * Position of the ring in the list it came from; it stays 0 when the argument is absent, and
     * it is sent with the stats events.
     */
    private int mPosition;
    private StatsEntryInfo mEntryInfo;

    /**
     * Relies on createPresenter having already filled mPresenter, mRingResItem and mStsLocInfo.
     * mRingResItem must be non-null because its pageNo is read here.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the presenter as a lifecycle observer so it receives this fragment's lifecycle
        // events.
        getLifecycle().addObserver(mPresenter);
        if (mStsLocInfo != null) {
            StatsHelper.onOptRingEvent("FT62001", mRingResItem,
                    String.valueOf(mPosition), String.valueOf(mRingResItem.pageNo), mStsLocInfo.mLocPage,
                    mStsLocInfo.mLocName, mStsLocInfo.mLocId, mEntryInfo, null, null);
        }
        else {
            // Fallback that uses the same page code and name literal that createPresenter sets,
            // with an empty location id.
            StatsHelper.onOptRingEvent("FT62001", mRingResItem,
                    String.valueOf(mPosition), String.valueOf(mRingResItem.pageNo),
                    "0211", "\u94c3\u58f0\u4ed8\u8d39\u8be6\u60c5\u9875", "", mEntryInfo, null,
                    null);
        }
        PlayerController.getInstance().forceStopPlayer();//进入彩铃详情时需要暂停播放
    }

    /**
     * Always builds a fresh stats location for this page instead of using parentStatsLocInfo, then
     * copies the source page, entry and entry id from the optional stats entry info. With a null
     * bundle the ring stays null and the position stays 0.
     */
    @Override public ChargeRingDetailPresenter createPresenter(Bundle savedInstanceState, Bundle bundle,
                                                               StatsLocInfo parentStatsLocInfo) {
        mStsLocInfo = new StatsLocInfo();
        mStsLocInfo.mLocPage = "0211";
        mStsLocInfo.mLocName = "\u94c3\u58f0\u4ed8\u8d39\u8be6\u60c5\u9875";
        if (bundle != null) {
            mRingResItem = (RingResItem) bundle.get(EXTRA_RING_ITEM);
            mPosition = bundle.getInt(EXTRA_RESULT_CHARGE_LIST_POSITION);

            mEntryInfo = (StatsEntryInfo) bundle.get("statsentryinfo");
            if (mEntryInfo != null) {
                mStsLocInfo.mSrcPage = mEntryInfo.d_srcpage;
                mStsLocInfo.mSrcEntry = mEntryInfo.d_srcentry;
                mStsLocInfo.mSrcEntryId = mEntryInfo.d_srcentryid;
            }
        }
        return new ChargeRingDetailPresenter(getContext(), this, mStsLocInfo, mRingResItem, mPosition);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned root to the container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.biz_rb_charge_ring_detail_fragment, null, false);
        mBinding.setRingItem(mRingResItem);
        mBinding.setPresenter(mPresenter);
        initView();
        return mBinding.getRoot();
    }

    /**
     * Also rerun by notificationPriceChanged, so each call rewrites all three text fields and
     * rebuilds the clickable description from the current ring.
     */
    public void initView() {
        mBinding.ringNameTv.setText(String.format(getString(R.string.biz_rb_charge_ring_name), mRingResItem.title));
        mBinding.singerNameTv
                .setText(String.format(getString(R.string.biz_rb_charge_ring_singer), mRingResItem.singer));
        mBinding.ringPriceTv.setText(
                String.format(getString(R.string.biz_rb_charge_ring_price), mRingResItem.getDecimalPrice()));

        final String wxAccount = getString(R.string.core_biz_official_wx_account);
        String chargeDesc = String.format(getString(R.string.biz_rb_charge_ring_desc_list), wxAccount);
        SpannableString spanableStr = new SpannableString(chargeDesc);
        // Tapping the span asks the presenter to copy the account text; updateDrawState replaces
        // the default link look with the module color and an underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override public void onClick(final View widget) {
                mPresenter.copyWxAccount(wxAccount);
            }

            @Override public void updateDrawState(final TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.biz_rb_ring_charge_desc));
                ds.setUnderlineText(true);
            }
        };
        // 33 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The span starts at the last occurrence of the
        // account text, so the formatted description must contain that text; otherwise lastIndexOf
        // gives -1, which setSpan rejects.
        spanableStr.setSpan(clickSpan, chargeDesc.lastIndexOf(wxAccount), chargeDesc.length() - 1, 33);
        mBinding.chargeDescListTv.setText(spanableStr);
        mBinding.chargeDescListTv.setMovementMethod(LinkMovementMethod.getInstance()); //  如果没有设置这一句则没办法点击咯
    }


    /**
     * Does nothing when the fragment is detached. Otherwise it always reports RESULT_OK, lets the
     * three flags tell the caller what happened, and then closes the activity.
     */
    public void finishActivityWithResult(boolean isSuccess, boolean isFree, boolean isDoTarget) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_CHARGE_SUCCESS, isSuccess);
            intent.putExtra(EXTRA_RESULT_CHARGE_IS_FREE, isFree);
            intent.putExtra(EXTRA_RESULT_CHARGE_DO_TARGET, isDoTarget);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Records the new fee as the result without finishing the activity. Only the last setResult
     * before finishing reaches the caller, so a later call such as finishActivityWithResult
     * replaces this intent.
     */
    public void notificationPriceChanged() {
        if (getActivity() != null) {
            initView();//价格变化需要刷新价格显示
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_CHARGE_PRICE_CHANGED, mRingResItem.fee);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Skips the toast when isViewAttached is false, so late calls cannot show messages for a page
     * that has closed.
     */
    public void toastLong(String msg) {
        if (isViewAttached()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override public String getTitle() {
        return "\u5355\u66f2\u4ed8\u8d39";
    }
}
