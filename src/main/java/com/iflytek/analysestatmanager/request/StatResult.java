/*
 * Holds the parsed response of a statistics request. requestSuccess and requestFailed interpret
 * the status string, and the other checks compare returnCode against fixed codes. Every comparison
 * ignores case.
 */
package com.iflytek.analysestatmanager.request;

import java.io.Serializable;

/**
 * 
 * 异步请求返回结果
 * 
 * 
 */
public class StatResult implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    // 返回码
    public static final String REQUEST_SUCCESS_TAG = "success";
    
    public static final String REQUEST_FAILED_TAG = "failure";
    
    public static final String RETCODE_NOT_RING_USER = "7010";
    
    public static final String RETCODE_NOT_IFLYTEK_RING_USER = "7011";
    
    /**
     * Starts as null, so requestSuccess and requestFailed both return false until a status is set.
     */
    public String status = null;
    
    /**
     * 返回码
     */
    public String returnCode = "";
    
    /**
     * 返回描述
     */
    public String returnDesc = "";
    
    /**
     * 附加金额，默认为0
     */
    public int mAddMoney = 0;
    
    /**
     * 请求参数及其返回结果需要返回的数据
     */
    private Object mTag = null;
    
    public StatResult()
    {
        
    }
    
    /**
     * 请求参数及其返回结果需要返回的数据
     */
    public void setTag(Object mTag)
    {
        this.mTag = mTag;
    }
    
    /**
     * 请求参数及其返回结果需要返回的数据
     */
    public Object getTag()
    {
        return mTag;
    }
    
    /**
     * 判断用户是否不是铃声用户
     */
    public boolean isNotRingUser()
    {
        // The constant is the receiver, so a null returnCode simply yields false.
        return RETCODE_NOT_RING_USER.equalsIgnoreCase(returnCode);
    }
    
    /**
     * 判断用户是否不是铃声用户或不是本平台铃声用户
     */
    public boolean isNotIflytekRingUser()
    {
        // Also true for every case in which isNotRingUser is true.
        return isNotRingUser() || RETCODE_NOT_IFLYTEK_RING_USER.equalsIgnoreCase(returnCode);
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public boolean requestSuccess()
    {
        // Accepts "success" or "true"; a status that matches neither this set nor the failure set
        // makes both checks false.
        return REQUEST_SUCCESS_TAG.equalsIgnoreCase(status) || "true".equalsIgnoreCase(status);
    }
    
    public boolean requestFailed()
    {
        return REQUEST_FAILED_TAG.equalsIgnoreCase(status) || "fail".equalsIgnoreCase(status)
                || "false".equalsIgnoreCase(status);
    }
    
    public boolean phoneNoUsed()
    {
        // Compares the return code with the fixed code "2107".
        return "2107".equalsIgnoreCase(getReturnCode());
    }
    
    public void setReturnCode(String returnCode)
    {
        this.returnCode = returnCode;
    }
    
    public String getReturnCode()
    {
        return returnCode;
    }
    
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }
    
    public String getReturnDesc()
    {
        return returnDesc;
    }
    
}
