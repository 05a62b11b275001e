/*
 * Adds momentum to the wheel after a fling, then starts the FLING scroll that settles it on an
 * item.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 快速滑动后让滚轮对齐到最近的一项
 */
final class AlbumItemClickListener extends GestureDetector.SimpleOnGestureListener {

	private final LoopView loopView;

	AlbumItemClickListener(LoopView loopView) {
		this.loopView = loopView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 惯性：按速度多滚一段再对齐
		loopView.scrollOffset -= (int) (velocityY / 20);
		loopView.startScroll(LoopView.ACTION.FLING);
		return true;
	}
}
