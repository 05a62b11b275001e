/*
 * View callbacks that the video-ring membership presenter drives while opening membership.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.lib.view.BaseMVPContract;

/**
 * 视频铃声会员开通页的约定
 */
public class MVVipContract {

    public interface IMVVipView extends BaseMVPContract.BaseView {
        void showMVVipView();

        /**
         * 会员状态变了（开通成功等）
         */
        void showMVVIPStatusChangeView(MVVip mvVip);

        /**
         * 优惠活动变了，hasTick为true时提示用户
         */
        void onMVVipActChanged(MVVipDiscountAct mvVipDiscount, boolean hasTick);

        /**
         * Called when the user confirms the no-result dialog, just before the final no-result
         * dialog is shown.
         */
        void displayMVBizInfo();

        void showNotMVVipView();
    }
}
