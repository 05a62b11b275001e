/*
 * Shows a completed ring order, with the price, order id and creation time from
 * GenRingOrderResult, and offers to download the ring or set it as the local ring. Clicks go to a
 * RingOrderDetailPresenter that is built without a view, and this fragment is passed as the
 * download listener. Progress, errors and completion come back through the OnDownloadListener
 * methods, which redraw the download control through RingItemHelper. createPresenter fills the
 * ring, order, position and stats fields that onCreate and every later stats event read. A
 * finished download is recorded in DownloadRingResCache and passed to the media store.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.corebusiness.helper.PriceUtil;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsRingOptParamsMgr;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.chargering.request.GenRingOrderResult;
import com.iflytek.kuyin.bizringbase.databinding.BizRbOrderDetailFragmentBinding;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.kuyin.bizringbase.impl.RingItemHelper;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.MediaHelper;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.File;
import java.util.HashMap;

/**
 * @ClassName: RingOrderDetailFragment
 */
public class RingOrderDetailFragment extends BaseFragment<RingOrderDetailPresenter>
        implements View.OnClickListener, OnDownloadListener {
    /**
     * Argument key for the GenRingOrderResult; the ring and the list position use the keys defined
     * in ChargeRingDetailFragment.
     */
    public static final String EXTRA_RING_ORDER_RESULT = "ring_order_result";
    private BizRbOrderDetailFragmentBinding mBinding;
    private RingResItem mRingResItem;
    /**
     * Null when the argument is missing; initView then leaves the order price, id and date fields
     * as the layout sets them.
     */
    private GenRingOrderResult mRingOrderResult;
    private int mPosition;
    private StatsEntryInfo mEntryInfo;


    /**
     * Logs the page-view event with the location set in createPresenter. It reads
     * mRingResItem.pageNo, so the ring argument must be present.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mStsLocInfo != null) {
            StatsHelper.onOptRingEvent("FT62005", mRingResItem,
                    String.valueOf(mPosition), String.valueOf(mRingResItem.pageNo), mStsLocInfo.mLocPage,
                    mStsLocInfo.mLocName, mStsLocInfo.mLocId, mEntryInfo, null, null);
        }
        else {
            StatsHelper.onOptRingEvent("FT62005", mRingResItem,
                    String.valueOf(mPosition), String.valueOf(mRingResItem.pageNo),
                    "0211", "\u94c3\u58f0\u4ed8\u8d39\u8be6\u60c5\u9875", "", mEntryInfo, null,
                    null);
        }
    }

    @Override
    public RingOrderDetailPresenter createPresenter(final Bundle savedInstanceState, final Bundle bundle,
                                                    final StatsLocInfo parentStatsLocInfo) {
        // Reuses the parent's StatsLocInfo object when one is given, so the page code and name
        // written below change that shared object rather than a copy.
        mStsLocInfo = parentStatsLocInfo;
        if (mStsLocInfo == null) {
            mStsLocInfo = new StatsLocInfo();
        }

        if (bundle != null) {
            mEntryInfo = (StatsEntryInfo) bundle.get("statsentryinfo");
            mRingResItem = (RingResItem) bundle.get(ChargeRingDetailFragment.EXTRA_RING_ITEM);
            mRingOrderResult = (GenRingOrderResult) bundle.get(EXTRA_RING_ORDER_RESULT);
            mPosition = bundle.getInt(ChargeRingDetailFragment.EXTRA_RESULT_CHARGE_LIST_POSITION);
        }

        mStsLocInfo.mLocPage = "0212";
        mStsLocInfo.mLocName = "\u94c3\u58f0\u652f\u4ed8\u6210\u529f\u8ba2\u5355\u8be6\u60c5\u9875";
        // The presenter gets no list view; this fragment uses only its inherited download and
        // set-local-ring actions.
        return new RingOrderDetailPresenter(getContext(), null, mStsLocInfo);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.biz_rb_order_detail_fragment, null, false);
        mBinding.setRingItem(mRingResItem);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        if (mRingOrderResult != null) {
            mBinding.orderPriceTv.setText(String.format(getString(R.string.biz_rb_charge_ring_price),
                    PriceUtil.getDecimalPrice(mRingOrderResult.fee)));
            mBinding.orderIdTv.setText(String.format(getString(R.string.biz_rb_charge_ring_order_id), mRingOrderResult.oid));
            // ctime is formatted by TimeUtil with a year-month-day hour:minute pattern.
            mBinding.orderDateTv.setText(String.format(getString(R.string.biz_rb_charge_ring_order_date),
                    TimeUtil.getSpecialFormatTime("yyyy-MM-dd HH:mm", mRingOrderResult.ctime)));
        }
        // Runs whether or not an order is present, so the download control always reflects the
        // ring's current state.
        showDownloadStatus();
        mBinding.ringDownloadTv.setOnClickListener(this);
        mBinding.setLoclringTv.setOnClickListener(this);
    }

    private void showDownloadStatus() {
        RingItemHelper.displayDownloadStatus(mRingResItem, mBinding.downloadFl, mBinding.ringDownloadPb,
                mBinding.ringDownloadTv, getResources().getColor(R.color.biz_rb_text_color_downloaded),
                getResources().getColor(R.color.biz_rb_text_size_light),
                createDb(R.mipmap.biz_rb_opt_has_download), createDb(R.mipmap.biz_rb_opt_download), false);
    }

    /**
     * Returns null when there is no context, when the id is not positive, or when no drawable is
     * found. Bounds are set here because a drawable starts with empty bounds and would draw at
     * zero size; they are 25 by 23 dp converted to pixels.
     */
    private Drawable createDb(@DrawableRes int resId) {
        if (getContext() != null && resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if(drawable!=null){
                drawable.setBounds(0, 0, DisplayUtil.dip2px(25, getContext()), DisplayUtil.dip2px(23, getContext()));
                return drawable;
            }
        }
        return null;
    }

    @Override
    public void onClick(final View v) {
        // Views are matched by identity against the bound views, because this fragment is the
        // click listener for both.
        if (v == mBinding.ringDownloadTv) {
            mPresenter.realDownloadRing(mRingResItem, this);
            onRingOptEvent("FT01010", null);
        }
        else if (v == mBinding.setLoclringTv) {
            // The callback redraws the download control, so the presenter can trigger a status
            // refresh after it sets the ring.
            mPresenter.realSetLocalRing(mRingResItem, 0, () -> showDownloadStatus());
            // The stats map is built from hasDownloaded as read right after the presenter call.
            HashMap<String, String> logMap = StatsRingOptParamsMgr.getSetLrClickMap(!mRingResItem.hasDownloaded());
            onRingOptEvent("FT01005", logMap);
        }
    }

    @Override
    public void onDownloadProgress(final String ringId, final long downloadedSize, final long totalSize,
                                   final long speed, final IDownloadItem... downloadItems) {
        // Only progress for this page's ring moves the bar; the label is cleared so the bar shows
        // on its own.
        if (TextUtils.equals(ringId, mRingResItem.id)) {
            mBinding.ringDownloadPb.setVisibility(View.VISIBLE);
            mBinding.ringDownloadPb.bringToFront();
            mBinding.ringDownloadTv.setText("");
            // avoid division by zero when the total size is unknown
            long total = totalSize;
            // Example: 512 of 2048 bytes with a bar max of 100 gives 512*100/2048 = 25.
            // Multiplying before dividing keeps the long math from truncating to 0. A total of 0
            // or less is treated as 1.
            if (totalSize <= 0) {
                total = 1;
            }
            mBinding.ringDownloadPb.setProgress((int) ((downloadedSize * (mBinding.ringDownloadPb.getMax()) / total)));
        }
        else {
            // Progress for any other ring shows the bar, restores the download label and makes the
            // download frame clickable.
            mBinding.ringDownloadPb.setVisibility(View.VISIBLE);
            mBinding.ringDownloadTv.setText(R.string.biz_rb_opt_download);
            mBinding.downloadFl.setClickable(true);
        }
    }

    @Override
    public void onDownloadError(final String s, final int errCode, final IDownloadItem... downloadItems) {
        // Only the status redraw is limited to this ring's id; once a ring is set, the toast and
        // the failure stat fire for any id.
        if (mRingResItem != null) {
            if (TextUtils.equals(s, mRingResItem.id)) {
                showDownloadStatus();
            }
            // An errCode of -2 selects the retry-later network message; any other code gets the
            // generic failure text.
            Toast.makeText(getContext(), errCode == -2
                    ? R.string.lib_view_network_exception_retry_later : R.string.biz_rb_download_failed, Toast.LENGTH_SHORT)
                    .show();
            HashMap<String, String> logMap = StatsRingOptParamsMgr.getDownloadResultMap(false);
            onRingOptEvent("FT01011", logMap);
        }
    }

    @Override
    public void onDownloadComplete(final String s, final IDownloadItem... downloadItems) {
        // Completions for other rings are ignored. Only the first download item is used, so the
        // listener must pass at least one.
        if (mRingResItem != null && TextUtils.equals(s, mRingResItem.id)) {
            showDownloadStatus();
            Toast.makeText(getContext(), R.string.biz_rb_download_success, Toast.LENGTH_SHORT).show();
            RedPointManager.getInstance().setHasNewDownloadRing();
            //缓存下载记录
            String fullPath = new File(downloadItems[0].getDestFileSavePath(), downloadItems[0].getDestFileSaveName()).getAbsolutePath();
            DownloadRingResCache cache = new DownloadRingResCache();
            cache.saveCacheInfo(new DownloadRingCacheInfo(mRingResItem.id, mRingResItem.usid, mRingResItem.title, mRingResItem.singer, mRingResItem.aWordDesc, mRingResItem.url, fullPath));
            MediaHelper.updateToMediaStore(getContext(), new String[]{fullPath});//更新到媒体库
            HashMap<String, String> logParams = StatsRingOptParamsMgr.getDownloadResultMap(true);
            onRingOptEvent("FT01011", logParams);
        }
    }

    /**
     * Shared by the click and download callbacks, so every event carries the same ring, list
     * position, page number, location and entry info. mStsLocInfo is non-null once createPresenter
     * has run.
     */
    private void onRingOptEvent(String eventId, HashMap<String, String> extra) {
        StatsHelper.onOptRingEvent(eventId, mRingResItem, String.valueOf(mPosition),
                String.valueOf(mRingResItem.pageNo), mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId,
                mEntryInfo, null, extra);
    }

    @Override
    public String getTitle() {
        return "订单详情";
    }
}
