package com.iflytek.control;

/**
 * 列表滑到底部时加载下一页
 */
public interface AutoLoadListener {

    /**
     * @param isManual 是否由用户手动触发（点“加载更多”），滑到底部时为 false
     */
    void execute(boolean isManual);
}
