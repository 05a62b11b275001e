/*
 * Each run moves scrollOffset a tenth of the remaining distance, at least one pixel, and asks for
 * a redraw. For example, 25 remaining moves 2. Once nothing remains, a run cancels the scheduled
 * future and sends MSG_SELECTED.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.loopview;

/**
 * 每10毫秒把滚轮向目标位置移动一段，到位后通知选中
 */
final class ScrollTask implements Runnable {

	private final LoopView loopView;
	private int remaining;

	ScrollTask(LoopView loopView, int distance) {
		this.loopView = loopView;
		this.remaining = distance;
	}

	@Override
	public void run() {
		int step = (int) (remaining * 0.1f);
		if (step == 0) {
			// Truncation gives 0 once fewer than 10 pixels remain, so the last steps move by one
			// pixel in the remaining direction.
			step = remaining < 0 ? -1 : 1;
		}
		// A task built with distance 0 reports the selection on its first run.
		if (remaining == 0) {
			loopView.cancelFuture();
			loopView.handler.sendEmptyMessage(AlbumLoadTask.MSG_SELECTED);
			return;
		}
		if (Math.abs(step) > Math.abs(remaining)) {
			step = remaining;
		}
		loopView.scrollOffset += step;
		remaining -= step;
		loopView.handler.sendEmptyMessage(AlbumLoadTask.MSG_INVALIDATE);
	}
}
