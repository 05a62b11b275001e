/*
 * Base result carrying a SmartCallFriend list plus four string fields read from the response.
 */
package com.iflytek.smartcall.model.display;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

public class QNetCardResult extends BaseSmartCallResult {
    public List<SmartCallFriend> data;
    public String hsmore;
    public String total;

    public String pcount;
    public String pindex;
}
