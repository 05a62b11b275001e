/*
 * Request ids shared by the ring manager fragment's list requests and their callbacks. The values
 * 250, 251 and 257 are the ids the query error runnable switches on.
 */
package com.iflytek.ui.fragment;

/**
 * 铃声管理页各列表请求的请求号（回调里按它分派结果）。
 */
final class RequestCode {

    /** 我下载的铃声（q_user_down_wks） */
    static final int USER_DOWNLOAD = 257;

    /** 我创作的铃声（q_my_ring_wks） */
    static final int USER_MAKE = 250;

    /** 我喜欢的铃声（q_user_like_wks） */
    static final int USER_LOVE_RING = 251;

    /** 删除下载的铃声（deletedownloadwork） */
    static final int DELETE_DOWNLOAD = 149;

    /** 删除创作的铃声：同一个删除请求，以另一个请求号发出，好与删除下载的分开 */
    static final int DELETE_MAKE = 1149;

    /** 取消喜欢（setorcancellike） */
    static final int DELETE_LOVE_RING = 133;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private RequestCode() {
    }
}
