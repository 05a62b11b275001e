/*
 * Declares every callback as an empty default, so a page overrides only the forms it needs and
 * ignores the rest.
 */
package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.DiyRingtoneInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;

/**
 * Result of opening the DIY ring service (DiyRingBusiness). request is the business's request code
 * (104: open). Pages answer the forms they know (with StatInfo or StatInfo2); the business calls
 * both.
 */
public interface DiyRingListener {

    /**
     * DiyRingBusiness passes request 104, a null ringtone and a null statInfo.
     */
    default void onDiyRingtoneSuccess(int request, DiyRingtoneInfo ringtone, BaseResult result, StatInfo2 statInfo) {
    }

    default void onDiyRingtoneSuccess(int request, DiyRingtoneInfo ringtone, BaseResult result, StatInfo statInfo) {
    }

    /** The number must first be a colour-ring user (errorId: the business type asked for). */
    default void onNeedRegRingtoneUser(int errorId, String errorMsg) {
    }

    /**
     * DiyRingBusiness calls both error forms with the same message and a null statInfo.
     */
    default void onDiyTipError(String message, StatInfo2 statInfo) {
    }

    default void onDiyTipError(String message, StatInfo statInfo) {
    }
}
