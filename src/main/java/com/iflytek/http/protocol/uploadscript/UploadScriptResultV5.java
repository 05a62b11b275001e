/*
 * Holds the one server audio reference returned by this script upload result; it is null until
 * assigned.
 */
package com.iflytek.http.protocol.uploadscript;

import com.iflytek.http.protocol.BaseResult;

public class UploadScriptResultV5 extends BaseResult {
    private static final long serialVersionUID = 1L;
    public String mServerAudioUrl = null;    //server上的文件id
}
