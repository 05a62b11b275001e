/*
 * Holds the client's session and account state (account info, business info, session and user ids,
 * server base URL) and restores it at startup from a private XML file, falling back to a
 * Base64-encoded backup in the config directory. load parses either source with ConfigInfoParser,
 * and whichever one is accepted, the base URL is then overwritten with the AppConfig server
 * address. On a FileNotFoundException, load returns a fresh instance carrying whatever caller and
 * account had been read. Getters such as getCaller, getOperator and getCallerProvince combine the
 * account and business objects, treating a missing one as absent rather than failing. toXML lets
 * the async writer serialize the instance back through ConfigInfoParser.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.config.AppConfig;
import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AccountInfo;
import com.iflytek.phoneshow.player.AsyncWriterThreadPoll.XmlWriter;
import com.iflytek.phoneshow.player.Base64;
import com.iflytek.phoneshow.player.BussnessPermission;
import com.iflytek.phoneshow.player.ConfigInfoParser;
import com.iflytek.phoneshow.player.FreeFlowHelper;
import com.iflytek.phoneshow.player.RingBussnessInfo;
import com.iflytek.phoneshow.player.UserBussnessInfo;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ConfigInfo extends BaseResult implements XmlWriter{	

	public static final String BASE_URL = "http://203.0.113.10:18000/DiyRing31ClientProxyService/";
	
	private AccountInfo mAccountInfo;
	
	private UserBussnessInfo mUserBussnessInfo;
	
	private String mNeedupdate;

	private String mUpdateVersion;
	
	private String mSid;
	
	private String mUid;
	
	private String mBaseUrl;
	
	private static String CONFIG_FILE = "config";
	
	public boolean isDiyRingUser2(){
		// False whenever no account info has been set.
		return mAccountInfo != null && mAccountInfo.isDiyRingUser2();
	}
	
	public String getUserDiyRingStatus2(){
		// "-1" is the status reported when there is no account at all.
		if(mAccountInfo == null)
			return "-1";
		return mAccountInfo.getDiyRingUser2();
	}
	
	public void setUserBussnessInfo(UserBussnessInfo info){
		this.mUserBussnessInfo = info;
	}
	
	public AccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		// Replacing an existing account keeps the old status array: it is read before the swap and
		// restored into the new object. Passing null simply clears the account.
		if(accountInfo != null && this.mAccountInfo != null){
			String[] userStatus = this.mAccountInfo.getUserStatus();
			this.mAccountInfo = accountInfo;
			this.mAccountInfo.restoreUserStatus(userStatus);
		}else {
			this.mAccountInfo = accountInfo;
		}
	}
	
	public void setCaller(String caller){
		// Created on demand so a caller can be set before any business info arrives; a later
		// setUserBussnessInfo replaces this object, caller included.
		if(mUserBussnessInfo == null){
			mUserBussnessInfo = new UserBussnessInfo();
		}
		mUserBussnessInfo.setCaller(caller);
	}

	// 运营商类型，无号码时返回0
	public int getOperator(){
		// Returns 0 whenever hasCaller is false, even if mOptType holds a value.
		if(mAccountInfo != null &&  hasCaller()){
			return mAccountInfo.mOptType;
		}
		return 0;
	}

	public String getCaller(){
		// The business info's caller wins; the account's caller is used only when that one is
		// null, so an empty string from business info is still returned.
		String caller = null;
		if(mUserBussnessInfo != null){
			caller = mUserBussnessInfo.getCaller();
		}
		if(caller == null && mAccountInfo != null){
			caller = mAccountInfo.getCaller();
			
		}
		return caller;
	}
	
	/**
	 * 判断是否有号码
	 */
	public boolean hasCaller(){
		// Only the account's caller is checked, so a number set through setCaller alone still
		// makes this false. A blank or whitespace-only number counts as none.
		String caller = mAccountInfo != null ? mAccountInfo.getCaller() :null;
		return !StringUtil.isEmptyOrWhiteBlack(caller);
	}
	
	public UserBussnessInfo getUserBussnessInfo(){
		return mUserBussnessInfo;
	}	
	
	public String getBaseUrl() {
		new PhoneShowAPI();
		Context context = PhoneShowAPI.getApplicationContext();
		// The result can differ from the stored mBaseUrl because FreeFlowHelper may rewrite it;
		// getOriginalBaseUrl returns the stored value.
		String ffUrl = FreeFlowHelper.replaceBaseUrl(context,mBaseUrl);
		return ffUrl;
	}
	
	/**
	 * 返回未替换的url
	 */
	public String getOriginalBaseUrl() {
		return mBaseUrl;
	}
	
	public void setBaseUrl(String baseUrl) {
		// A null argument is ignored and the previous URL kept. Otherwise the value is trimmed and
		// given a trailing slash, e.g. " abc " becomes "abc/", so relative paths can be appended
		// directly.
		if(baseUrl != null){
			this.mBaseUrl = baseUrl.trim();
			if(!this.mBaseUrl.endsWith("/")){
				this.mBaseUrl += "/";
			}
		}
	}

	public String getNeedupdate() {
		return mNeedupdate;
	}

	public void setNeedupdate(String needupdate) {
		this.mNeedupdate = needupdate;
	}

	public String getUpdateVersion() {
		return mUpdateVersion;
	}

	public void setUpdateVersion(String mUpdateVersion) {
		this.mUpdateVersion = mUpdateVersion;
	}
	
	public String getSid() {
		return mSid;
	}

	public void setSid(String sid) {
		this.mSid = sid;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		this.mUid = uid;
	}
	
	/**
	 * 存在用户标识则判断用户已登录
	 */
	public boolean isLogin(){
		return isLoginPrivate(false);
	}
	
	private boolean isLoginPrivate(boolean isNewUserInfo){
		// isLogin passes false, which skips the App freshness check; login then depends only on
		// the account having an mId.
		return (!isNewUserInfo || App.getInstance().isConfigIsNew()) && getUserId() != null;
	}
	

	public boolean isNotLogin() {
		return !isLogin();
	}
	
	public BussnessPermission getBussnessPermission(){
		if(mUserBussnessInfo != null)
			return mUserBussnessInfo.getPermission();
		return null;
	}

	
	public static void save(Context context, ConfigInfo configInfo){
		if(configInfo != null){
			StringUtil.isNotEmpty(configInfo.getOriginalBaseUrl());
		}
	}
	
	public static ConfigInfo load(Context context){
		String callerid = null;
		//优先从xml取信息
		AccountInfo accountInfo = null;
		FileInputStream inputStream = null;
		try {
			//先清空sharedprefered存储的config
			SharedPreferences mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEdit = mSharedPreferences.edit();
			mEdit.clear();
			mEdit.commit();
			// A missing file throws FileNotFoundException here, reaching the catch with callerid
			// and accountInfo still null.
			inputStream = context.openFileInput(CONFIG_FILE);
			ConfigInfo configInfo = ConfigInfoParser.parse(inputStream);
			callerid = configInfo.getCaller();	
			accountInfo = configInfo.getAccountInfo();
			// The primary parse is accepted only if its base URL (as rewritten by getBaseUrl) is
			// non-blank; otherwise the Base64 backup is tried.
			if(configInfo.getBaseUrl() == null || configInfo.getBaseUrl().trim().length() <= 0){
				//从Base64编码的备份文件中读取
				byte[] defaultConfig = StreamUtils.readBytes(FolderMgr.getInstance().getConfigDir() + CONFIG_FILE);
				if(defaultConfig != null){
					defaultConfig = Base64.decode(defaultConfig);
					ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(defaultConfig);
					// The backup replaces configInfo entirely, while callerid and accountInfo keep
					// the primary file's values for use if the backup also fails.
					configInfo = ConfigInfoParser.parse(bytesInputStream);
					if(configInfo.getBaseUrl() == null || configInfo.getBaseUrl().trim().length() <=0){
						// The primary caller is discarded here, but accountInfo is still carried
						// into the fallback instance.
						callerid = null;
						throw new FileNotFoundException();
					}
				}else {
					callerid = null;
					throw new FileNotFoundException();
				}
			}
			// Whatever the source, the stored base URL is overwritten, so the file's URL only
			// decides whether a parse is accepted.
			configInfo.setBaseUrl(AppConfig.serverAddress(BASE_URL));
			return configInfo;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Fallback instance: default base URL, plus the caller and account from the primary
			// parse if it got that far.
			ConfigInfo configInfo = new ConfigInfo();
			configInfo.setBaseUrl(AppConfig.serverAddress(BASE_URL));
			configInfo.setCaller(callerid);
			configInfo.setAccountInfo(accountInfo);
			save(context, configInfo);
			return configInfo;
		}finally{
			// Only the primary file stream is held open; the backup is read into memory as bytes.
			if(inputStream != null){
				StreamUtils.close(inputStream);
			}
		}
		
		
		
	}

	public String getRingStatus(){
		if(mUserBussnessInfo != null)
			return mUserBussnessInfo.getRingStatus();
		return null;
	}
	
	public String getDiyRingStatus(){
		if(mUserBussnessInfo != null)
			return mUserBussnessInfo.getDiyRingStatus();
		return null;
	}
	
	/**
	 * 用户是否被管控，false表示不能设置铃声
	 */
	public boolean isRingtoneSetable(){
		// Defaults to true when no business info is known.
		if(mUserBussnessInfo != null)
			return mUserBussnessInfo.isRingtoneEnable();
		return true;
	}
	
	public String getUserId(){
		// Login state hinges on this id being non-null.
		return mAccountInfo != null ? mAccountInfo.mId : null;
	}

	@Override
	public String toXML() {
		try {
			return ConfigInfoParser.write(new HomeActivity().getContext(), this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getCallerProvince(){
		// Requires both an account caller and business info that contains a RingBussnessInfo.
		if(hasCaller() && mUserBussnessInfo != null){
			RingBussnessInfo bussnessInfo = mUserBussnessInfo.getBussnessInfo();
			if(bussnessInfo != null)
				return bussnessInfo.getProvince();
		}
		return null;
	}
}
