package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResResult;

/**
 * Applies a recommend result on the UI handler; -400 only stops the player, 243 passes the column
 * result on.
 */
class SelectRingViewEntity$3$2 implements Runnable {
    final SelectRingViewEntity$3 parent;
    final int requestTypeId;
    final BaseResult result;
    SelectRingViewEntity$3$2(SelectRingViewEntity$3 parent,int requestTypeId,BaseResult result){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }

    @Override
    public void run() {
        // Loading state is torn down before branching so it ends on success and failure alike.
        parent.entity.mRecommendListView.onRefreshComplete();
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelDownload();
        parent.entity.dismissWaitDialog();
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -400:
                    parent.entity.stopPlayer();
                    break;
                case 243:
                    parent.entity.onReqRecommendSucess((QueryColumnResResult) result);
                    break;

                default:
                    break;
            }
        } else {
            // Any failure, first load or not, switches to the download view and shows the server's
            // description.
            parent.entity.showDownload();
            parent.entity.toast(result.getReturnDesc());
        }
    }
}
