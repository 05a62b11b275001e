/*
 * Callbacks for a follow button: the new shown state first, then the follow or unfollow outcome
 * with its code.
 */
package com.iflytek.corebusiness.store;

/**
 * 关注（收藏）用户的按钮一方：状态变了、关注或取消的结果（ret 为 -2 网络出错、-1 超时，其余为服务器的码）。
 */
public interface IStoreView {

    void onChangeStoreStatus(boolean store);

    void onStoreResult(boolean success, int ret);

    void onUnStoreResult(boolean success, int ret);
}
