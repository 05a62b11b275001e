/*
 * Holds the page reference only while attached, and view is null after detachView, so code must
 * check it before use.
 */
package com.iflytek.mvp;

/**
 * MVP 的 Presenter：onCreate 时绑定页面，onDestroy 时解除
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

}
