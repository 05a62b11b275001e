/*
 * A lazily created, process-wide holder of the current user's MV membership; isMVVip is false
 * until a membership object is set, and after that it asks that object.
 */
package com.iflytek.corebusiness;

import com.iflytek.corebusiness.model.biz.MVVip;

/**
 * 当前用户的业务状态：MV 会员。
 */
public class UserBizInfo {

    private static UserBizInfo sInstance;

    private MVVip mMVVip;

    public static synchronized UserBizInfo getInstance() {
        if (sInstance == null) {
            sInstance = new UserBizInfo();
        }
        return sInstance;
    }

    public MVVip getMVVip() {
        return mMVVip;
    }

    public void setMVVip(MVVip mvVip) {
        mMVVip = mvVip;
    }

    public boolean isMVVip() {
        return mMVVip != null && mMVVip.isMVVip();
    }
}
