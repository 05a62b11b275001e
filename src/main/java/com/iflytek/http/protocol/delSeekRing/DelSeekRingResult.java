/*
 * Result type that carries one extra public string, mRewards, next to whatever BaseResult defines.
 */
package com.iflytek.http.protocol.delSeekRing;

import com.iflytek.http.protocol.BaseResult;

/**
 * 删除我的求铃的订单 返回数据
 * 
 */
public class DelSeekRingResult extends BaseResult
{
    private static final long serialVersionUID = -2363019711485645730L;
    public String mRewards;

}
