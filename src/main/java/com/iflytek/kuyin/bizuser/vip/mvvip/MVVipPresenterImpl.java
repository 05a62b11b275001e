/*
 * Runs the video-ring membership opening flow for one page. requestMVVipAct reads the cached
 * discount activity, pushes it to the view, and can send one open request. The response either
 * opens the returned contract page or shows a success, in-progress or failure dialog, and the
 * failure dialogs offer a retry that resends the same request. After a contract page was opened,
 * the next onResume shows the no-result dialog instead of querying the outcome. Only one open
 * request is in flight at a time, tracked in mOpenRequest.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.config.AppConfig;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.vip.mvvip.request.OpenMVVipParams;
import com.iflytek.kuyin.bizuser.vip.mvvip.request.OpenMVVipResult;
import com.iflytek.kuyin.service.entity.OpenMVVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAskDialog;

/**
 * 开通视频铃声会员：向运营商发起开通，打开签约页，回到页面后确认结果
 */
public class MVVipPresenterImpl {
    /**
     * Passed through AppConfig.serverAddress before use, so the address actually opened depends on
     * that mapping.
     */
    private static final String PROTOCOL_URL = "http://client.service.example/mvvip/protocol.html";

    private Context mContext;
    private BaseActivity mActivity;
    private MVVipContract.IMVVipView mView;
    private boolean mFromMvDetail;
    /**
     * Non-null only while an open request is pending. It blocks new requests and is cleared on
     * response, failure or cancel.
     */
    private BaseRequest mOpenRequest;
    /**
     * Set by requestMVVipAct and sent with every open request, retries included.
     */
    private String mPhoneNumber;
    /**
     * 打开了签约页，回到页面时要确认开通结果
     */
    private boolean mWaitOpenResult;

    private MvDetail mMvDetail;
    private MVVIPOpenAim mOpenAim;
    private StatsEntryInfo mEntryInfo;
    private String mSsid;
    private long mSortNo;
    private long mPageNo;

    public MVVipPresenterImpl(Context context, BaseActivity activity, MVVipContract.IMVVipView view, boolean fromMvDetail) {
        mContext = context;
        mActivity = activity;
        mView = view;
        mFromMvDetail = fromMvDetail;
    }

    public void setStatInfo(MvDetail mvDetail, MVVIPOpenAim openAim, StatsEntryInfo entryInfo, String ssid, long sortNo, long pageNo) {
        mMvDetail = mvDetail;
        mOpenAim = openAim;
        mEntryInfo = entryInfo;
        mSsid = ssid;
        mSortNo = sortNo;
        mPageNo = pageNo;
    }

    /**
     * 取当前的优惠活动后开通；openAfter为false时只刷新价格
     */
    public void requestMVVipAct(String phoneNumber, boolean openAfter) {
        mPhoneNumber = phoneNumber;
        // The act comes from the runtime cache, not from a request. The view gets hasTick false,
        // so this refresh does not prompt the user.
        MVVipDiscountAct act = RuntimeCacheMgr.getInstance().getMVVipAct();
        mView.onMVVipActChanged(act, false);
        // The act is not put into the request; it only travels into the retry dialogs.
        if (openAfter) {
            openMVVip(act);
        }
    }

    private void openMVVip(final MVVipDiscountAct act) {
        // A second open while one is pending is ignored, so repeated taps send only one request.
        if (mOpenRequest != null) {
            return;
        }
        OpenMVVipRequestProtobuf.OpenMVVipRequest.Builder builder = OpenMVVipRequestProtobuf.OpenMVVipRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        // A null phone is sent as an empty string.
        builder.setPhone(mPhoneNumber == null ? "" : mPhoneNumber);
        mOpenRequest = KuYinRequestAPI.getInstance().request(new OpenMVVipParams(builder.build())).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Cleared before the attach check, so a later retry can send again even if this
                // page is gone.
                mOpenRequest = null;
                // Nothing is shown and no page is opened once the view is detached.
                if (mView == null || !mView.isViewAttached()) {
                    return;
                }
                // Any result that is not an OpenMVVipResult, including null, falls through to the
                // failure dialog.
                OpenMVVipResult openResult = result instanceof OpenMVVipResult ? (OpenMVVipResult) result : null;
                // Success needs both a success code and a non-empty contract url. The flag is set
                // first so that the next onResume reacts.
                if (openResult != null && openResult.requestSuccess() && StringUtil.isNotEmpty(openResult.contractUrl)) {
                    //打开签约页，回来后确认结果
                    mWaitOpenResult = true;
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openResult.contractUrl)));
                } else if (openResult != null && openResult.isAlreadyMVVip()) {
                    MVVipDialogCompat.showOpenSuccessDlg(mContext);
                } else if (openResult != null && (openResult.isSignContracting() || openResult.isChargeding())) {
                    showNoGetResult();
                } else {
                    MVVipDialogCompat.showOpenFailedDlg(mContext, retryListener(act));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                mOpenRequest = null;
                if (mView == null || !mView.isViewAttached()) {
                    return;
                }
                // Both failure dialogs retry with the same act and the current phone.
                if (errorCode == KuYinRequestAPI.ERROR_NO_NETWORK) {
                    MVVipDialogCompat.showNetWorkErrorDlg(mContext, retryListener(act));
                } else {
                    MVVipDialogCompat.showOpenFailedDlg(mContext, retryListener(act));
                }
            }
        }, null);
    }

    /**
     * Cancel does nothing; only OK resends the request.
     */
    private CustomAskDialog.OnAskDlgListener retryListener(final MVVipDiscountAct act) {
        return new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                openMVVip(act);
            }

            @Override
            public void onClickCancel() {
            }
        };
    }

    /**
     * On OK the view refreshes its membership info and a final no-result dialog follows. Cancel
     * leaves everything as it is.
     */
    private void showNoGetResult() {
        MVVipDialogCompat.showNoGetResultDlg(mContext, new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                mView.displayMVBizInfo();
                MVVipDialogCompat.showLastNoGetResultDlg(mContext);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    public void onResume() {
        // The flag is cleared before the dialog, so one return from the contract page shows the
        // dialog only once.
        if (mWaitOpenResult) {
            mWaitOpenResult = false;
            showNoGetResult();
        }
    }

    public void onClickMVProtocol() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.serverAddress(PROTOCOL_URL)));
        // If no app can open the address, the tap does nothing.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    public void cancelRequest() {
        // Does nothing when no request is pending. Afterwards openMVVip can start a new request.
        if (mOpenRequest != null) {
            mOpenRequest.cancel();
            mOpenRequest = null;
        }
    }
}
