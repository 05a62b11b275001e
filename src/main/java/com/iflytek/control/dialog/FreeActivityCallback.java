package com.iflytek.control.dialog;

/**
 * 领取免费活动（免费 DIY 彩铃）的结果
 */
public interface FreeActivityCallback {

	/** 领取成功；desc 为给用户看的活动说明 */
	void onGetFreeActivitySuccess(String desc, String extra);

	/** 暂时不能领取，稍后再试；msg 为原因 */
	void onGetFreeActivityLater(String msg);

	/** 领取失败；msg 为原因 */
	void onGetFreeFailed(String msg);

	/** 随活动开通了 DIY 彩铃 */
	void onOpenDiyringSuccess(String msg);
}
