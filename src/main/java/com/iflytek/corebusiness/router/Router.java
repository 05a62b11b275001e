/*
 * Points the kuyin module at app pages through one IUser held by a lazily created singleton. By
 * default AppUser opens the app's LoginAndBindActivity and UserMainPageActivity. setUserImpl swaps
 * in another implementation, which every later caller of getUserImpl then receives.
 */
package com.iflytek.corebusiness.router;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.UserMainPageActivity;

/**
 * kuyin 模块到程序页面的路由：用户页面交给程序的登录页和用户主页（可另设）。
 */
public class Router {

    private static Router sInstance;

    /**
     * Starts as the app's own pages, so callers need not set anything first.
     */
    private IUser mUserImpl = new AppUser();

    public static synchronized Router getInstance() {
        if (sInstance == null) {
            sInstance = new Router();
        }
        return sInstance;
    }

    public IUser getUserImpl() {
        return mUserImpl;
    }

    public void setUserImpl(IUser userImpl) {
        mUserImpl = userImpl;
    }

    /** 程序自己的登录页和用户主页 */
    static final class AppUser implements IUser {

        @Override
        public void goLogin(Context context, boolean fromMvDetail) {
            Intent intent = new Intent(context, LoginAndBindActivity.class);
            // login_bind_type selects the page's mode: 0 is login and 1 is phone binding.
            intent.putExtra("login_bind_type", 0);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void goLogin(BaseActivity activity, boolean fromMvDetail, int requestCode, ActivityResultTask task) {
            Intent intent = new Intent(activity, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            // Goes through BaseActivity so the result reaches task together with requestCode.
            activity.startActivityForResult(intent, requestCode, task);
        }

        @Override
        public void goBindPhone(BaseActivity activity, boolean fromMvDetail, boolean force, int requestCode,
                                ActivityResultTask task) {
            Intent intent = new Intent(activity, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 1);
            activity.startActivityForResult(intent, requestCode, task);
        }

        @Override
        public void goUserMainPage(Context context, String usid) {
            // Only the user id is filled in, and isme false opens the page as another user's.
            AccountInfo account = new AccountInfo();
            account.mId = usid;
            Intent intent = new Intent(context, UserMainPageActivity.class);
            intent.putExtra("bindinfo", account);
            intent.putExtra("isme", false);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
