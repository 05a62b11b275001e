/*
 * Base fragment that builds its presenter in onCreate, attaches itself as the view, and detaches
 * it in onDestroy before the superclass teardown.
 */
package com.iflytek.mvp;

import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;

/**
 * MVP 架构基类Fragment, 在onCreate()中初始化presenter,在onDestroy()中关闭
 *
 */
public abstract class BaseMVPFragment <V, T extends BasePresenter<V>> extends BaseFragment {
    protected T presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must not return null, since attachView is called on the result at once.
        presenter = createPresenter();
        //noinspection unchecked
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 在子类中初始化Presenter
     */
    protected abstract T createPresenter();
}
