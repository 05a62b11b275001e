/*
 * Declares the user pages the kuyin module opens: login, phone binding and a user's home page.
 * Router holds the implementation in use.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * kuyin 模块要用的用户页面：登录和用户主页。
 */
public interface IUser {

    void goLogin(Context context, boolean fromMvDetail);

    /**
     * 登录后把结果交给 task（requestCode 为登录页的请求码）。
     */
    void goLogin(BaseActivity activity, boolean fromMvDetail, int requestCode, ActivityResultTask task);

    /**
     * 绑定手机号，结果交给 task。
     */
    void goBindPhone(BaseActivity activity, boolean fromMvDetail, boolean force, int requestCode, ActivityResultTask task);

    /**
     * usid names the user whose home page is opened.
     */
    void goUserMainPage(Context context, String usid);
}
