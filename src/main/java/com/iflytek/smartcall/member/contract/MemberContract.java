/*
 * Declares the member page callbacks and the presenter that drives them. Every View method has an
 * empty default, so a page overrides only what it uses. MemberPresenterImpl calls startPurchase
 * before a status query and stopPurchase when the reply arrives, then onMemberInfoLoaded. For a
 * non-member it also calls onMemberInvalid and updateMemberHint. The two extra interfaces add
 * nothing.
 */
package com.iflytek.smartcall.member.contract;

import android.app.Activity;

import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.phoneshow.module.res.SmartCallInfo;

/**
 * 来电秀会员：页面（View）和会员状态、开通的处理（Presenter）。页面只处理它关心的通知，其余通知不做事。
 */
public interface MemberContract {

    /**
     * 会员页面收到的通知。
     */
    interface View {
        /** 查到会员状态：type 0 刷新，1 登录后，2 绑定后 */
        default void onMemberInfoLoaded(int type, MVMemberInfo memberInfo) {
        }

        /** 要购买这个资源：有优惠活动时带着它 */
        default void onSmartCallInfoLoaded(DiscountAct discountAct, SmartCallInfo info) {
        }

        default void onDiscountActLoaded(DiscountAct discountAct) {
        }

        default void showNotMember() {
        }

        /** 开通或查询开始（显示等待） */
        default void startPurchase() {
        }

        /** 开通或查询结束（关闭等待） */
        default void stopPurchase() {
        }

        default void showNonCancelableLoading() {
        }

        /** 没登录，要先登录 */
        default void requestLogin() {
        }

        default void onMemberInvalid() {
        }

        default void onSingleBuy() {
        }

        default void refreshList() {
        }

        default void updateMemberHint() {
        }
    }

    /**
     * 与 View 相同（另一种叫法）。
     */
    interface MemberContractView extends View {
    }

    /**
     * 会员状态查询、登录与开通。支付由支付服务完成，这里不代付，未支付就不是会员。
     */
    interface Presenter {
        /**
         * MemberPresenterImpl only swaps in the new view; it does not keep the activity.
         */
        void bind(Activity activity, View view);

        /** 查询会员状态 */
        void queryMemberStatus(String userExtId, String caller);

        /**
         * MemberPresenterImpl reports the reply to this as a refresh, type 0.
         */
        void refreshMemberStatus(boolean showLoading);

        void refresh();

        void resume();

        /** 登录（带账号信息时直接查状态），hint 形式先打开登录页 */
        void login(String userExtId, String nickName, String caller, String from);

        void login(String title, String hint);

        /** 开通会员（type 1 单个资源，2 自动下载）或购买单个资源 */
        void order(int type, SmartCallInfo info, String userId, boolean autoDownload, boolean ringshow, boolean coupon);

        void orderMember(String userExtId, String nickName, String caller, String source);

        void startOrder(String title, String hint);

        /** Cancels the user's monthly member contract; the member status is read again after. */
        void cancelContract(String userExtId, String caller);

        /**
         * Cancels the pending status query and drops the view, after which replies are ignored;
         * destroy does the same.
         */
        void release();

        void destroy();
    }

    /**
     * 与 Presenter 相同（另一种叫法）。
     */
    interface MemberContractPresenter extends Presenter {
    }
}
