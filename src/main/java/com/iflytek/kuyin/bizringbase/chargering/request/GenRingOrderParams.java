/*
 * Sends a generate-order request for a ring as a POST and parses the protobuf reply into a
 * GenRingOrderResult. The pay type given at construction decides how the reply's data string is
 * read. For WeChat, Alipay or Huawei it is parsed as JSON into the matching parameter object; for
 * any other value it is kept only as raw data. getHuaWeiGenOrderExtra separately builds a JSON
 * extra string for Huawei orders from an Android context.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.service.entity.GenRingOrderRequestProtobuf;
import com.iflytek.kuyin.service.entity.GenRingOrderResponseProtobuf;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

/**
 * com.iflytek.kuyin.service.api.ring.pay.api.GenRingOrderApiService
 */
public class GenRingOrderParams extends AbsPBRequestParams<GenRingOrderRequestProtobuf.GenRingOrderRequest> {
    /**
     * Pay type codes are compared with mPayType in parseResult. TYPE_PAY_ALi and TYPE_ORDER have
     * the same text but are used for different request fields.
     */
    public static final String TYPE_PAY_WX = "2";
    public static final String TYPE_PAY_ALi = "1";
    public static final String TYPE_PAY_HUAWEI = "4";

    public static final String TYPE_ORDER = "1";

    private String mPayType;
    public GenRingOrderParams(GenRingOrderRequestProtobuf.GenRingOrderRequest pbRequest,String payType) {
        super(pbRequest);
        mPayType = payType;
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.pay.api.GenRingOrderApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] response) {
        // Stays null when the bytes are not a valid protobuf message, because the exception is
        // only printed.
        GenRingOrderResult result = null;
        try {
            GenRingOrderResponseProtobuf.GenRingOrderResponse pbResponse = GenRingOrderResponseProtobuf.GenRingOrderResponse.parseFrom(response);
            result = new GenRingOrderResult();
            result.retcode = pbResponse.getRetcode();
            result.retdesc = pbResponse.getRetdesc();
            result.tc = pbResponse.getTc();
            result.rid = pbResponse.getRid();
            result.oid = pbResponse.getOid();
            result.data = pbResponse.getData();
            result.ctime = pbResponse.getCtime();
            result.fee = pbResponse.getFee();
            result.bname = pbResponse.getBname();
            result.bdesc = pbResponse.getBdesc();
            result.payee = pbResponse.getPayee();
            // Only the params object matching the pay type is filled and the other two stay null.
            // As a result, isWxParamsValid, isALiParamsValid or isHuaWeiParamsValid return false
            // for the channels not chosen.
            if (StringUtil.isSameText(mPayType, TYPE_PAY_WX)) {
                result.wxPayParams = JSONHelper.parseObject(result.data, GenRingOrderResult.WxPayParams.class);
            } else if (StringUtil.isSameText(mPayType, TYPE_PAY_ALi)) {
                result.aLiPayParams = JSONHelper.parseObject(result.data, GenRingOrderResult.ALiPayParams.class);
            }else if (StringUtil.isSameText(mPayType, TYPE_PAY_HUAWEI)) {
                result.huaWeiPayParams = JSONHelper.parseObject(result.data, GenRingOrderResult.HuaWeiPayParams.class);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取华为支付Extra字段
     * @param context
     * @return
     * {
     *     "sdkChannel":1
     *     "productNo"：
     * }
     */
    public static String getHuaWeiGenOrderExtra(Context context){
        // sdkChannel is fixed at 1, and productNo comes from the string resource
        // lib_pay_huawei_appid of the given context, so the context must not be null.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("sdkChannel",1);
        jsonObject.put("productNo",context.getString(R.string.lib_pay_huawei_appid));
        return jsonObject.toJSONString();
    }
}
