/*
 * Phone login listener: success is forwarded to the entity, failure shows a toast, and skip and
 * cancel do nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.PhoneLoginStatusListener;
import com.iflytek.http.protocol.login.LoginResult;

/**
 * 直接登陆回调
 */
class LoginCallback implements PhoneLoginStatusListener
{
    final BaseBLIViewEntity entity;

    LoginCallback(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onSuccess()
    {
        entity.onPhoneLoginSuccess();
    }

    public void onSkip()
    {

    }

    @Override
    public void onFailed(LoginResult result)
    {
        // The toast uses the result's return description when there is one; a null result or a
        // null description falls back to the fixed login-failed text.
        String mark = null;
        if (null != result)
        {
            mark = result.getReturnDesc();
        }
        if (null != mark)
        {
            entity.toast(mark);
        }
        else
        {
            entity.toast("登录失败");
        }
    }

    @Override
    public void onCancel()
    {

    }
}
