/*
 * Adds nothing to QueryUserRingStatusResult; it exists as a separate result type with the same
 * fields and checks.
 */
package com.iflytek.http.protocol.queryuserringstatusv5;

import com.iflytek.http.protocol.queryuserringstatus.QueryUserRingStatusResult;

/**
 * 用户的彩铃业务状态（同 QueryUserRingStatusResult）。
 */
public class QueryUserRingStatusResultV5 extends QueryUserRingStatusResult {

    private static final long serialVersionUID = 1L;
}
