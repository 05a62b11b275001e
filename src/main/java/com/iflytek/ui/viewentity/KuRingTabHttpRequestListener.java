/*
 * Handles first-page home resource replies for KuRingTabEntity by reading and writing the entity's
 * package-visible fields directly. Each reply is handled on the UI thread and posts
 * MSG_REFRESH_COMPLETE. A successful type-174 reply goes to onRequestKuRingResSuccess and is
 * recorded with stat "19". A failure keeps the data already shown or shows the network error view.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryhomeres.QueryHomeResResult;
import com.iflytek.stat.StatInfo2;

class KuRingTabHttpRequestListener implements HttpRequestListener2 {

	final KuRingTabEntity entity;
	
	KuRingTabHttpRequestListener(final KuRingTabEntity entity) {
		this.entity=entity;
	}
	@Override
	public void onHttpRequestCompleted(BaseResult arg0, int arg1, StatInfo2 arg2) {
		entity.stopTimer(arg1);
		final BaseResult result = arg0;
		final int requestTypeId = arg1;
		final StatInfo2 statInfo2 = arg2;
		// A null reply is handled as error code -1 so that the UI path matches a network failure.
		if (result == null) {
			onHttpRequestError(-1, arg1,null,null);
			return;
		}

		entity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				entity.mUIHandler.obtainMessage(KuRingTabEntity.MSG_REFRESH_COMPLETE, 0, 0).sendToTarget();
				if (result.requestSuccess()) {
					entity.analyseServerStat("推荐|专辑", "", "", "19", "1", "成功",
							null, statInfo2, 0, null);
					if (requestTypeId == 174) {
						entity.onRequestKuRingResSuccess((QueryHomeResResult) result);
						// The wait dialog is dismissed only after the entity has rebuilt the list.
						entity.dismissWaitDialog();
					}
				} else {
					entity.analyseServerStat("推荐|专辑", "", "", "19", "0",
							result.getReturnDesc(), result.getReturnCode(),
							statInfo2, 0, null);
					entity.dismissWaitDialog();
					entity.toast(result.getReturnDesc());
				}
			}
		});
	}

	@Override
	public void onHttpRequestError(final int errorCode, final int requestTypeId,String username, StatInfo2 arg2) {
		entity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				entity.mUIHandler.obtainMessage(KuRingTabEntity.MSG_REFRESH_COMPLETE, 0, 0).sendToTarget();
				entity.dismissWaitDialog();
				entity.stopTimer(requestTypeId);
				if (174 == requestTypeId) {
					// mIsUpdatingList is set in onResume: a failed update keeps the existing list
					// when there is data, and otherwise shows the error view.
					if (entity.mIsUpdatingList) {
						entity.mIsUpdatingList = false;
						if (entity.mAdapter != null&&entity.mKuRingResResult!=null && !entity.mKuRingResResult.isEmpty()) {
							entity.mAdapter.notifyDataSetChanged();
						} else {
							entity.setEmptyImageVisibility(true, true);
						}
					} else if (entity.mKuRingResResult == null
							|| entity.mKuRingResResult.size() <= 0) {
						entity.setEmptyImageVisibility(true, true);
						entity.mListView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

}
