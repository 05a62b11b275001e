/*
 * Results of setting a local ring; handling failures is optional, handling cancels is not.
 */
package com.iflytek.control.dialog;

/**
 * 设置本地铃声的结果
 */
public interface SetRingResultListener {

	/**
	 * @param type 1-来电铃声；2-闹钟；3-短信铃声；4-联系人铃声
	 */
	void onSetSuccess(int type);

	void onCancelSet();

	/** 设置失败，type 同 onSetSuccess */
	default void onSetFailed(int type) {
	}
}
