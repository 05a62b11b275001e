/*
 * Common result for requests: status text, return code, return description, an added-money count
 * and an untyped tag. Success and failure are judged from the status text against several accepted
 * spellings. User-type checks compare the return code with fixed codes. Values can be filled from
 * a parsed bean or copied from another result.
 */
package com.iflytek.phoneshow.player.http;

import java.io.Serializable;

/**
 * <p>Title: BaseResult</p>
 * <p>Description: 各请求结果类的基类，可以直接使用本类返回结果.</p>
 */

public class BaseResult implements Serializable{
    private static final long serialVersionUID = 1L;
    public String status = null;
    /**
     * Starts as the empty string rather than null, so code comparisons work before any value is
     * set.
     */
    public String returnCode = "";
    public String returnDesc = "";
    
    //用于保存临时变量
    private Object mTag;
    
    /** 返回此码表示该用户不是彩铃用户 */
    public static final String RETCODE_NOT_RING_USER = "7010";
    public static final String RETCODE_NOT_IFLYTEK_RING_USER = "7011";
    public static final String REQUEST_SUCCESS_TAG = "success";
    public static final String REQUEST_FAILED_TAG = "failure";
    
    public int mAddMoney = 0;
    
    /**
     * 设置临时保存变量
     */
    public void setTag(Object tag){
    	this.mTag = tag;
    }
    
    /**
     * 获取临时保存变量
     */
    public Object getTag(){
    	return this.mTag;
    }
    
    /**
     * 是否是非正常彩铃用户
     */
    public boolean isNotRingUser() {
        return RETCODE_NOT_RING_USER.equalsIgnoreCase(returnCode);
    }
    
    /**
     * 是否不是本平台彩铃用户
     */
    public boolean isNotIflytekRingUser() {
        // True for either of the two "not a ring user" return codes.
        return isNotRingUser() || RETCODE_NOT_IFLYTEK_RING_USER.equalsIgnoreCase(returnCode);
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    /**
     * Case-insensitive match on "success" or "true". A null status makes this and requestFailed
     * both false.
     */
    public boolean requestSuccess() {
        return REQUEST_SUCCESS_TAG.equalsIgnoreCase(this.status)
        		|| "true".equalsIgnoreCase(this.status);
    }
    
    /**
     * Accepts "failure", "fail" or "false" in any case. An unknown status counts as neither
     * success nor failure.
     */
    public boolean requestFailed() {
        return REQUEST_FAILED_TAG.equalsIgnoreCase(this.status)
        		|| "fail".equalsIgnoreCase(this.status)
        		|| "false".equalsIgnoreCase(this.status);
    }

	public boolean phoneNoUsed() {
		return ("2107".equalsIgnoreCase(getReturnCode()));
	}
    // 2107   申請的號碼已經被使用
    
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
    
    public String getReturnCode() {
        return this.returnCode;
    }
    
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
    
    public String getReturnDesc() {
        return this.returnDesc;
    }
    
    /**
     * Copies every field of the bean, including addmoney. A bean's null code or description
     * replaces the empty-string defaults.
     */
    public void initWithBean(BaseResultBean brBean) {
    	setReturnCode(brBean.returnCode);
    	setReturnDesc(brBean.returnDesc);
    	setStatus(brBean.status);
    	mAddMoney = brBean.addmoney;
    }
    
    /**
     * 合并两个结果给当前结果进行赋值
     */
    public void merge(BaseResult br){
    	// A null argument leaves this result unchanged. mAddMoney and the tag are not copied.
    	if(br != null){
    		this.returnCode = br.returnCode;
    		this.returnDesc = br.returnDesc;
    		this.status = br.status;
    	}
    }
}
