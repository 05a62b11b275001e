/*
 * Adds one AskRingItem and a remaining-coin string to the base status fields, with no logic of its
 * own.
 */
package com.iflytek.http.protocol.addoneask;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

public class AddOneAskResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public QueryAskRingListResult.AskRingItem mAskRingItem;
    
    /***
     * 剩余的铃币
     */
    public String mRemainRewards;

}
