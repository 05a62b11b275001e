/*
 * Adds a single wordid string to the fields inherited from BaseResult.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BaseResult;

public class S_leaveword_Result extends BaseResult {

    /**
     * 留言ID
     */
    public String wordid;

}
