/*
 * Holds one page of suit items returned by a paged query; isEmpty counts a null list as empty.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

import java.util.ArrayList;

public class ExcWorkSuitListResult extends BasePageResult {

    private static final long serialVersionUID = -3884655020475647363L;

    public ArrayList<SuitItem> mSuitItems;

    public boolean isEmpty() {
        if (mSuitItems == null || mSuitItems.size() <= 0)
            return true;
        return false;
    }
}
