/*
 * Adds one AnswerInfo, the same type the ask list uses, to the base status fields, with no logic.
 */
package com.iflytek.http.protocol.answerseekring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

public class AnswerResult extends BaseResult {
    
    /** serialVersionUID */
    private static final long serialVersionUID = -119599732535006872L;

    public QueryAskRingListResult.AnswerInfo mAnswerInfo;
}
