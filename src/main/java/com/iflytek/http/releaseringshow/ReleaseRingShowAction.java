/*
 * Holds the action and extra names for the broadcasts about releasing a ring show. There are only
 * two distinct action strings, one for success and one for failure, plus a separate remove action.
 * Every other name is an alias of one of them.
 */
package com.iflytek.http.releaseringshow;

/**
 * 发布铃声秀的广播：发布成功（附服务器结果 EXTRA_RESULT）或失败（可重试），都带发布的 uuid（EXTRA_UUID，long）。
 * 各处叫法不同，同名的动作是同一个广播。
 */
public class ReleaseRingShowAction {

    public static final String ACTION_RELEASE_SUCCESS = "com.iflytek.ringdiyclient.ringshow.release_success";
    /**
     * These three names are the same string as ACTION_RELEASE_SUCCESS, so a receiver registered on
     * any of them gets the success broadcast.
     */
    public static final String ACTION_RELEASE_FINISHED = ACTION_RELEASE_SUCCESS;
    public static final String ACTION_RELEASE_COMPLETE = ACTION_RELEASE_SUCCESS;
    public static final String ACTION_RELEASE_RESULT = ACTION_RELEASE_SUCCESS;

    /**
     * ACTION_RELEASE_PENDING and ACTION_RELEASE_STATUS are also this failure string; the failure
     * broadcast carries only EXTRA_UUID and no result.
     */
    public static final String ACTION_RELEASE_FAILED = "com.iflytek.ringdiyclient.ringshow.release_failed";
    public static final String ACTION_RELEASE_FAILURE = ACTION_RELEASE_FAILED;
    public static final String ACTION_RELEASE_PENDING = ACTION_RELEASE_FAILED;
    public static final String ACTION_RELEASE_STATUS = ACTION_RELEASE_FAILED;

    /** 放弃发布（额外数据同名，为 uuid） */
    public static final String ACTION_RELEASE_REMOVED = "rm_ringshow_uuid";

    public static final String EXTRA_UUID = "release_uuid";
    public static final String EXTRA_RESULT = "release_result";

    /**
     * The constructor is protected rather than private so that ReleaseRingShowActions can extend
     * this class.
     */
    protected ReleaseRingShowAction() {
    }
}
