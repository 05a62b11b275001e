/*
 * The two interfaces that link the rank-top detail screen. The presenter side loads, refreshes,
 * cancels and restores the MV list for a column id. The view side receives lists, failures, empty
 * states and scroll requests.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.content.Context;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.lib.view.BaseMVPContract;

import java.util.List;

/**
 * mv榜单contract
 *
 */

class MvRankTopContract {
    interface IMvRankTopDetailPresenter extends IMvSimpleClickPresenter {

        void loadMore(String columnId);

        void refresh(String columnId, boolean autoRefresh);

        void cancelRequest();

        /**
         * MvRankTopDetailFragment auto-refreshes only when this returns false.
         */
        boolean restoreView();

        void onClickRankTopRule(String columnId);
    }

    interface IMvRankTopDetailView extends BaseMVPContract.BaseView {

        Context getViewContext();

        void showRankTopDetail(boolean isRefresh, List<MVSimple> simpleList);

        void remindRequestFailed(boolean isRefresh, boolean lmfd, boolean nmd);

        void showEmptyView(String error, boolean isNetError);

        void notifyDataSetChanged();

        void moveToPosition(int layoutPosition);
    }
}
