/*
 * Login platform reply that counts as successful only when the return code equals "0000"; any
 * other code, including null, counts as failed.
 */
package com.iflytek.http.loginplatform;

import com.iflytek.http.protocol.BaseResult;

public class LoginPlatformResult extends BaseResult
{
    /** platform_token */
    public String mPlatformToken;
    
    public LoginPlatformResult()
    {
    }
    
    @Override
    public boolean requestSuccess()
    {
        return "0000".equals(returnCode);
    }
    
    @Override
    public boolean requestFailed()
    {
        return !"0000".equals(returnCode);
    }
}
