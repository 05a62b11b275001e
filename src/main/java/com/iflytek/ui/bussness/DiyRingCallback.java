package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ResultListener;

/**
 * Result of ordering a ring business (DiyRingHelper).
 */
public interface DiyRingCallback {

    /** The business (type: 1 colour ring, 2 DIY ring, 3 both) is opened. */
    void onDiyRingtoneSuccess(int type, ResultListener resultListener, BaseResult result);

    /** The number must first be a colour-ring user. */
    void onNeedRegRingtoneUser(int businessType, String caller);

    /** The business was not opened; msg says why. */
    void onDiyTipError(String msg);
}
