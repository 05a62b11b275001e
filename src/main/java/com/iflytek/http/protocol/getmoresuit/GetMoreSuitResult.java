/*
 * Paged result that gathers SuitItem entries in mSuitList. The list is created empty, so size
 * returns 0 and addSuit works straight after construction.
 */
package com.iflytek.http.protocol.getmoresuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

import java.util.ArrayList;

public class GetMoreSuitResult extends BasePageResult {

    private static final long serialVersionUID = 1L;
    
    public ArrayList<SuitItem> mSuitList = new ArrayList<SuitItem>();

    public GetMoreSuitResult() {
    }
    
    public int size() {
        return mSuitList.size();
    }
    
    public void addSuit(SuitItem suit) {
        mSuitList.add(suit);
    }
}
