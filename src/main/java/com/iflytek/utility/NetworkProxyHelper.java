/*
 * A single shared instance that sets or clears the process-wide HTTP proxy properties, based on
 * the current access point reported by OperatorUtil.
 */
package com.iflytek.utility;

import com.iflytek.ui.MyApplication;

/**
 * wap 接入点要经运营商的代理上网：按当前接入点设置（或清掉）HTTP 代理
 */
public final class NetworkProxyHelper {

    private static final NetworkProxyHelper instance = new NetworkProxyHelper();

    private NetworkProxyHelper() {
    }

    public static NetworkProxyHelper getInstance() {
        return instance;
    }

    public void setNetworkProxy() {
        // The access point is read on each call, so the setting only follows network changes if
        // the method is called again.
        String apn = OperatorUtil.getOperator(MyApplication.getInstance());
        String host = null;
        if (OperatorUtil.isMobileWap(apn) || OperatorUtil.isUnicomWap(apn)) {
            host = "10.0.0.172";
        } else if (OperatorUtil.isTelcomWap(apn)) {
            host = "10.0.0.200";
        }
        // These standard Java system properties are read by later HTTP connections anywhere in the
        // process. For any other access point both are cleared, so no stale proxy remains.
        if (host != null) {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", "80");
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
