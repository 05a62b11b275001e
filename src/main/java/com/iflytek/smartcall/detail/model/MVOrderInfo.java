/*
 * Order details for a payment: the ORDER_* constants give the state values 1 to 4, and the string
 * fields hold the order id, prices and signed payment parameters.
 */
package com.iflytek.smartcall.detail.model;

import java.io.Serializable;

public class MVOrderInfo implements Serializable {
	public static final int ORDER_INIT = 1;
	public static final int ORDER_SUC = 2;
	public static final int ORDER_FAIL = 3;
	public static final int ORDER_UNKNOWN = 4;
	public int state;
	public String orderid;
	public String orderstr;
	public String price;
	public String oprice;
	public String couponbalance;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String pkg;
	public String timestamp;
	public String sign;
	public String signtype;
	public String sid;
	public String pubacc;
}
