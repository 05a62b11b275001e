/*
 * Callback for the outcome of setting a sound file as one type.
 */
package com.iflytek.phoneshow.utils;

public interface RingtoneSetListener {

    public void onRingtoneSetSuccess(int setType, String filePath, String fileName);

    public void onRingtoneSetFailed(int setType, String filePath, String fileName);
}
