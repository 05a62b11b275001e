/*
 * Base for HTTP requests. Each subclass provides the body to post and the handler that processes
 * the result. The base stores a request name and type id. It also sets defaults: a zipped result,
 * shell-upgrade handling on, and analysis enabled.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.BaseRequestHandler;

/**
 * <p>Title: BaseRequest</p>
 * <p>Description: 一个http请求的基类.</p>
 */
public abstract class BaseRequest {
    
    public String _requestName;
    public int _requestTypeId;
    
    /**
     * Defaults to true, so upgrade handling stays on unless setHandleUpgrate(false) is called.
     */
    private boolean mHandleUpgrate = true;
    
    
    /**
     * 请求结果是否是未压缩，默认为false。
     */
    public boolean isKeepNotZip() {
        return false;
    }
    
    /**
     * 设置是否处理壳升级，默认都处理
     */
    public void setHandleUpgrate(boolean handleUpgrate) {
        this.mHandleUpgrate = handleUpgrate;
    }
    
    /**
     * 获取是否处理壳升级，默认都处理
     */
    public boolean getHandleUpgrate() {
        return this.mHandleUpgrate;
    }
    
/**
 * No-op in the base, so the caller is discarded unless a subclass overrides this.
 */
public void setCaller(String caller) {
        
    }

public String getRequestName() {
    return _requestName;
}

public void setRequestName(String requestName) {
    this._requestName = requestName;
}

public int getRequestTypeId() {
    return _requestTypeId;
}

public void setRequestTypeId(int requestTypeId) {
    this._requestTypeId = requestTypeId;
}

/**
 * Always true in the base; subclasses override it to opt out.
 */
public boolean isAnalyse() {return true;}

/**
 * Http请求中Content中的内容
 */
public abstract String getPostContent();

/**
 * 获取请求结果处理的 Handler
 */
public abstract BaseRequestHandler getRequestHandler();



}
