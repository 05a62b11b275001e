/*
 * Caches a login token and its expiry time per user in a private SharedPreferences file, keying
 * both by the current AppSession user id. Nothing is stored or read when no user id is set.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.AppSession;
import com.iflytek.utility.StringUtils;

public class UserInfoHelper {
    private static final String USERINFO_CACHEFILE = "userinfo_cache.xml";
    /**
     * Keys are the prefix plus the user id, e.g. user "42" uses "token_42" and "expiretime_42".
     */
    private static final String TOKEN = "token_";
    private static final String EXPIRETIME = "expiretime_";
    public static void saveToken(Context context, String token){
    	String userid = AppSession.getInstance().getUserId();
    	if(StringUtils.isNotEmpty(userid)){
    		// Mode 0 is the private mode, and commit writes synchronously.
    		SharedPreferences sharePref = context.getSharedPreferences(USERINFO_CACHEFILE, 0);
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString(TOKEN+userid, token);
            editor.commit();
    	}
    }
    
    public static void saveExpireTime(Context context, long expireTime){
    	String userid = AppSession.getInstance().getUserId();
    	if(StringUtils.isNotEmpty(userid)){
    		SharedPreferences sharePref = context.getSharedPreferences(USERINFO_CACHEFILE, 0);
           SharedPreferences.Editor editor = sharePref.edit();
           editor.putLong(EXPIRETIME+userid, expireTime);
           editor.commit();
    	}
    }
    
    public static String getToken(Context context){
    	String result = null;
    	String userid = AppSession.getInstance().getUserId();
    	if(StringUtils.isNotEmpty(userid)){
    		SharedPreferences sharePref = context.getSharedPreferences(USERINFO_CACHEFILE, 0);
    		// Without a saved expiry the read yields 0, which is never later than the current
    		// time, so no token is returned.
    		long expiretime = sharePref.getLong(EXPIRETIME+userid, 0);//默认是过期时间的初始值
    		long nowtime = System.currentTimeMillis();
    		// token未过期才返回
    		if(expiretime > nowtime){
    			result = sharePref.getString(TOKEN+userid, null);
    		}
        }
    	return result;
    }
}
