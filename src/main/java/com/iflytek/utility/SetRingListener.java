package com.iflytek.utility;

/**
 * The result of SetRingHelper, under the name the contact ring screen uses.
 */
public interface SetRingListener extends SetRingHelper.OnSetRingListener {
}
