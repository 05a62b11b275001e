/*
 * Adds one reward string to the base status fields, with no logic of its own.
 */
package com.iflytek.http.protocol.accpectanswer;

import com.iflytek.http.protocol.BaseResult;

public class AccpectAnswerResult extends BaseResult {
    
    /** serialVersionUID */
    private static final long serialVersionUID = -119599732535006872L;

    public String mRewards;
}
