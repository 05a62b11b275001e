/*
 * Holds the six string values of one payment request (prepay id, partner id, package, nonce,
 * timestamp and signature), each set once by the constructor.
 */
package com.iflytek.kuyin.libpay.payinfo;

public class WXPayInfo implements IPayInfo {

	public String prepayId;
	public String partnerId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public WXPayInfo(String prepayId, String partnerId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		this.prepayId = prepayId;
		this.partnerId = partnerId;
		this.packageValue = packageValue;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.sign = sign;
	}
}
