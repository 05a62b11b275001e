/*
 * Receives one result per request, with null data and a nonzero code on failure. convertLocation
 * defaults to null, so implementations that never map Tencent results need not override it.
 */
package com.iflytek.ringdiyclient.commonlibrary.location;

import com.tencent.map.geolocation.TencentLocation;

/**
 * 定位结果
 */
public interface LocationListener {

	/**
	 * @param locationData 位置，失败时为null
	 * @param errorCode 0 成功，其他为失败
	 */
	void onLocationResult(CommonLocationData locationData, int errorCode);

	/**
	 * 把腾讯定位的结果换成通用的位置，不换时为null
	 */
	default CommonLocationData convertLocation(TencentLocation loc) {
		return null;
	}
}
