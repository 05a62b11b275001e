package com.iflytek.voiceads;

import com.iflytek.voiceads.listener.DialogConfirmListener;

import java.util.List;

/**
 * 视频广告事件监听器
 * 
 */
public interface IFLYVideoAdListener extends DialogConfirmListener {

	/**
	 * 广告请求并解析数据成功之后调用，并返回数据
	 * 
	 * @param data
	 *            视频广告数据
	 */
	public abstract void onAdLoaded(List<VideoADDataRef> data);

	/**
	 * 广告请求或者展示失败时调用，并返回相应的错误信息。
	 * 
	 * @param error
	 *            错误信息
	 */
	public void onAdFailed(AdError error);

	/**
	 * 点击该条广告时调用
	 */
	public void onAdClick();

	/**
	 * 广告被跳过时调用
	 */
	public void onAdSkip();

	/**
	 * 广告正常播放完成
	 */
	public void onAdPlayComplete();

	/**
	 * 广告播放出错时调用
	 */
	public void onAdPlayError();

	/**
	 * 广告播放开始时调用此函数
	 */
	public void onAdStartPlay();
}
