package com.iflytek.voiceads;

import com.iflytek.voiceads.listener.DialogConfirmListener;

/**
 * 广告事件监听器
 * 
 * <p>该类中的方法都是回调接口，在对应的情况下被调用。
 * 
 */
public interface IFLYAdListener extends DialogConfirmListener {
	/**
	 * 广告请求成功时调用，表示该广告请求有广告返回。
	 */
	public abstract void onAdReceive();

	/**
	 * 广告请求或者展示失败时调用，并返回相应的错误信息。
	 * 
	 * @param error
	 *            错误信息
	 */
	public abstract void onAdFailed(AdError error);

	/**
	 * 点击该条广告时调用。
	 */
	public abstract void onAdClick();

	/**
	 * 广告曝光时调用。
	 */
	public abstract void onAdExposure();

	/**
	 * 广告关闭时调用。
	 */
	public abstract void onAdClose();
}
