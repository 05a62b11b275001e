/*
 * Pairs the rank-top presenter and view interfaces: the view asks the presenter to request, cancel
 * or report pending state, and the presenter replies through the show methods.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.lib.view.BaseMVPContract;

import java.util.List;

public class RankTopContract {

    public interface IMvRankTopPresenter {

        void requestRankTops(String ranktopId);

        boolean isRequesting();

        void cancelRequest();

    }

    public interface IMvRankTopView extends BaseMVPContract.BaseView {

        /**
         * The presenter shown passes "type_return_empty", "type_net_error" or
         * "type_loading_failed" as type.
         */
        void showEmptyView(String description, String type);

        void showRankTop(List<IMvResourceItem> mvRankTopItemList);

    }

}
