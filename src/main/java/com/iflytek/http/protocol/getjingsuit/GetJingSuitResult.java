/*
 * Paged result that collects SuitItem entries in mSuitList. The list starts empty rather than
 * null, so size and addSuit work on a new instance without any null check.
 */
package com.iflytek.http.protocol.getjingsuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

import java.util.ArrayList;

public class GetJingSuitResult extends BasePageResult {

    private static final long serialVersionUID = 6820277425396604174L;
    
    public ArrayList<SuitItem> mSuitList = new ArrayList<SuitItem>();

    public GetJingSuitResult() {
    }
    
    public int size() {
        return mSuitList.size();
    }
    
    public void addSuit(SuitItem suit) {
        mSuitList.add(suit);
    }
}
