/*
 * Carries one page of purchased rings and exposes it through BaseListResult.getList, which returns
 * null when the reply had no entries.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.http.result.BaseListResult;

import java.util.ArrayList;
import java.util.List;

public class QueryUserOrderRingResult extends BaseListResult {
    private static final long serialVersionUID = -1747851980837754860L;

    public ArrayList<RingResItem> rings;

    @Override
    public List getList() {
        return rings;
    }
}
