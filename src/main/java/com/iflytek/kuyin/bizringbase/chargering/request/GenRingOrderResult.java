/*
 * Holds the generate-order reply: ids, raw payment data, fee, name, description, creation time and
 * payee, plus one parsed payment parameter object per channel. GenRingOrderParams.parseResult
 * fills at most one of wxPayParams, aLiPayParams and huaWeiPayParams from data, chosen by its pay
 * type. Each isXxxParamsValid check says whether that object is present and has its required
 * fields non-empty. The retcode predicates repeat those of ConfirmAndOrderRingResult and add a
 * check for a completed free order. Every helper method is excluded from fastjson serialization.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

import java.io.Serializable;

/**
 * com.iflytek.kuyin.service.api.ring.pay.api.GenRingOrderApiService
 */
public class GenRingOrderResult extends BaseResult {
    private static final long serialVersionUID = 4727137976080207217L;
    // 彩铃id
    public String rid;
    // 订单id
    public String oid;
    // 支付所需要的信息
    public String data;
    // 彩铃费用
    public String fee;
    // 彩铃bname
    public String bname;
    // 彩铃bdesc
    public String bdesc;
    // 创建时间
    public long ctime;
    // 收费方账号
    public String payee;

    // wechat订单信息
    public WxPayParams wxPayParams;
    // alipay订单信息
    public ALiPayParams aLiPayParams;
    // 华为渠道订单信息
    public HuaWeiPayParams huaWeiPayParams;

    @JSONField(serialize = false)
    public boolean isWxParamsValid() {
        return null != wxPayParams && wxPayParams.isValid();
    }

    @JSONField(serialize = false)
    public boolean isALiParamsValid() {
        // Alipay data is checked only for a non-empty pay_sign, the single field it has.
        return null != aLiPayParams && StringUtil.isNotEmpty(aLiPayParams.pay_sign);
    }

    @JSONField(serialize = false)
    public boolean isHuaWeiParamsValid() {
        return null != huaWeiPayParams && huaWeiPayParams.isValid();
    }

    /**
     * Parsed from the JSON in data. The JSON key package maps to packageVal because package is a
     * Java keyword.
     */
    public static class WxPayParams implements Serializable {
        private static final long serialVersionUID = 8547605362540874566L;
        // 微信支付商户号
        public String partner_id;
        // 预支付交易会话ID
        public String prepay_id;
        // 随机字符串
        public String nonce_str;
        // 时间戳
        public String timestamp;
        // 签名
        public String pay_sign;
        // 扩展字段
        @JSONField(name = "package")
        public String packageVal;

        /**
         * All six strings must be non-empty, so a single empty value makes the whole set invalid.
         */
        @JSONField(serialize = false)
        public boolean isValid() {
            return StringUtil.isNotEmpty(partner_id) && StringUtil.isNotEmpty(prepay_id)
                    && StringUtil.isNotEmpty(nonce_str) && StringUtil.isNotEmpty(timestamp) && StringUtil
                    .isNotEmpty(pay_sign) && StringUtil.isNotEmpty(packageVal);
        }
    }

    public static class ALiPayParams implements Serializable {
        private static final long serialVersionUID = -8605277441883570589L;
        public String pay_sign;
    }

    public static class HuaWeiPayParams implements Serializable {
        private static final long serialVersionUID = 5912171880153514872L;
        public String merchantId;
        public String applicationID;
        public String amount;
        public String productName;
        public String productDesc;
        public String url;
        public int sdkChannel;
        public String sign;
        public String currency;

        @JSONField(serialize = false)
        public boolean isValid() {
            // Only five fields are required; amount, productName, productDesc and sdkChannel are
            // not checked.
            return StringUtil.isNotEmpty(applicationID)
                    && StringUtil.isNotEmpty(merchantId)
                    && StringUtil.isNotEmpty(url)
                    && StringUtil.isNotEmpty(sign)
                    && StringUtil.isNotEmpty(currency);
        }
    }

    @JSONField(serialize = false)
    public boolean isAleadyCharged(){
        return StringUtil.isSameText(retcode,"4401");
    }

    @JSONField(serialize = false)
    public boolean ringInExistOrCanotCharge(){
        return StringUtil.isSameText(retcode,"4402") || StringUtil.isSameText(retcode,"4403") ;
    }

    @JSONField(serialize = false)
    public boolean isFreeRing(){
        return StringUtil.isSameText(retcode,"4404");
    }

    @JSONField(serialize = false)
    public boolean priceChanged(){
        return StringUtil.isSameText(retcode,"4405");
    }

    /**
     * 免费订单已经成功
     */
    @JSONField(serialize = false)
    public boolean isFreeOrder(){
        // Code 4411 is separate from the 4404 checked by isFreeRing, so a free-ring reply and a
        // finished free order can be told apart.
        return StringUtil.isSameText(retcode,"4411");
    }
}
