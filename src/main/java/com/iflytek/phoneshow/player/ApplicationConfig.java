/*
 * Holds process-wide device and client identity values. init fills the fixed fields from
 * TelephonyManager, Build and string resources, and stores two provider callbacks. Getters that
 * forward to BLIDateProvider return null until init has received one; the other getters return
 * fields that stay null until init or their setter runs. init runs only once unless force is true,
 * and each run creates a new random session id.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.UUID;

public class ApplicationConfig {
	private static ApplicationConfig mInstance;

	private ApplicationConfig() {
		mIsInited = false;
	}

	/**
	 * Lazy singleton without synchronization.
	 */
	public static ApplicationConfig getInstance() {
		if (mInstance == null) {
			mInstance = new ApplicationConfig();
		}
		return mInstance;
	}

	private String Aid;
	private String IMSI;
	private String IMEI;
	private String OSID;
	private String UserAgent;
	private String latitude;
	private String longitude;
	private String mAppCode;
	private String CITY;
	private String userstatus;
	private String mSid = null;
	private NetworkTypeProvider mNetworkTypeProvider;
	private BLIDateProvider mDataProvider;
	private boolean mIsInited = false;

	// 推广下需添加的appid，bizid，channelid参数
	private String mCalloutAppID; // 推广下需添加的appid
	private String mBizID; // bizid
	private String mChannelID; // 推广下需添加的channelid
	private Context mContext;

	public void init(Context context, BLIDateProvider dataProvider,
			NetworkTypeProvider networkProvider, boolean force) {
		// All three arguments must be non-null, otherwise the call does nothing and mIsInited
		// stays false; a forced call replaces the context, providers and session id.
		if ((!mIsInited || force) && context != null && dataProvider != null
				&& networkProvider != null) {
			mContext = context;
			mSid = UUID.randomUUID().toString();
			mDataProvider = dataProvider;
			mNetworkTypeProvider = networkProvider; 
			mIsInited = true;

			setAid("100WMC");
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// These platform calls need phone-state permission on Android; a SecurityException
			// thrown here is not caught by init.
			IMSI = tm.getSubscriberId();
			IMEI = tm.getDeviceId();
			OSID = "Android";

			mCalloutAppID = context.getString(R.string.callout_appid);
			mBizID = context.getString(R.string.biz_id);
			mChannelID = context.getString(R.string.channel_id);

			// Produces "maker|model|product|ANDROID" followed by the release, e.g.
			// "Acme|X1|x1p|ANDROID9", which getPhoneModel later splits on "|".
			UserAgent = GetBuildParams("MANUFACTURER") + "|"
					+ GetBuildParams("MODEL") + "|"
					+ GetBuildParams("PRODUCT") + "|ANDROID"
					+ android.os.Build.VERSION.RELEASE;

			// A model name starting with "oms", ignoring case, overrides OSID.
			if (GetBuildParams("MODEL").toLowerCase().startsWith("oms")) {
				OSID = "oms";
			}
			
			mAppCode = "lsdq_a";
		}
	}

	public String getAppid() {
		if (mDataProvider == null) {
			LoggerEx.e("ApplicationConfig", "------ 出错了 ------");
			return null;
		}
		return mDataProvider.getAppid();
	}

	public String getAppCode() {
		return mAppCode;
	}

	public void setCity(String str) {
		CITY = str;
	}
	
	public String getCity(){
		return CITY;
	}
	
	public String getLatitude(){
		return latitude;
	}
	
	public String getLongitude(){
		return longitude;
	}
	
	public void setLongitude(String longitude){
		this.longitude = longitude;
	}
	
	public void setLatitude(String latitude){
		this.latitude = latitude;
	}

	/**
	 * Looks up a public static Build field by name through reflection; an unknown name, a null
	 * value or any other exception gives "".
	 */
	private static String GetBuildParams(String paramsName) {
		String strGet = "";
		Field pField = null;
		try {
			pField = android.os.Build.class.getField(paramsName);
			android.os.Build pBuild = new android.os.Build();
			strGet = (pField != null) ? pField.get(pBuild).toString() : "";
		} catch (Exception e) {
		}
		return strGet;
	}
	
	public String getApn() {
		return mDataProvider == null ? null : mDataProvider.getApn();
	}

	public String getNetworkType() {
		// Returns "wifi" whenever init has stored a network provider and "2G" before that; the
		// provider's own getNetworkType is not called.
		return mNetworkTypeProvider == null ? "2G" : "wifi";
	}

	public String getVersion() {
		return mDataProvider == null ? null : mDataProvider.getVersion();
	}

	private void setAid(String aid) {
		Aid = aid;
	}

	public String getAid() {
		return Aid;
	}

	public void setIMSI(String imsi) {
		IMSI = imsi;
	}

	public String getIMSI() {
		// For this one model the subscriber id is queried again on every call instead of reusing
		// init's value; this relies on mContext having been set by init.
		if (Build.MODEL.equalsIgnoreCase("XT800")) {// 该机型每次重新获取IMSI

			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMSI = tm.getSubscriberId();
		}
		return IMSI;

	}

	public String getInfCaller() {
		return mDataProvider == null ? null : mDataProvider.getInfCaller();
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getOSID() {
		return OSID;
	}

	public String getUserAgent() {
		return UserAgent;
	}

	/**
	 * Returns the first "|" segment of the user agent, which init fills from Build.MANUFACTURER,
	 * e.g. "Acme|X1|..." gives "Acme"; it falls back to "Android" when the user agent is empty,
	 * has fewer than two segments, or starts with an empty segment.
	 */
	public String getPhoneModel() {
		String userAgent = ApplicationConfig.getInstance().getUserAgent();
		String model = "Android";
		if (StringUtil.isNotEmpty(userAgent)) {
			String[] arr = userAgent.split("[|]");
			if (arr != null && arr.length >= 2) {
				if (StringUtil.isNotEmpty(arr[0])) {
					model = arr[0];
				}
			}
		}
		return model;
	}

	public static class NeedUpdate {
		public static final int NOTNEED = 0;// 不升级
		public static final int USESELECT = 1;// 用户选择
		public static final int FORCEUPDATE = 2;// 强制升级
		public static final int BACKSTAGEUPDATE = 3; // 后台升级

		final ApplicationConfig config;

		public NeedUpdate(ApplicationConfig aConfig) {
			config = aConfig;
		}
	}

	public String getUid() {
		return mDataProvider == null ? null : mDataProvider.getUid();
	}

	/**
	 * Same value as getBliSid: the UUID made by init unless setSid has replaced it.
	 */
	public String getSid() {
		return mSid;
	}

	public void setSid(String sid) {
		mSid = sid;
	}

	public String getBliSid() {
		return mSid;
	}

	public String getDownloadFromId() {
		return mDataProvider == null ? null : mDataProvider.getDownFrom();
	}
	
	public String getUserid() {
		return mDataProvider == null ? null : mDataProvider.getUserId();
	}

	public String getProtocolver() {
		return mDataProvider == null ? null : mDataProvider.getProtocolver();
	}

	public String getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(String userstatus) {
		this.userstatus = userstatus;
	}
	
	public String getCalloutAppID() {
		return mCalloutAppID;
	}

	public String getCalloutBIZID() {
		return mBizID;
	}

	public String getCalloutChannelID() {
		return mChannelID;
	}

	/**
	 * True when Build.MANUFACTURER, after trimming, matches the fixed name ignoring case; a null
	 * manufacturer gives false.
	 */
	public static boolean isXiaomiPhone() {
		final String manu = Build.MANUFACTURER;
		boolean isXiaomi = manu != null
				&& "Xiaomi".equalsIgnoreCase(manu.trim());
		return isXiaomi;
	}

	static class ApplicationID {
		/**
		 * Equals the value init passes to setAid.
		 */
		public static final String iFlytekSomusic = "100WMC";
		public static final String iFlytekProtocolVer = "3.0.0";
		final ApplicationConfig config;

		ApplicationID(ApplicationConfig aConfig) {
			config = aConfig;
		}
	}

	/**
	 * Stored by init; only its presence affects getNetworkType.
	 */
	public static interface NetworkTypeProvider {
		public String getNetworkType();
	}

	public interface BLIDateProvider {
		public String getAppid();

		public String getInfCaller();

		public String getApn();

		public String getVersion();

		public String getUid();

		public String getSid();

		public String getDownFrom();

		public String getProtocolver();

		public String getUserId();
	}
}
