/*
 * Reports a "back_top" event through FlowerCollector with the fragment's activity each time the
 * list's back-to-top control is clicked; this handler does nothing else.
 */
package com.iflytek.ui.ringshow.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 找人结果列表点了回到顶部：记录事件。
 */
final class AlbumLoadTask implements ClickBackTopListener {

    private final RingShowFindFragment fragment;

    AlbumLoadTask(RingShowFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(fragment.mActivity, "back_top");
    }
}
