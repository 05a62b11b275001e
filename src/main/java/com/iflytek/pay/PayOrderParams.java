/*
 * Request parameters for both trade calls, chosen by the request name given at construction. The
 * public fields are the body: an order call fills phone, pname, pdesc, ptype and dft, a query
 * fills orderid and ptype, and the others stay null.
 */
package com.iflytek.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * Asks the trade module (mvtrade) to make an order for a product: "o_mvorder" makes it, "q_mvorder"
 * asks whether the order is paid. The answer is a {@link PayOrderResult}.
 */
public class PayOrderParams extends AbstractNoneCacheRequestParams {

    private static final long serialVersionUID = 1L;

    public static final String MAKE_ORDER = "o_mvorder";
    public static final String QUERY_ORDER = "q_mvorder";

    /** Number of the paying phone / user. */
    public String phone;
    /** Product bought and its description. */
    public String pname;
    public String pdesc;
    /** 0 WeChat, 1 Alipay, 2 QQ wallet. */
    public String ptype;
    /** "1": the user's default pay method may be used. */
    public String dft;
    /** The order asked about (QUERY_ORDER). */
    public String orderid;

    private final String requestName;

    /**
     * The name must be MAKE_ORDER or QUERY_ORDER; getRequestName sends it as given.
     */
    public PayOrderParams(String requestName) {
        this.requestName = requestName;
    }

    /**
     * Kept out of the JSON so that only the public fields form the request body; the request code
     * reads these getters directly.
     */
    @JSONField(serialize = false)
    @Override
    public Class<? extends HttpResponse> getResultType() {
        return PayOrderResult.class;
    }

    @JSONField(serialize = false)
    @Override
    public String getModule() {
        return "mvtrade";
    }

    @JSONField(serialize = false)
    @Override
    public String getRequestName() {
        return requestName;
    }
}
