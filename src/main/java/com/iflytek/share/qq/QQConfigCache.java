/*
 * Persists a QQ login's openid, access token and absolute expiry time in a private
 * SharedPreferences file, and restores them into a Tencent client later. saveStorage turns
 * relative expiry seconds into a millisecond deadline; loadStorage derives the remaining seconds
 * from it and wipes the file when it has passed or a field is missing.
 */
package com.iflytek.share.qq;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.Tencent;

public class QQConfigCache {
	private static final String QQ_AUTHORIZE_CONFIG_FILE = "qq_authorize_config.xml";

	private static final String OPENID = "openid";
	
	private static final String ACCESSTOKEN = "accesstoken";

	private static final String EXPIRESIN = "expiresin";
	
	public static void saveStorage(Context context, String openid, String accessToken, String expiresIn){
		SharedPreferences accessTokenFile = context.getSharedPreferences(QQ_AUTHORIZE_CONFIG_FILE, 0);
		SharedPreferences.Editor editor = accessTokenFile.edit();
		editor.putString(OPENID, openid);
		editor.putString(ACCESSTOKEN, accessToken);
		// For example, expiresIn "7776000" is stored as now plus 7,776,000,000 ms; a non-numeric
		// string throws before commit, so nothing is saved.
		editor.putLong(EXPIRESIN, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		editor.commit();
	}
	
	public static boolean loadStorage(Context context, Tencent qqAuthAPI) {
		
		boolean isAuth = true;
		SharedPreferences accessTokenFile = context.getSharedPreferences(QQ_AUTHORIZE_CONFIG_FILE, 0);
		
		// A missing key defaults to 0, so never-saved state counts as expired.
		long timeout = accessTokenFile.getLong(EXPIRESIN, 0) - System.currentTimeMillis();
		
		// 用户未授权或授权过期
		if(timeout <= 0){
			clearStorage(context);
			isAuth = false;
			
		} else{
			String openid = accessTokenFile.getString(OPENID, null);
			String accessToken = accessTokenFile.getString(ACCESSTOKEN, null);
			
			if(openid==null || accessToken== null){
				clearStorage(context);
				isAuth = false;
			}else{
				qqAuthAPI.setOpenId(openid);
				// Remaining milliseconds become whole seconds, e.g. 90500 ms gives "90".
				qqAuthAPI.setAccessToken(accessToken, String.valueOf(timeout / 1000));
			}
		}
		return isAuth;
	}
	
	public static void clearStorage(Context context){
		
		SharedPreferences accessTokenFile = context.getSharedPreferences(QQ_AUTHORIZE_CONFIG_FILE, 0);
		SharedPreferences.Editor editor = accessTokenFile.edit();
		editor.remove(OPENID);
		editor.remove(ACCESSTOKEN);
		editor.remove(EXPIRESIN);
		editor.clear();
		editor.commit();
	}
}
