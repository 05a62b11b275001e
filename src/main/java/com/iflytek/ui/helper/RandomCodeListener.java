package com.iflytek.ui.helper;

/**
 * The verification code read from the SMS the server sent.
 */
public interface RandomCodeListener {

    void onRandomCodeReceived(String code);
}
