/*
 * Wraps one order string, set by the constructor, as payment data under the IPayInfo marker type.
 */
package com.iflytek.kuyin.libpay.payinfo;

public class ALiPayInfo implements IPayInfo {
	public String orderstr;

	public ALiPayInfo(String orderstr) {
		this.orderstr = orderstr;
	}
}
