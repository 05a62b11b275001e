/*
 * Base adapter for MV list screens. It holds the page's presenter, so item views can pass clicks
 * to it, and the page the list sits on.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.content.Context;

import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.lib.view.BaseListAdapter;

import java.util.List;

/**
 * MV作品列表的适配器：条目点击交给页面的presenter
 */
public abstract class MVListAdapter extends BaseListAdapter {
    protected AbstractMVListPresenter mPagePresenter;
    /**
     * 列表所在的页面（5、2为DIY页面）
     */
    protected int mFromPage;

    public MVListAdapter(Context context, List<?> items, AbstractMVListPresenter presenter, int fromPage) {
        super(context, items);
        mPagePresenter = presenter;
        mFromPage = fromPage;
    }
}
