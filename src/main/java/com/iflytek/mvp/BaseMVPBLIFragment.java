/*
 * Base fragment for the BaseBLIVFragment hierarchy that creates its presenter in onCreate,
 * attaches itself as the view, and detaches it in onDestroy before the superclass tears down. Here
 * createPresenter is public.
 */
package com.iflytek.mvp;

import android.os.Bundle;

import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * MVP 架构基类IUI(用于BLI跳转去添加{@link BaseBLIVFragment}基类，如果不是这些数据请继承BaseMVPFragment
 * 在onCreate()中初始化presenter,在onDestroy()中关闭
 *
 */
public abstract class BaseMVPBLIFragment <V, T extends BasePresenter<V>>  extends BaseBLIVFragment {
    protected T presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public abstract T createPresenter();
}
