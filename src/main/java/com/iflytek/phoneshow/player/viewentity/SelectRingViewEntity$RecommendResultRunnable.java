/*
 * Runs on the UI handler with a recommend response. After the shared cleanup, a success for 243
 * hands the cast QueryColumnResResult to onReqRecommendSucess, which decides what the list shows,
 * while -400 only stops playback and any other id does nothing.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResResult;

/**
 * Applies a recommend result on the UI handler; -400 only stops the player, 243 passes the column
 * result on.
 */
class SelectRingViewEntity$RecommendResultRunnable implements Runnable {
    final SelectRingViewEntity$RecommendRequestListener listener;
    final int requestTypeId;
    final BaseResult result;
    SelectRingViewEntity$RecommendResultRunnable(SelectRingViewEntity$RecommendRequestListener listener,int requestTypeId,BaseResult result){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }

    @Override
    public void run() {
        // Loading state is torn down before branching so it ends on success and failure alike.
        listener.entity.mRecommendListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        // cancelDownload takes the place that cancelLike and cancelMake hold in the like and make
        // runnables.
        listener.entity.cancelDownload();
        listener.entity.dismissWaitDialog();
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -400:
                    listener.entity.stopPlayer();
                    break;
                case 243:
                    // The cast assumes 243 responses are QueryColumnResResult, and unlike the like
                    // and make lists no result is stored in this runnable.
                    listener.entity.onReqRecommendSucess((QueryColumnResResult) result);
                    break;

                default:
                    break;
            }
        } else {
            // Any failure, first load or not, switches to the download view and shows the server's
            // description.
            listener.entity.showDownload();
            listener.entity.toast(result.getReturnDesc());
        }
    }
}
