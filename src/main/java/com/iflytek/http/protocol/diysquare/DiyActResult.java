/*
 * Paged result whose items, DiyAct objects, sit in the public list mDiyActs.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyActResult extends BasePageResult
{
    private static final long serialVersionUID = -2363019711485645730L;
    
    public ArrayList<DiyAct> mDiyActs;

}
