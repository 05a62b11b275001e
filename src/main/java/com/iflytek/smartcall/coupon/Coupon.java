package com.iflytek.smartcall.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
	// 优惠券总额
	public String icount;
	// 已使用优惠券
	public String siucount;
	// 优惠券有效期信息
	public List<CouponExpire> expires;
	// 升级vip可抵用金额
	public String cbfee;
	// 普通电秀可抵用金额
	public String ctfee;
}
