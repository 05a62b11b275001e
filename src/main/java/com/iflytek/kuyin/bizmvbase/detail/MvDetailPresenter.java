/*
 * Loads an MV's detail and reports the outcome to MvDetailFragment; it also handles flower
 * sending, a one-time tip and playback hooks. requestMvDetail cancels any running request, stores
 * the id for stats and enqueues a protobuf query. Both callbacks clear mRequest and return early
 * when the fragment is detached. Failures choose a message by cause and log a load-result stats
 * event. onShowStart stops the shared audio player when the MV starts.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.view.View;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.phoneshow.OnViewSizeChangeListener;
import com.iflytek.lib.view.phoneshow.ShowInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * MV详情页：取MV详情，送花，播放结果的统计
 */
public class MvDetailPresenter implements ShowInterface, OnViewSizeChangeListener {
    /**
     * Preference key whose stored value "1" marks the phone-show tip as already shown.
     */
    private static final String KEY_PHONESHOW_TIPS_SHOWN = "key_mv_phoneshow_tips_shown";

    private Context mContext;
    private MvDetailFragment mView;
    private StatsEntryInfo mEntryInfo;
    private BaseRequest mRequest;
    private String mMvId;

    public MvDetailPresenter(Context context, MvDetailFragment view, StatsEntryInfo entryInfo) {
        mContext = context;
        mView = view;
        mEntryInfo = entryInfo;
    }

    /**
     * 请求MV详情，结果交给页面
     */
    public void requestMvDetail(String mvId) {
        // At most one request is tracked; a retry cancels the previous one before starting.
        cancelRequest();
        mMvId = mvId;
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest.Builder builder = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setId(mvId);
        mRequest = KuYinRequestAPI.getInstance().request(new QueryMvDetailParams(builder.build())).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Cleared so that a later cancelRequest doesn't cancel a request that already
                // finished.
                mRequest = null;
                if (!mView.isViewAttached()) {
                    return;
                }
                // Success needs a non-null result, requestSuccess and a parsed detail; a success
                // code without data is treated as a failure.
                if (result != null && result.requestSuccess() && ((QueryMvDetailResult) result).mvDetail != null) {
                    mView.showMvDetail(((QueryMvDetailResult) result).mvDetail);
                } else {
                    // A retcode of "2006" shows the already-deleted text; anything else, including
                    // a null result, shows the generic server-error text.
                    mView.showLoadFailed(result != null && "2006".equals(result.retcode)
                            ? mContext.getString(R.string.biz_mv_already_deleted)
                            : mContext.getString(R.string.lib_view_server_exception_retry_later));
                    onMvDetailLoadResultEvent("1", result != null ? result.getRequestFailedMsg() : "请求失败");
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                mRequest = null;
                if (!mView.isViewAttached()) {
                    return;
                }
                // ERROR_NO_NETWORK gets the check-network text; every other error code gets the
                // timeout text.
                mView.showLoadFailed(mContext.getString(errorCode == KuYinRequestAPI.ERROR_NO_NETWORK
                        ? R.string.lib_view_network_exception_check_network : R.string.lib_view_network_timeout_retry_later));
                onMvDetailLoadResultEvent("1", "请求失败 errorCode:" + errorCode);
            }
        }, null);
    }

    /**
     * 送花：要先登录
     */
    public void sendPresenter(MvDetail detail, AbsMvDetailViewHolder holder) {
        if (detail == null) {
            return;
        }
        // When not logged in, opens login through the router if a user implementation exists, and
        // sends nothing.
        if (!UserMgr.getInstance().isLogin()) {
            IUser user = Router.getInstance().getUserImpl();
            if (user != null) {
                user.goLogin(mContext, false);
            }
            return;
        }
        // Only the local count is raised and pushed to the holder; no request is made here.
        detail.flwct++;
        holder.updateFlowerCount(detail.flwct);
    }

    /**
     * Logs with the MV id from the last requestMvDetail call; d_srcpage is added only when an
     * entry was given.
     */
    public void onMvDetailLoadResultEvent(String result, String reason) {
        Map<String, String> args = new HashMap<>();
        args.put("d_mvid", mMvId);
        args.put("d_result", result);
        args.put("d_reason", reason);
        if (mEntryInfo != null) {
            args.put("d_srcpage", mEntryInfo.d_srcpage);
        }
        StatsHelper.onOptEvent("FT10002", args);
    }

    /**
     * 第一次播放成功时提示可以设为来电视频
     */
    public void showPhoeShwoTips(MvDetailFragment fragment) {
        SharedPreferencesUtils preferences = new SharedPreferencesUtils(mContext);
        // The flag is written before the toast, so the tip appears at most once while the
        // preference is kept.
        if (fragment != null && fragment.isViewAttached() && !"1".equals(preferences.getString(KEY_PHONESHOW_TIPS_SHOWN))) {
            preferences.put(KEY_PHONESHOW_TIPS_SHOWN, "1");
            fragment.toast(mContext.getString(R.string.biz_mv_phoneshow_tips));
        }
    }

    /**
     * MV开始播放时停掉正在播放的铃声
     */
    @Override
    public void onShowStart() {
        PlayerController.getInstance().forceStopPlayer();
    }

    @Override
    public void onShowStop() {
    }

    @Override
    public void onViewSizeChanged(View view, int width, int height) {
    }

    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
