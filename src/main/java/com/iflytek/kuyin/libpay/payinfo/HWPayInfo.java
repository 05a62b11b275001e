/*
 * Carries the request parameters for one payment. The twelve-argument constructor fills every
 * field, while the empty constructor leaves each string null and sdkChannel at 0 for later
 * assignment. Implementing Serializable lets an instance be passed wherever Java serialization is
 * needed.
 */
package com.iflytek.kuyin.libpay.payinfo;

import java.io.Serializable;

public class HWPayInfo implements IPayInfo, Serializable {
	/**
	 * Fixed serialization ID, checked when deserializing; data written with a different value is
	 * rejected.
	 */
	private static final long serialVersionUID = 337220118707909588L;
	// 支付请求参数
	public String requestId; // 请求ID
	public String merchantId; // 支付帐号
	public String applicationID; // 应用ID
	public String amount; // 金额
	public String productName; // 商品名称
	public String productDesc; // 商品描述
	public String serviceCatalog; // 服务类型
	/**
	 * A preset value that may be put in serviceCatalog; nothing in this class assigns it.
	 */
	public static final String SERVICE_CATALOG_MUSIC = "X11";
	public String merchantName; // 商户名称
	public int sdkChannel; // 支付渠道
	public String url; // 支付回调地址
	public String sign; // 签名值
	public String currency; // 币种

	/**
	 * The argument order differs from the field order (product name and description come first,
	 * currency and sign last), so callers must follow this signature, not the field list.
	 */
	public HWPayInfo(String productName, String productDesc,
			String applicationID, String requestId, String amount,
			String merchantId, String serviceCatalog, String merchantName, int sdkChannel, String url, String currency, String sign) {
		this.productName = productName;
		this.productDesc = productDesc;
		this.applicationID = applicationID;
		this.requestId = requestId;
		this.amount = amount;
		this.merchantId = merchantId;
		this.serviceCatalog = serviceCatalog;
		this.merchantName = merchantName;
		this.sdkChannel = sdkChannel;
		this.url = url;
		this.currency = currency;
		this.sign = sign;
	}

	public HWPayInfo() {
	}
}
