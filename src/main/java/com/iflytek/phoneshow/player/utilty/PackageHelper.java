/*
 * Helpers for other installed apps and for update reminders. One group checks whether a package is
 * installed and launches it, or on API 11 and later first tries to bring an already-running task
 * of that package to the front. The other group stores, in a private SharedPreferences file, the
 * version whose update reminder the user dismissed, and tells whether the current version is at or
 * below it. Both reminder methods need the HomeActivity instance to obtain a context.
 */
package com.iflytek.phoneshow.player.utilty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.VersionInfo;

import java.util.List;

public class PackageHelper {
	public static final String SINA_WB_PKGNAME = "";
	public static final String QQ_PKGNAME = "com.tencent.mobileqq";
	public static final String WX_PKGNAME = "com.tencent.mm";
	public static String UPDATE_VERSION_FILE_NAME = "cacelUpdateVersion";
	public static String UPDATE_VERSION_KEY = "cancelUpdateVersionKey";
	public final static String ALI_MONEY_SHIELD_PACKAGE_NAME = "com.ali.money.shield";

	/**
	 * <p>Title: isAppInstalled</p>
	 * <p>Description: </p>
	 * @param context
	 * @param packageName
	 * @return true:安装了，false,未安装
	 */
	public static final boolean isAppInstalled(Context context, String packageName) {
		// Scans the whole installed-package list and compares names case-insensitively, so the
		// cost grows with the number of installed apps.
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			PackageInfo p = pinfo.get(i);
			if (p.packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
			return false;
	}
	
	
	/**
	 * Returns false for a null or blank version without reading the preferences.
	 */
	public static boolean isCancelRemindUpdate(String versionNow){
		boolean result = false;
		if( !StringUtil.isEmptyOrWhiteBlack(versionNow) ){
	        Context context = HomeActivity.getInstance().getContext().getApplicationContext();
	        SharedPreferences sPref = context.getSharedPreferences(UPDATE_VERSION_FILE_NAME, Activity.MODE_PRIVATE);
	        // If no dismissed version has been stored yet, "5.0.00" is used as the default.
	        String cancelUpdateVersion = sPref.getString(UPDATE_VERSION_KEY, "5.0.00");//默认为5.0.00
	        
	        VersionInfo cancelUpdateVer = new VersionInfo(cancelUpdateVersion);
	        VersionInfo currentVer = new VersionInfo(versionNow);
	        

	        // Only a result of exactly 0 or -1 counts as "not newer". For example, a stored
	        // "5.1.00" and a current "5.0.10" give -1, so the reminder is suppressed.
	        int compareResult = currentVer.compareTo(cancelUpdateVer);
	        //如果目前版本小于或者等于取消提醒的版本,则这个版本不提醒，即直接返回true
	        if( compareResult==0 || compareResult==-1){
	        	result = true;
	        }
		}
        
		return result;
		
	}
	
	public static void setCancelRemindUpdateVersion(String newCancelVersion){
		if( !StringUtil.isEmptyOrWhiteBlack(newCancelVersion) ){
			Context context = HomeActivity.getInstance().getContext().getApplicationContext();
	        SharedPreferences sPref = context.getSharedPreferences(UPDATE_VERSION_FILE_NAME, Activity.MODE_PRIVATE);
	        
			SharedPreferences.Editor ed = sPref.edit();
	   		ed.putString(UPDATE_VERSION_KEY, newCancelVersion);
	   		// commit writes the preference synchronously on the calling thread.
	   		ed.commit();
		}
			
	}

	/**
	 * 打开QQ
	 * <p>Title: openQQ</p>
	 * <p>Description: </p>
	 * @param context
	 * @return void
	 */
	public static void openQQ(Context context){
		openOtherApp(context, QQ_PKGNAME);
	}
	
	/**
	 * 打开微信
	 * @param context
	 */
	public static void openWeChat(Context context) {
		// Below API 11 the launcher activity is always started; from API 11 on, restartApp first
		// looks for a running task of the package.
		if (Build.VERSION.SDK_INT < 11) {
			openOtherApp(context, WX_PKGNAME);
		}
		else {			
			restartApp(context, WX_PKGNAME);
		}		
	}

	public static void openSinaWb(Context context) {
		if (Build.VERSION.SDK_INT < 11) {
			openOtherApp(context, SINA_WB_PKGNAME);
		}
		else {			
			restartApp(context, SINA_WB_PKGNAME);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void restartApp(Context context, String pkgName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running tasks are checked, matched on the package of their top
		// activity. If no task matches, the app's launcher activity is started instead.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		//查找正在运行的任务，如果有开启则直接跳到前面
		 for (ActivityManager.RunningTaskInfo info : list) {
			 if (info.topActivity.getPackageName().equals(pkgName)) {
				 am.moveTaskToFront(info.id, 0);
				 return;
			 }
		 }
		 openOtherApp(context, pkgName);
	}

	/**
	 * 打开其它应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void openOtherApp(Context context, String packageName) {
		String mClassName = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		 try {
		  // A package that is not installed makes the method return silently.
		  packageInfo = packageManager.getPackageInfo(packageName, 0);
		 } catch (PackageManager.NameNotFoundException e) {
		  return;
		 }
		 Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		 resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		 resolveIntent.setPackage(packageInfo.packageName);
		 List<ResolveInfo> resolveinfoList = packageManager
		   .queryIntentActivities(resolveIntent, 0);
		 // Takes the first launcher activity that the package resolves to, and builds an explicit
		 // intent for it.
		 ResolveInfo resolveinfo = resolveinfoList.iterator().next();
		 if (resolveinfo != null) {
		  mClassName = resolveinfo.activityInfo.name;
		  Intent intent = new Intent(Intent.ACTION_MAIN);
		  intent.addCategory(Intent.CATEGORY_LAUNCHER);
		  intent.setComponent(new ComponentName(packageName, mClassName));
		  // FLAG_ACTIVITY_BROUGHT_TO_FRONT is added so that an existing instance is brought
		  // forward when one exists.
		  intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		  context.startActivity(intent);
		 }
	}

}
