/*
 * A process-wide singleton that holds at most one preloaded Cordova page, together with its web
 * view, Cordova interface and plugin manager, plus the caller and charge type it was built for.
 * Every event that invalidates the page goes through release, which drops all those references at
 * once but keeps the caller. Those events are disabling, a different caller, forbidding reuse, or
 * an unsubscribe by the same caller.
 */
package com.iflytek.business.compat;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

/**
 * 开通业务网页的预加载：开启后按登录号码记下要预加载的业务页；预加载好的网页在业务类型相同时
 * 交给业务页直接用。这一版还没有发起预加载的地方，所以 hasPreloaded 为 false，业务页自己加载。
 */
public final class PreloadManager {

    /** 预加载页的参数 */
    public static final class PreloadParams {
        public String caller;
        public String chargeType;
    }

    private static final PreloadManager instance = new PreloadManager();

    public CordovaWebView webView;
    public CordovaInterfaceImpl cordovaInterface;
    public PluginManager pluginManager;
    public CordovaWebView preloadedView;
    public final PreloadParams preloadParams = new PreloadParams();
    private boolean enabled;
    private boolean canReuse;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return instance;
    }

    public boolean hasPreloaded() {
        // Needs both the enabled flag and a stored view; enabling alone creates nothing.
        return enabled && preloadedView != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            release();
        }
    }

    /** 登录号码变了，原来预加载的页不能再用 */
    public void setCaller(String caller) {
        // Only a change away from a known caller releases the page. The first call from null, or
        // setting the same caller again, keeps any stored view.
        if (preloadParams.caller != null && !preloadParams.caller.equals(caller)) {
            release();
        }
        preloadParams.caller = caller;
    }

    /** 业务页用完后预加载的页能否再给下一次用 */
    public void setCanReuse(boolean canReuse) {
        this.canReuse = canReuse;
        if (!canReuse) {
            release();
        }
    }

    /** 号码退订了业务，为它预加载的页作废 */
    public void onUnsubscribe(String caller) {
        // A null caller, or one different from the stored caller, leaves the page in place.
        if (caller != null && caller.equals(preloadParams.caller)) {
            release();
        }
    }

    private void release() {
        webView = null;
        cordovaInterface = null;
        pluginManager = null;
        preloadedView = null;
        // The caller is kept, so a later setCaller with the same number does not release again.
        preloadParams.chargeType = null;
    }
}
