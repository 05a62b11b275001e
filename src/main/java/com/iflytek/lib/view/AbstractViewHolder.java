/*
 * Base RecyclerView holder that keeps the page's presenter, handed in through setPresenter, and
 * leaves rebinding to subclasses in refreshView.
 */
package com.iflytek.lib.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * kuyin 列表项的基础 ViewHolder：持有页面的 Presenter，按数据刷新自己
 *
 * @param <P> 页面的 Presenter
 */
public abstract class AbstractViewHolder<P> extends RecyclerView.ViewHolder {

    /**
     * Null until setPresenter is called, so it is not yet set while a subclass constructor runs.
     */
    protected P mPagePresenter;

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void setPresenter(P presenter) {
        mPagePresenter = presenter;
    }

    /**
     * @param data     这一项的数据
     * @param position 在列表中的位置
     * @param pageId   列表的项数或分页号，由适配器给
     */
    public abstract void refreshView(Object data, int position, int pageId);
}
