package com.iflytek.corebusiness.inter;

import android.content.Context;

/**
 * kuyin 模块要用的用户页面：登录和用户主页。
 */
public interface IUser {

    void goLogin(Context context, boolean fromMvDetail);

    void goUserMainPage(Context context, String usid);
}
