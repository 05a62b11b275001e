/*
 * Passes a Volley query response on to SelectRingViewEntity.onQueryHistoryResult and forwards the
 * request code i unchanged.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

class SelectRingViewEntityQueryListener implements VolleyResponseListener {

    final SelectRingViewEntity entity;

    SelectRingViewEntityQueryListener(SelectRingViewEntity selectringviewentity) {
    	entity = selectringviewentity;
    }

    @Override
    public void onVolleyResponse(BaseResult baseresult, int i, boolean flag,
			StatInfo2 statinfo2) {
		// When flag is set or no result arrived, the entity gets null; otherwise the result is
		// cast to RingWorksResult, and any other type throws ClassCastException.
		if (flag || baseresult == null) {
			entity.onQueryHistoryResult(null, i);
		} else {
			entity.onQueryHistoryResult((RingWorksResult) baseresult, i);
		}
	}
}
