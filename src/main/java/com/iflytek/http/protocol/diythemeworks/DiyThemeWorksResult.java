/*
 * Paged result of RingResItem entries in mResItems; it has the same shape as DiyThemeRingsResult
 * and differs only in the list's name.
 */
package com.iflytek.http.protocol.diythemeworks;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class DiyThemeWorksResult extends BasePageResult
{

    private static final long serialVersionUID = -2363019711485645730L;

    public ArrayList<RingResItem> mResItems;
}
