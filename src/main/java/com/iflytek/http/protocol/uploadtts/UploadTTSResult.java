/*
 * Holds the duration and URL strings returned for an uploaded text-to-speech clip; both stay null
 * until assigned.
 */
package com.iflytek.http.protocol.uploadtts;

import com.iflytek.http.protocol.BasePageResult;

public class UploadTTSResult extends BasePageResult {
    private static final long serialVersionUID = 8082166171345610943L;
    public String duration = null;
    public String url = null;

}
