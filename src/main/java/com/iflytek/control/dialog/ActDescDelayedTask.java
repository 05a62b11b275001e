/*
 * Runnable posted after the popup opens; running it sets the popup's ready flag, so taps on the
 * blank area start closing it.
 */
package com.iflytek.control.dialog;

/**
 * 活动描述浮窗显示半秒后开始响应点击
 */
public class ActDescDelayedTask implements Runnable {

	private final ActDescDialog popup;

	public ActDescDelayedTask(ActDescDialog popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.ready = true;
	}
}
