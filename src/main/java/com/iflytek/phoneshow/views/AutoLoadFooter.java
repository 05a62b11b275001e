/*
 * Scroll listener for a list that calls a load-more callback once scrolling comes to rest near the
 * bottom. onScroll records whether the end is in view in mIsEnd. onScrollStateChanged reads that
 * flag when the list goes idle. Both first pass the event on to an optional wrapped listener, so
 * this can replace the list's own listener without losing it.
 */
package com.iflytek.phoneshow.views;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 列表滚动监听器，实现滚动到底部自动加载更多的功能。
 * 
 */
public class AutoLoadFooter implements OnScrollListener {
	/**
	 * 绑定的滚动监听器
	 */
	private OnScrollListener scrollListener;
	/**
	 * 总条目数
	 */
	private int totalItemCount;
	/**
	 * 可见条目数
	 */
	private int visibleItemCount;
	/**
	 * 加载更多监听器
	 */
	private OnViewLoadMoreListener loadMore;
	private int lastTop = 0;

	/**
	 * 绑定加载更多监听器
	 * 
	 * @param loadMore
	 *            加载更多的监听器
	 */
	public AutoLoadFooter(OnViewLoadMoreListener loadMore) {
		this.loadMore = loadMore;
	}

	/**
	 * 设置滚动监听器
	 * 
	 * @param listener
	 *            页面滚动监听器
	 * @return 当前对象
	 */
	public AutoLoadFooter setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
		return this;
	}

	private boolean mIsEnd = false;

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (this.scrollListener != null) {
			scrollListener.onScrollStateChanged(listView, scrollState);
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mIsEnd) {
			if (this.loadMore != null) {
				loadMore.loadMore(listView);
			}
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;

		if (this.scrollListener != null) {
			scrollListener.onScroll(listView, firstVisibleItem,
	    			visibleItemCount, totalItemCount);
		}
		 
		// 计算最终上拉操作
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {// 当最后一条在列表可视范围时
			mIsEnd = true;
		} else {
			mIsEnd = false;
		}
	}

	/**
	 * 当视图滚动到最后一行时的监听器，这个监听器里的loadMore可以用来加载更多的数据
	 * 
	 */
	public interface OnViewLoadMoreListener {
		/**
		 * 滚动停止在列表末尾时执行的方法。
		 * 
		 * @param view
		 *            发生滚动行为的组件
		 */
		void loadMore(AbsListView view);
	}
}
