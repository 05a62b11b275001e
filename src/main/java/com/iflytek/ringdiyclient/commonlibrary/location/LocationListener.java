package com.iflytek.ringdiyclient.commonlibrary.location;

/**
 * 定位结果
 */
public interface LocationListener {

	/**
	 * @param locationData 位置，失败时为null
	 * @param errorCode 0 成功，其他为失败
	 */
	void onLocationResult(CommonLocationData locationData, int errorCode);
}
