package com.iflytek.http.loginplatform;

import java.io.Serializable;

/**
 * 开通业务请求返回结果
 *
 */
public class OpenBizResult implements Serializable
{
    
    /** 请求结果 */
    public int mOpenResultCode;
    
    /** 移动返回结果码 */
    public String mCmmRetCode;
    
    /** 移动返回结果信息 */
    public String mCmmRetDesc;
    
    /** 操作结果 */
    public int mOperateCode;
}
