/*
 * Paged result whose ring entries, RingResItem objects, sit in the public list mRings next to the
 * inherited paging fields.
 */
package com.iflytek.http.protocol.diythemerings;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class DiyThemeRingsResult extends BasePageResult
{
    private static final long serialVersionUID = -2363019711485645730L;

    public ArrayList<RingResItem> mRings;
}
