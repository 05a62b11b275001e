/*
 * Checks and applies the user's member status for a page. Each entry point first reads
 * UserManager2's ConfigInfo. Without a login, status queries ask the view to log in, while orders
 * open the login screen. A status query runs as one request held in statusRequest. Its reply, or
 * an empty MVMemberInfo on failure, replaces BizModel's member info and is reported with
 * queryType, which is then cleared. order() sets a show directly for free, bought or member items;
 * otherwise it hands the item to the view for purchase.
 */
package com.iflytek.smartcall.member.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.iflytek.business.model.BizModel;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.http.protocol.mvmemberunregister.D_vipRequest;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberStatusRequest;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberStatusResult;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.smartcall.LoginLauncher;
import com.iflytek.smartcall.detail.presenter.LocalShowPresenter;
import com.iflytek.smartcall.detail.presenter.ShowOrderPresenter;
import com.iflytek.smartcall.member.contract.MemberContract;
import com.iflytek.stat.V3Ext;
import com.iflytek.ui.UserManager2;

/**
 * 会员状态查询（q_vipinfo）与开通。查到的状态存进 BizModel 并通知页面；没登录时先打开登录；
 * 开通和购买交给支付，这里没有支付服务，结果为未开通。
 */
public class MemberPresenterImpl implements MemberContract.Presenter, HttpRequestListener {

    protected final Context context;
    /**
     * Cleared by release(); after that, replies and callbacks skip the view.
     */
    protected MemberContract.View view;
    protected final String loc;
    /**
     * Passed unchanged to onSmartCallInfoLoaded when a paid item needs buying.
     */
    protected final DiscountAct discountAct;
    /**
     * The one status query in flight; a new query cancels the previous one first.
     */
    private KuyinPostRequest<MVMemberStatusRequest> statusRequest;
    /** 查询的原因：0 刷新，1 登录后，2 绑定后 */
    private int queryType;

    public MemberPresenterImpl(Context context, MemberContract.View view, DiscountAct discountAct, String loc,
            String locName, String locId, String locType, V3Ext ext, String sourceId) {
        this.context = context;
        this.view = view;
        this.discountAct = discountAct;
        this.loc = loc;
    }

    public MemberPresenterImpl(Context context, MemberContract.View view, String loc, String objName, String objId,
            String locType, V3Ext ext, String scene) {
        // Delegates with no discount activity.
        this(context, view, null, loc, objName, objId, locType, ext, scene);
    }

    @Override
    public void bind(Activity activity, MemberContract.View view) {
        this.view = view;
    }

    @Override
    public void queryMemberStatus(String userExtId, String caller) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // When logged out, the view is asked to log in and no request is sent, so startPurchase is
        // not called either.
        if (config == null || !config.isLogin()) {
            if (view != null) {
                view.requestLogin();
            }
            return;
        }
        cancel();
        MVMemberStatusRequest params = new MVMemberStatusRequest();
        KuyinReqParamsUtils.setCommonParams(params, context);
        // The caller number goes into params.phone.
        params.phone = caller;
        if (view != null) {
            // Pairs with the stopPurchase call in onRequestResponse.
            view.startPurchase();
        }
        statusRequest = new KuyinPostRequest<MVMemberStatusRequest>(config.getSid(), this, params);
        statusRequest.startRequest(context);
    }

    public void loadMemberInfo(boolean showLoading) {
        refreshMemberStatus(showLoading);
    }

    @Override
    public void refreshMemberStatus(boolean showLoading) {
        // Resetting to 0 marks the reply as a plain refresh.
        queryType = 0;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        queryMemberStatus(config != null ? config.getUserExtId() : null, config != null ? config.getCaller() : null);
    }

    @Override
    public void refresh() {
        // the page shown again: a signed-out user is asked to sign in only when buying
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        if (config != null && config.isLogin()) {
            refreshMemberStatus(false);
        }
    }

    @Override
    public void resume() {
        refreshMemberStatus(false);
    }

    @Override
    public void login(String userExtId, String nickName, String caller, String from) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        if (config != null && config.isLogin()) {
            // Set before querying, so the reply is reported as type 1.
            queryType = 1;
            queryMemberStatus(userExtId, caller);
        } else {
            openLogin();
        }
    }

    @Override
    public void login(String title, String hint) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        login(config != null ? config.getUserExtId() : null, config != null ? config.getNickName() : null,
                config != null ? config.getCaller() : null, null);
    }

    private void openLogin() {
        // Login needs an Activity context; with any other context nothing opens.
        if (context instanceof Activity) {
            LoginLauncher launcher = new LoginLauncher((Activity) context, loc);
            launcher.listener = new LoginLauncher.BindListener() {
                @Override
                public void onBound() {
                    queryType = 2;
                    refreshMemberStatus(false);
                }
            };
            launcher.launch();
        }
    }

    @Override
    public void order(int type, SmartCallInfo info, String userId, boolean autoDownload, boolean ringshow,
            boolean coupon) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        if (config == null || !config.isLogin()) {
            openLogin();
            return;
        }
        // Free covers both free price types, ispay "1" and ressrc "1". For example, a paid-price
        // item with ispay "1" counts as free.
        boolean free = info != null && (info.ptype == SmartCallInfo.PRICE_TYPE_FREE
                || info.ptype == SmartCallInfo.PRICE_TYPE_FREE_LIMIT || "1".equals(info.ispay) || "1".equals(info.ressrc));
        // A null info never takes this branch, so the view then gets onSmartCallInfoLoaded with a
        // null info.
        if (info != null && (free || BizModel.getInstance().isMVMember())) {
            // 免费、已购买的或会员：直接设为去电秀，要下载时再存为本地来电秀
            if (view instanceof ShowOrderPresenter.Listener) {
                // Each action runs only if the view implements the matching presenter listener;
                // otherwise it is skipped.
                new ShowOrderPresenter(context, (ShowOrderPresenter.Listener) view).setShow(info, userId, true);
            }
            // A local copy is saved only when autoDownload or ringshow is requested.
            if ((autoDownload || ringshow) && view instanceof LocalShowPresenter.Listener) {
                new LocalShowPresenter(context, (LocalShowPresenter.Listener) view).setLocalShow(info, null, true);
            }
        } else if (view != null) {
            view.onSmartCallInfoLoaded(discountAct, info);
        }
    }

    /**
     * 单次购买这个资源。
     */
    public void orderSingle(int type, SmartCallInfo info, String userId, boolean autoDownload, boolean ringshow,
            boolean coupon) {
        order(type, info, userId, autoDownload, ringshow, coupon);
    }

    @Override
    public void orderMember(String userExtId, String nickName, String caller, String source) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        if (config == null || !config.isLogin()) {
            openLogin();
            return;
        }
        // 开通要经过支付；没有支付服务，会员状态不变
        Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
        if (view != null) {
            // BizModel's unchanged member info is sent back as type 0.
            view.onMemberInfoLoaded(0, BizModel.getInstance().memberInfo);
        }
    }

    @Override
    public void startOrder(String title, String hint) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        orderMember(config != null ? config.getUserExtId() : null, config != null ? config.getNickName() : null,
                config != null ? config.getCaller() : null, null);
    }

    @Override
    public void onRequestResponse(HttpResponse result, int errCode) {
        statusRequest = null;
        // After release(), the reply is dropped and BizModel is left unchanged.
        if (view == null) {
            return;
        }
        view.stopPurchase();
        MVMemberInfo info = null;
        // An error, the wrong type or an unsuccessful reply falls back to an empty MVMemberInfo,
        // which still overwrites BizModel's member info.
        if (errCode == 0 && result instanceof MVMemberStatusResult && result.requestSuc()) {
            info = ((MVMemberStatusResult) result).memberInfo;
        }
        if (info == null) {
            info = new MVMemberInfo();
        }
        BizModel.getInstance().memberInfo = info;
        view.onMemberInfoLoaded(queryType, info);
        // For a non-member, these two calls follow the info callback.
        if (!info.isMVMember()) {
            view.onMemberInvalid();
            view.updateMemberHint();
        }
        // Reset to 0 so the next reply defaults to a refresh.
        queryType = 0;
    }

    @Override
    public void cancelContract(String userExtId, String caller) {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        if (config == null || !config.isLogin()) {
            openLogin();
            return;
        }
        D_vipRequest params = new D_vipRequest();
        KuyinReqParamsUtils.setCommonParams(params, context);
        params.phone = caller;
        params.usid = config.getUserId();
        // This request is not kept in statusRequest, so release() does not cancel it.
        new KuyinPostRequest<D_vipRequest>(config.getSid(), new HttpRequestListener() {
            @Override
            public void onRequestResponse(HttpResponse result, int errCode) {
                if (errCode != 0 || result == null || !result.requestSuc()) {
                    Toast.makeText(context, "退订失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                // Status is queried again whether or not the unsubscribe succeeded.
                refreshMemberStatus(false);
            }
        }, params).startRequest(context);
    }

    private void cancel() {
        if (statusRequest != null) {
            statusRequest.cancelReq();
            statusRequest = null;
        }
    }

    @Override
    public void release() {
        cancel();
        view = null;
    }

    @Override
    public void destroy() {
        release();
    }
}
