/*
 * Carries the status, return code and description shared by server replies and turns them into
 * yes/no checks. status drives requestSuccess and requestFailed, and returnCode drives the
 * user-type and phone checks. initWithBean copies those values in from a parsed bean, and merge
 * copies them from another result. mTag holds any object the caller attaches to the result.
 */
package com.iflytek.http.protocol;

import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.bean.BaseResultBean;

import java.io.Serializable;

/**
 * 基本返回数据校验类，供别人继承
 * 
 */
public class BaseResult extends HttpResponse implements Serializable { 
    private static final long serialVersionUID = 1L;
    
    
    public static final String REQUEST_SUCCESS_TAG = "success";
    
    public static final String REQUEST_FAILED_TAG = "failure";
   
    
    
    /***
     * 返回编码 表示非铃声用户
     */
    public static final String RETCODE_NOT_RING_USER = "7010";
    
    
    /***
     * 返回编码 表示非本平台铃声用户
     */
    public static final String RETCODE_NOT_IFLYTEK_RING_USER = "7011";

    public void setTag(Object tag) {
        mTag = tag;
    }
    
    public Object getTag() {
        return mTag;
    }
    
    /***
     * 是否非铃声用户
     * 
     * @return
     */
    public boolean isNotRingUser() {
        // The match ignores case, and a null returnCode gives false rather than throwing.
        return RETCODE_NOT_RING_USER.equalsIgnoreCase(returnCode);
    }
    
    
    /***
     * 是否非本平台铃声用户(包括非铃声用户)
     * 
     * @return
     */
    public boolean isNotIflytekRingUser() {
        // True for code 7010 as well as 7011, so any reply this class reports as a non-ring user
        // also counts as not being on this platform.
        return isNotRingUser() ? true : RETCODE_NOT_IFLYTEK_RING_USER
                .equalsIgnoreCase(returnCode);
    }
    
    /**
     * 请求的状态标识, 用来判定请求是否成功的.
     */
    public String status = null;
    
    /**
     * 返回的错误码, 当状态码不为0时, 就是错误码.
     * 
     */
    public String returnCode = "";
    
    /**
     * 返回码对应的错误描述.
     */
    public String returnDesc = "";
    
    
    /***
     * 添加的铃币
     */
    public int mAddMoney = 0;

    /**
     * 服务器说内容没有变（标签 norefresh 为 1/true）：界面保持现有的内容。
     */
    public boolean mNoRefresh;

    public boolean noRefreshResult() {
        return mNoRefresh;
    }
    
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * @return the status
     */
    public String getStatus() {
        return this.status;
    }
    
    
    /**
     * 状态是否表示请求成功.
     */
    public boolean requestSuccess() {
        // Accepts "success" or "true" in any case, and a null status gives false.
        return REQUEST_SUCCESS_TAG.equalsIgnoreCase(status)
                || "true".equalsIgnoreCase(status);
    }
    
    
    @Override
    public boolean requestSuc() {
        return requestSuccess();
    }

    /**
     * 状态是否表示请求失败.
     */
    public boolean requestFailed() {
        // This is not the inverse of requestSuccess: a null status, or one matching neither list,
        // makes both methods return false.
        return REQUEST_FAILED_TAG.equalsIgnoreCase(status)
                || "fail".equalsIgnoreCase(status)
                || "false".equalsIgnoreCase(status);
    }
    
    /**
     * 手机号是否已被使用(返回码2107).
     * 
     * @return 返回码为2107时返回true,否则false.
     */
    public boolean phoneNoUsed() {
        return "2107".equalsIgnoreCase(getReturnCode());
    }
    
    /**
     * 设置错误码.
     * 
     * @param rc 要设置的错误码。
     */
    public void setReturnCode(String rc) {
        this.returnCode = rc;
    }
    
    /**
     * 获取错误码.
     * 
     * @return 返回现有的错误码.
     */
    public String getReturnCode() {
        return this.returnCode;
    }
    
    
    /**
     * 设置错误码对应的错误描述.
     * 
     * @param rd 错误描述信息.
     */
    public void setReturnDesc(String rd) {
        this.returnDesc = rd;
    }
    
    /**
     * 获取当前的错误描述.
     * 
     * @return 当前的错误描述.
     */
    public String getReturnDesc() {
        return this.returnDesc;
    }
    
    /**
     * 以BaseResultBean的实例参数初始化此对象.
     * 
     * @param rs 传入用的BaseResultBean实例.
     */
    public void initWithBean(BaseResultBean rs) {
        // rs must not be null, since its fields are read directly. Only these four values are
        // copied, and addmoney goes straight into mAddMoney.
        this.setReturnCode(rs.returnCode);
        this.setReturnDesc(rs.returnDesc);
        this.setStatus(rs.status);
        this.mAddMoney = rs.addmoney;
    }
    
    
    /***
     * 合并一致的数据(返回码、描述和状态)
     * 
     */
    public void merge(BaseResult other) {
        // Copies only the code, description and status. The tag, added coins and no-refresh flag
        // keep this object's values, and a null argument is ignored.
        if (other != null) {
            this.returnCode = other.returnCode;
            this.returnDesc = other.returnDesc;
            this.status = other.status;
        }
    }
    
    
    private Object mTag;
}
