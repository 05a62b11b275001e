/*
 * Declares both sides of a page's MVP pair: the view tells whether it is still attached, and the
 * presenter saves and restores its own state.
 */
package com.iflytek.lib.view;

import android.os.Bundle;

/**
 * kuyin 页面的 MVP 约定
 */
public interface BaseMVPContract {

    /** 页面一方：Presenter 回调前查看页面是否还在 */
    interface BaseView {
        boolean isViewAttached();

        boolean isViewDetached();
    }

    /** Presenter 一方：页面被系统回收、重建时保存与恢复自己的状态 */
    interface BasePresenter {
        void saveInstanceState(Bundle outState);

        void restoreInstanceState(Bundle savedInstanceState);
    }
}
