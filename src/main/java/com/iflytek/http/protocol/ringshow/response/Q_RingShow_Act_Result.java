/*
 * Paged reply for one ringshow contest, holding the contest's details and the ringshow items
 * entered in it.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;

import java.util.ArrayList;

public class Q_RingShow_Act_Result extends BasePageResult {
	/**
	 * 参加此次大赛得彩秀列表
	 */
	public ArrayList<RingShowItem> mRingShowList;
	/**
	 * 彩秀大赛信息
	 */
	public RingShowAct mAct;
	
	/**
	 * Counts the entered items, returning 0 instead of throwing when the list was never filled.
	 */
	public int size() {
		return mRingShowList != null ? mRingShowList.size() : 0;
	}
}
