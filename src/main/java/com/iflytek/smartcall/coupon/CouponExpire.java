package com.iflytek.smartcall.coupon;

import java.io.Serializable;

/**
 * 优惠券有效期信息
 */
public class CouponExpire implements Serializable{
	// 优惠券有效期
	public String expiretime;
	// 优惠券抵用金额
	public String expirecoupon;
}
