/*
 * Single-method callback. AutoGetCallerHelper always passes true as the flag.
 */
package com.iflytek.ui.bussness;

/**
 * The user's number was found (from the operator or the SIM card) and bound to the account.
 */
public interface AutoGetCallerListener {

    void onAutoGetCallerRequestSuccess(boolean carrierOrAutoGet);
}
