package com.iflytek.http.protocol.askringres;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class QueryAskRingListResult extends BasePageResult {
    
    /** serialVersionUID */
    private static final long serialVersionUID = -3007993495522741835L;

    /**
     * Not initialized, so this stays null until it is filled.
     */
    public ArrayList<QueryAskRingListResult$AskRingItem> mAskRingItems;
}
