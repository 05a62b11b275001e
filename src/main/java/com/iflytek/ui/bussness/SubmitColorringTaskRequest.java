/*
 * ColorringTaskSubmitter fills the package-private fields, and buildParams writes all nine under
 * lowercase keys in a fixed order.
 */
package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;

/**
 * The "submitcolorringtask" command: open the ring business of ringRegType for a number and set
 * an existing work as its colour ring. Its answer is a SubmitColorringTaskResult.
 */
class SubmitColorringTaskRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    int ringRegType;
    /**
     * caller and userId come from the session's ConfigInfo and are null when it is missing.
     */
    String caller;
    String userId;
    String workId;
    String workType;
    String ringName;
    String taskType;
    /**
     * Sent as a boolean parameter named "uncheck".
     */
    boolean uncheck;
    String submitCode;

    SubmitColorringTaskRequest() {
        // Command name and request type 154; ColorringTaskSubmitter dispatches with
        // getRequestType().
        super("submitcolorringtask", 154);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringregtype", ringRegType);
        params.add("caller", caller);
        params.add("userid", userId);
        params.add("workid", workId);
        params.add("worktype", workType);
        params.add("ringname", ringName);
        params.add("tasktype", taskType);
        params.add("uncheck", uncheck);
        params.add("submitcode", submitCode);
    }

    @Override
    public BaseResultParser getParser() {
        // Each call builds a new parser bound to SubmitColorringTaskResult, which the submitter
        // checks with instanceof.
        return new ProtocolResultParser(SubmitColorringTaskResult.class);
    }
}
