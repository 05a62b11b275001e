/*
 * Paged result wrapping one LeaveWord. addReWords forwards a further page of replies to that
 * message, and ignores the call when the message or the page is null, or the page is empty.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class Q_leaveword_detail_Result extends BasePageResult {

	public LeaveWord mLeaveWord;

	/**
	 * 添加更多回复
	 * @param reWords 回复List
	 */
	public void addReWords(ArrayList<ReLeaveWord> reWords) {
	    if (mLeaveWord != null && reWords != null && !reWords.isEmpty()) {
	        mLeaveWord.addRewords(reWords);
	    }
	}
}
