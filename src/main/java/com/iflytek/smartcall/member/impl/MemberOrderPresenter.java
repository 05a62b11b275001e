/*
 * Builds a MemberPresenterImpl with no discount activity and adds no behavior of its own.
 */
package com.iflytek.smartcall.member.impl;

import android.content.Context;

import com.iflytek.smartcall.member.contract.MemberContract;
import com.iflytek.stat.V3Ext;

/**
 * 设置历史等列表页用的会员处理（同 MemberPresenterImpl）。
 */
public class MemberOrderPresenter extends MemberPresenterImpl implements MemberContract.MemberContractPresenter {

    public MemberOrderPresenter(Context context, MemberContract.View view, String loc, String locId, String locName,
            String locType, V3Ext ext, String pageId) {
        // Because discountAct is null, order() hands a null discount to onSmartCallInfoLoaded for
        // paid items.
        super(context, view, null, loc, locName, locId, locType, ext, pageId);
    }
}
