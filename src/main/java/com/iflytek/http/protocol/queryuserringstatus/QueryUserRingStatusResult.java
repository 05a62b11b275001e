/*
 * Carries the user's ring and DIY ring status strings, with a check for whether the ring service
 * is open.
 */
package com.iflytek.http.protocol.queryuserringstatus;

import com.iflytek.http.protocol.BaseResult;

/**
 * 用户的彩铃业务状态（ringstatus，"1" 为已开通）和个性彩铃状态（diyringstatus）。
 */
public class QueryUserRingStatusResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String mRingStatus;

    public String mDiyStatus;

    public String getRingStatus() {
        return mRingStatus;
    }

    public String getDiyStatus() {
        return mDiyStatus;
    }

    public boolean hasOpenRing() {
        // Only the exact string "1" counts as open; null or any other value gives false.
        return "1".equals(mRingStatus);
    }
}
