/*
 * One query: whether pull-to-refresh is allowed right now.
 */
package com.iflytek.lib.view.inter;

/**
 * 外层页面决定里面的列表此时能否下拉刷新
 */
public interface IRefreshParentChecker {

    boolean canDoRefresh();
}
