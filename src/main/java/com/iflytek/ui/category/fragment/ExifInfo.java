/*
 * Carries a failed like's message and extra value so onLikeFailed can run later, on whichever
 * thread runs this task.
 */
package com.iflytek.ui.category.fragment;

/**
 * 喜欢请求失败后在界面线程恢复喜欢状态并提示
 */
class ExifInfo implements Runnable {
    final RingListFragment fragment;
    final String message;
    final Object extra;

    ExifInfo(RingListFragment fragment, String message, Object extra) {
        this.fragment = fragment;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void run() {
        fragment.onLikeFailed(message, extra);
    }
}
