/*
 * Holds the server time as an unparsed string. setSysTime stores it and getSysTime returns it
 * unchanged; it stays null until set.
 */
package com.iflytek.http.protocol.gettime;

import com.iflytek.http.protocol.BaseResult;

public class GetSysTimeResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private String mTime;

    public GetSysTimeResult() {
        super();
    }

    public String getSysTime() {
        return mTime;
    }

    public void setSysTime(String time) {
        mTime = time;
    }
}
