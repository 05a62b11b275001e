/*
 * Holds the app's session configuration: the server base URL, update flags, uid and sid, the
 * signed-in account, the carrier business info, and a call-show user derived from the account.
 * Most queries read through mAccountInfo or mUserBussnessInfo and fall back to a fixed default
 * when that part is null. load reads the private config file through ConfigInfoXml, falls back to
 * a decoded backup file under StoragePathHelper's directory, and otherwise builds and saves a
 * fresh instance. save hands the object to a background SaveConfigTask, toXML produces the
 * <config> document, and mergeConfig folds a newly fetched configuration into the held one.
 */
package com.iflytek.http.protocol.loadconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.iflytek.deviceinfo.ByteEncoder;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.smartcall.detail.model.MatrixUser;
import com.iflytek.smartcall.detail.model.MatrixUserBizInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.AppFeatures;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StreamUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.XmlWriter;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ConfigInfo extends BaseResult implements XmlWriter {
	private static final long serialVersionUID = 1L;
	/**
	 * One name used for the SharedPreferences store cleared in load, the private file opened
	 * there, the backup file under StoragePathHelper's directory, and the file name given to
	 * SaveConfigTask.
	 */
	private static String CONFIG_FILE = "config";

	private String mBaseUrl;
	private String mNeedupdate;
	private String mUpdateVersion;
	private String mUid;
	private String mSid;

	private AccountInfo mAccountInfo;// 账户相关儿
	private UserBussnessInfo mUserBussnessInfo;// 外围用户相关信息

	/** 来电秀服务的用户、其业务数（购买、DIY）和令牌；绑定的手机号解除时清空 */
	public MatrixUser matrixUser;
	public MatrixUserBizInfo matrixUserBizInfo;
	public String token;

	/** 登录时得到的免费体验活动 */
	private FreeTips mFreeTips;

	/**
	 * 当前用户是否已登录。
	 */
	public static boolean isLogined() {
		// Reads the instance held by UserManager2; being logged in means holding an account with a
		// non-null id, see isLogin.
		ConfigInfo info = UserManager2.getInstance().getConfigInfo();
		return info != null && info.isLogin();
	}

	/**
	 * 设置用户是否成功订购了彩铃
	 * 
	 * @param ringStatus
	 *            彩铃订购情况
	 * @param justForce
	 *            是否强制设置
	 * @return
	 */
	public boolean setUserRingStatus2(String ringStatus, boolean justForce) {
		// Without an account the status cannot be recorded, so false is returned; otherwise
		// AccountInfo decides whether to store the value and reports the outcome.
		if (mAccountInfo == null) {
			return false;
		}
		return mAccountInfo.setUserRingStatus2(ringStatus, justForce);
	}

	/**
	 * 用户是否订购彩铃同原结果
	 * 
	 * @return
	 */
	public String getUserRingStatus2() {
		// "-1" stands for an unknown status, and isUserRingStatusValid treats that same value as
		// invalid.
		if (mAccountInfo == null) {
			return "-1";
		}
		return mAccountInfo.getRingUser2();
	}

	/**
	 * Same as getUserRingStatus2 but for the DIY status, and also "-1" when no account is held.
	 */
	public String getUserDiyRingStatus2() {
		if (mAccountInfo == null) {
			return "-1";
		}
		return mAccountInfo.getDiyRingUser2();
	}

	public boolean isRingUser2() {
		return mAccountInfo != null && mAccountInfo.isRingUser2();
	}

	public boolean setUserDIYRingStatus2(String isDIYUser, boolean justForce,
            Context context) {
		// Returns false when there is no account; the context is passed on to AccountInfo.
		if (mAccountInfo == null)
			return false;
		return mAccountInfo.setUserDIYRingStatus2(isDIYUser, justForce, context);
	}

	public boolean isDiyRingUser2() {
		return mAccountInfo != null && mAccountInfo.isDiyRingUser2();
	}

	public boolean isUserDiyRingStatusValid() {
		// Valid means an account exists and its DIY status is not the "-1" placeholder; a null
		// status also counts as valid, since "-1".equals(null) is false.
		return mAccountInfo != null
				&& !"-1".equals(mAccountInfo.getDiyRingUser2());
	}

	public boolean isUserRingStatusValid() {
		return mAccountInfo != null
				&& !"-1".equals(mAccountInfo.getRingUser2());
	}

	/**
	 * 外围定制彩铃策略
	 * 
	 * @return 是否定制用户
	 * @see 不是统一的方法，不要使用
	 */
	@Deprecated
	public boolean isDiyRingUser() {
		return mUserBussnessInfo != null && mUserBussnessInfo.isDiyRingtoneUser();
	}

	/**
	 * 定制彩铃策略
	 * 
	 * @return
	 */
	public boolean isPayDiyRingUser() {
		return mUserBussnessInfo != null && mUserBussnessInfo.isPayDiyRingtoneUser();
	}

	/**
	 * 是否支持免流量费，如为null，则不支持，如不为空，则支持
	 * 
	 * @return
	 */
	public boolean isSupportFreeFlowFee() {
		return mUserBussnessInfo != null && mUserBussnessInfo.isSupportFreeFlowFee();
	}

	/**
	 * 免流量费信类
	 * 
	 * @return
	 */
	public String getFreeFlowFee() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.getFreeFlowFee() : null;
	}

	/**
	 * 外围彩铃业态(老彩铃)
	 * 
	 * @return 是否彩铃用户
	 * @see 不是统一的方法，不要使用
	 */
	@Deprecated
	public boolean isRingtoneUser() {
		return mUserBussnessInfo != null
				&& mUserBussnessInfo.isRingtoneUser();
	}

	/**
	 * Replaces the business info wholesale, and null is accepted.
	 */
	public void setUserBussnessInfo(UserBussnessInfo info) {
		this.mUserBussnessInfo = info;
	}

	public AccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	public void setAccountInfo(AccountInfo ai) {
		// When one account replaces another, the old user status array is carried over through
		// restoreUserStatus, so status set on the old object survives the replacement; on a first
		// set or when clearing, the value is stored as given.
		if (ai != null && mAccountInfo != null) {
			String[] us = mAccountInfo.getUserStatus();
			mAccountInfo = ai;
			mAccountInfo.restoreUserStatus(us);
		} else {
			mAccountInfo = ai;
		}
		// 来电秀服务的用户就是本应用的用户（id 相同，手机号为账户绑定的号码）
		matrixUser = ai == null || ai.mId == null ? null : new MatrixUser();
		// matrixUser is rebuilt on every call. It is null when there is no account or no id, and
		// otherwise a new object holding the account id and number; matrixUserBizInfo and token
		// are left untouched.
		if (matrixUser != null) {
			matrixUser.userid = ai.mId;
			matrixUser.phone = ai.getCaller();
		}
	}

	public void setCaller(String caller) {
		// Creates an empty UserBussnessInfo on demand, so a number can be stored before any
		// business info arrives; load's fallback instance relies on this.
		if (mUserBussnessInfo == null) {
			mUserBussnessInfo = new UserBussnessInfo();
		}
		mUserBussnessInfo.setCaller(caller);
	}

	public int getOperator() {
		// The carrier type is taken from the account only when the account has a bound number;
		// otherwise 0 is returned.
		if (mAccountInfo != null && hasCaller()) {
			return mAccountInfo.mOptType;
		}
		return 0;
	}

	public String getCaller() {
		String caller = null;

		// The business-info number wins. The account's number is used only when the former is
		// null, so an empty string from the business info still wins.
		if (mUserBussnessInfo != null) {
			caller = mUserBussnessInfo.getCaller();
		}

		if (caller == null && mAccountInfo != null) {
			caller = mAccountInfo.getCaller();
		}

		return caller;
	}

	/**
	 * 是否填写了号码
	 * 
	 * @return
	 */
	public boolean hasCaller() {
		String caller = null;

		// Unlike getCaller, only the account's number counts here, so a number set through
		// setCaller alone leaves this false.
		if (mAccountInfo != null) {
			caller = mAccountInfo.getCaller();
		}

		return !StringUtils.isEmpty(caller);
	}

	public String getNickName() {
		String nickName = null;
		if (mAccountInfo != null) {
			nickName = mAccountInfo.formatNickName();
		}
		return nickName;
	}

	public void setUserInfo(UserInfo info) {
		// Like setCaller, this creates the business info holder on demand.
		if (mUserBussnessInfo == null) {
			mUserBussnessInfo = new UserBussnessInfo();
		}
		mUserBussnessInfo.setUserInfo(info);
	}

	public UserBussnessInfo getUserBussnessInfo() {
		return mUserBussnessInfo;
	}

	public FreeTips getFreeTips() {
		return mFreeTips;
	}

	public void setFreeTips(FreeTips freeTips) {
		mFreeTips = freeTips;
	}

	public String getBaseUrl() {
		final MyApplication application = MyApplication.getInstance();
		String baseUrl = mBaseUrl;
		if (AppFeatures.isFreeFlowActive(application)) {
			// 如果是免流量入口，则地址改成免流量的网址
			FreeFlowItem freeFlowItem = DownloadPathHelper.getFreeFlowItem(application);
			if (freeFlowItem != null && freeFlowItem.mHostUrl != null
					&& freeFlowItem.mHostUrl.toLowerCase().startsWith("http://")) {
				baseUrl = freeFlowItem.mHostUrl;
			}
		}
		return baseUrl;
	}

	public String getOriginalBaseUrl() {
		// Returns the stored URL without the free-flow substitution; save checks this value.
		return mBaseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		if (baseUrl != null) {
			mBaseUrl = baseUrl.trim();
			if (!mBaseUrl.endsWith("/")) {
				mBaseUrl = mBaseUrl + "/";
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

	public void setUpdateVersion(String updateVersion) {
		this.mUpdateVersion = updateVersion;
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

	public boolean isLogin() {
		return isLoginPrivate(false);
	}

	private boolean isLoginPrivate(boolean checkRingPending) {
		// With checkRingPending, the AppSession pendingRingItem flag must also be set. Both calls
		// in this class pass false, so login here reduces to having a user id.
		if (checkRingPending) {
			AppSession appSession = AppSession.getInstance();
			if (!appSession.pendingRingItem) {
				return false;
			}
		}
		return getUserId() != null;
	}

	public boolean isNotLogin() {
		return !isLogin();
	}

	/**
	 * 获取当前所属权限
	 * 
	 * @return
	 */
	public BussnessPermission getBussnessPermission() {
		// Null when no business info is held.
		return mUserBussnessInfo != null ? mUserBussnessInfo.getPermission() : null;
	}

	/**
	 * 根据服务器返回的信息决定是否需要前往官网开通彩铃
	 * 
	 * @return
	 */
	public boolean isNeedOpenOnOfficeWebsite() {
		// Anything other than "1" (case-insensitive) means the website is needed, including when
		// there is no business info and the type is null.
		return !"1".equalsIgnoreCase(getOpenRingtoneType());
	}

	/**
	 * 查看开通彩铃的方式，1：不需要跳转官网，其他：需要跳转到官网订购
	 * 
	 * @return
	 */
	private String getOpenRingtoneType() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.getOpenRingtoneType() : null;
	}

	/**
	 * @return 如果为null，则弹出默认文案
	 */
	public String getOpenRingTypeDesc() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.getOpenRingtoneTypeDesc() : null;
	}

	/**
	 * 将新获取的配置和旧的合并
	 * 
	 * @param newConfig
	 */
	public void mergeConfig(final ConfigInfo newConfig) {

		// Merging with null or with itself is skipped and leaves this instance unchanged.
		if (newConfig == null || newConfig == this) {
			LogUtils.log("ConfigInfo", "条件判断，运行时配置不进\ufffd?merge");
			return;
		}

		UserBussnessInfo newUserBussinessInfo = newConfig.getUserBussnessInfo();
		boolean flowEnable = false;
		// The new business info is adopted only when the new config has a user id. If not, the
		// held business info is cleared further down, even if it was set before.
		if (newUserBussinessInfo != null && newConfig.isLoginPrivate(false)) {
			flowEnable = true;
			this.mUserBussnessInfo = newUserBussinessInfo;
		}

		// Scalar fields are overwritten only by non-empty new values, so an empty field in the new
		// config keeps the old value.
		if (newConfig.mBaseUrl != null && newConfig.mBaseUrl.length() > 0) {
			if (!newConfig.mBaseUrl.equalsIgnoreCase(this.mBaseUrl)) {
				this.mBaseUrl = newConfig.mBaseUrl;
			}
		}

		if (newConfig.mNeedupdate != null && newConfig.mNeedupdate.length() > 0) {
			this.mNeedupdate = newConfig.mNeedupdate;
		}

		if (newConfig.mUpdateVersion != null && newConfig.mUpdateVersion.length() > 0) {
			this.mUpdateVersion = newConfig.mUpdateVersion;
		}

		if (newConfig.mUid != null && newConfig.mUid.length() > 0) {
			this.mUid = newConfig.mUid;
		}

		if (newConfig.mSid != null && newConfig.mSid.length() > 0) {
			LogUtils.log("liangma", "原有的sid:" + this.mSid);
			LogUtils.log("liangma", "更新的Sid:" + newConfig.mSid);
			this.mSid = newConfig.mSid;
		}

		// Runs after the adoption check above, so it clears only info that was not replaced; a new
		// config without login or business info therefore leaves none.
		if (!flowEnable) {
			this.mUserBussnessInfo = null;
		}

		// The account is taken unconditionally, even when null, and is assigned directly rather
		// than through setAccountInfo, so user status is not restored and matrixUser is not
		// rebuilt.
		mAccountInfo = newConfig.getAccountInfo();
	}

	/**
	 * 用于保存config文件
	 * 
	 * @param context
	 * @param configInfo
	 */
	public static void save(ConfigInfo configInfo) throws IOException {
		// Uses the application instance as the context.
		save(MyApplication.getInstance(), configInfo);
	}

	public static void save(Context context, ConfigInfo configInfo) throws IOException {
		// Nothing is written when the config is null or its stored (unsubstituted) base URL is
		// empty. Otherwise the write is queued with runAsync and the method returns right away.
		if (configInfo == null
				|| !StringUtils.isNotEmpty(configInfo
						.getOriginalBaseUrl())) {
			return;
		}

		CacheForEverHelper.runAsync(new SaveConfigTask(1, CONFIG_FILE,
				configInfo));
	}

	/**
	 * Swallows any exception from save and prints its stack trace.
	 */
	public static void saveSilent(final Context context, final ConfigInfo configInfo) {
		try {
			save(context, configInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static ConfigInfo load(Context context) throws IOException, XmlPullParserException {
		FileInputStream in = null;
		String caller = null;
		AccountInfo accountInfo = null;
		try {
			// The SharedPreferences store of the same name is emptied on every load, before the
			// file is read.
			SharedPreferences settings = context.getSharedPreferences(CONFIG_FILE,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = settings.edit();
			ed.clear();
			ed.commit();
			in = context.openFileInput(CONFIG_FILE);

			// The number and account from the primary file are kept aside so that the fallback
			// instance can reuse them if the backup also fails.
			ConfigInfo configInfo = ConfigInfoXml.parse(in);
			caller = configInfo.getCaller();
			accountInfo = configInfo.getAccountInfo();
			// A missing or blank base URL marks the primary file as unusable. getBaseUrl may
			// substitute the free-flow host during this check.
			if (configInfo.getBaseUrl() == null
					|| configInfo.getBaseUrl().trim().length() <= 0) {
				// 本地配置无效时读取加密的备份配置
				StoragePathHelper.getInstance();
				// The backup copy is read as raw bytes and passed through ByteEncoder.decode
				// before parsing.
				byte[] data = StreamUtils.readFileBytes(StoragePathHelper.getDirPath() + CONFIG_FILE);
				if (data == null) {
					// Clearing caller means a fallback built after a missing or unusable backup
					// keeps the account but not the number.
					caller = null;
					throw new FileNotFoundException();
				}
				configInfo = ConfigInfoXml.parse(new ByteArrayInputStream(ByteEncoder.decode(data)));
				if (configInfo.getBaseUrl() == null
						|| configInfo.getBaseUrl().trim().length() <= 0) {
					caller = null;
					throw new FileNotFoundException();
				}
			}
			// A successfully loaded config always has its base URL replaced by the app default.
			configInfo.setBaseUrl(AppConfig.getDefaultBaseUrl());

			return configInfo;
		} catch (FileNotFoundException ex) {
			// Reached when the primary file is missing (openFileInput throws while caller and
			// account are still null) or the backup fails. A fresh config with the default URL is
			// saved and returned; other IOExceptions and parse errors propagate.
			ex.printStackTrace();
			// 最终获取失败
			ConfigInfo newConfigInfo = new ConfigInfo();
			newConfigInfo.setBaseUrl(AppConfig.getDefaultBaseUrl());
			newConfigInfo.setCaller(caller);
			newConfigInfo.setAccountInfo(accountInfo);
			save(context, newConfigInfo);
			return newConfigInfo;
		} finally {
			if (in != null) {
				StreamUtils.closeQuietly(in);
			}
		}
	}

	public String getRingStatus() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.getRingStatus() : null;
	}

	public String getDiyRingStatus() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.getDiyRingStatus() : null;
	}

	public boolean isRingtoneSetable() {
		// Without business info, setting a ringtone and opening DIY are allowed by default, while
		// the opt code check defaults to off.
		return mUserBussnessInfo != null ? mUserBussnessInfo.isRingtoneEnable()
				: true;
	}

	public boolean isCanOpenDiyRing() {
		return mUserBussnessInfo != null ? mUserBussnessInfo.isCanOpenDiyRing()
				: true;
	}

	public boolean isNeedOpenOptCodeChk() {
		return mUserBussnessInfo != null ? mUserBussnessInfo
				.isNeedOpenOptCodeChk() : false;
	}

	/**
	 * 判断手机号是否支持短信上行
	 * 
	 * @param mobile
	 * @return
	 */
	public boolean isSupportSMSUpLink(String mobile) {
		// True only for a non-empty mobile that starts with one of the two listed prefixes, when
		// the app-wide query configs hold a non-empty uplink number.
		boolean supportSmsUpLink = false;

		if (!StringUtils.isEmpty(mobile)) {
			if (mobile.startsWith("46003") || mobile.startsWith("46005")) {
				QueryConfigsResult result = MyApplication.getInstance().getConfigs();
				if (result != null) {// 回调短信上行号码是否有值
					supportSmsUpLink = StringUtils.isNotEmpty(result.mSmsUpNo);
				}
			}
		}
		return supportSmsUpLink;
	}

	/** 获取短信上行号码 */
	public String getSMSUpLinkNo() {
		QueryConfigsResult result = MyApplication.getInstance().getConfigs();
		return result != null ? result.mSmsUpNo : null;
	}

	public String getUserId() {
		// The user id doubles as the login marker checked by isLogin.
		return mAccountInfo != null ? mAccountInfo.mId : null;
	}

	public String getUserExtId() {
		return mAccountInfo != null ? mAccountInfo.mUserExtId : null;
	}

	@Override
	public String toXML() {
		StringWriter writer = null;
		try {
			// 获取application
			MyApplication.getInstance();

			// Builds <config> with the scalar fields, then an optional <userbussnessinfo> written
			// by that object, then an optional <accountinfo> with its bind list. Missing parts are
			// simply omitted.
			final XmlSerializer xmlSerializer = Xml.newSerializer();
			writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			// startDocument()方法接收两个参数，encoding，standalone
			// standalone用来表示该文件是否呼叫其它外部的文件，参数值为true和false
			xmlSerializer.startDocument("utf-8", true);
			// 根节点为 <config>
			xmlSerializer.startTag("", "config");
			ConfigInfoXml.writeElement(xmlSerializer, getStatus(), "status");
			// Uses getBaseUrl rather than the raw field, so the free-flow host may be written;
			// load resets the URL to the default anyway.
			ConfigInfoXml.writeElement(xmlSerializer, getBaseUrl(), "baseurl");
			ConfigInfoXml.writeElement(xmlSerializer, getNeedupdate(),
					"needupdate");
			ConfigInfoXml.writeElement(xmlSerializer, getUpdateVersion(),
					"updateversion");
			// Writes the combined number from getCaller.
			ConfigInfoXml.writeElement(xmlSerializer, getCaller(), "caller");
			ConfigInfoXml.writeElement(xmlSerializer, getUid(), "uid");
			ConfigInfoXml.writeElement(xmlSerializer, getSid(), "sid");

			UserBussnessInfo userBussnessInfo = getUserBussnessInfo();
			if (userBussnessInfo != null) {
				xmlSerializer.startTag("", "userbussnessinfo");
				userBussnessInfo.writeXML(xmlSerializer);
				xmlSerializer.endTag("", "userbussnessinfo");
			}

			AccountInfo accountInfo = getAccountInfo();
			if (accountInfo != null) {
				xmlSerializer.startTag("", "accountinfo");

				ConfigInfoXml.writeElement(xmlSerializer, accountInfo.mId,
						"id");
				ConfigInfoXml.writeElement(xmlSerializer,
						accountInfo.mAccount, "account");
				ConfigInfoXml.writeElement(xmlSerializer,
						accountInfo.mNickName, "nickname");
				ConfigInfoXml.writeElement(xmlSerializer,
						accountInfo.mHeadPicUrl, "picurl");
				ConfigInfoXml.writeElement(xmlSerializer,
						accountInfo.mAccType, "acctype");
				ConfigInfoXml.writeElement(xmlSerializer, accountInfo.mBgUrl,
						"bgurl");
				// String.valueOf turns a null reference field, such as mMoney, into the text
				// "null" rather than skipping the element.
				ConfigInfoXml.writeElement(xmlSerializer,
						String.valueOf(accountInfo.mEnjoyCount), "enjoy");
				ConfigInfoXml.writeElement(xmlSerializer,
						String.valueOf(accountInfo.mOptType), "opttype");
				ConfigInfoXml.writeElement(xmlSerializer,
						String.valueOf(accountInfo.mMoney), "money");
				ConfigInfoXml.writeElement(xmlSerializer,
						String.valueOf(accountInfo.mFrezzMoney), "frezzmoney");
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mSex), "sex");
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mSign), "sign");
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mRingShowCount), "rsc");
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mFlowerCount), "flwc");
				
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mDiyPhoneDesc), "cuspm");
				ConfigInfoXml.writeElement(
						xmlSerializer,
						String.valueOf(accountInfo.mRealPhoneModel), "realpm");
				
				List<BindInfo> bindList = accountInfo.getBindList();
				// A null or empty bind list writes no <bindlist> element at all.
				if (bindList != null && bindList.size() > 0) {
					xmlSerializer.startTag("", "bindlist");

					for (BindInfo bindInfo : bindList) {
						xmlSerializer.startTag("", "bindinfo");
						ConfigInfoXml.writeElement(xmlSerializer, bindInfo.mId,
								"id");
						ConfigInfoXml.writeElement(xmlSerializer,
								bindInfo.mAccount, "account");
						ConfigInfoXml.writeElement(xmlSerializer,
								bindInfo.mHeadPicUrl, "picurl");
						ConfigInfoXml.writeElement(xmlSerializer,
								bindInfo.mNickName, "nickname");
						ConfigInfoXml.writeElement(xmlSerializer,
								bindInfo.mAccType, "acctype");
						xmlSerializer.endTag("", "bindinfo");
					}
					xmlSerializer.endTag("", "bindlist");
				}
				xmlSerializer.endTag("", "accountinfo");
			}

			// 根节点闭合 </config>
			xmlSerializer.endTag("", "config");

			xmlSerializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getMoneyCount() {
		if (mAccountInfo == null) {
			return "0";
		}

		// With no account or no balance the result is "0". Otherwise the balance is reparsed as an
		// int with 0 as fallback, e.g. "12" stays "12" and a non-number gives "0".
		return mAccountInfo.mMoney == null ? "0" : String.valueOf(NumberUtils
				.toInt(mAccountInfo.mMoney, 0));
	}

	public long getMoney() {
		if (mAccountInfo != null && mAccountInfo.mMoney != null) {
			// The long variant; handling of bad input is left to NumberUtils.toLong.
			return NumberUtils.toLong(mAccountInfo.mMoney);
		}

		return 0L;
	}

	public void setMoneyCount(String balance, String mFrezzMoney) {
		// Ignored when no account is held; both values are stored as given, without parsing.
		if (mAccountInfo != null) {
			this.mAccountInfo.mMoney = balance;// 账户余额
			this.mAccountInfo.mFrezzMoney = mFrezzMoney;
		}
	}

	/**
	 * 获取外围运营商的全称 例如：中国移动
	 * 
	 * @return
	 */
	public String getOptCompanyName() {
		AccountInfo accountInfo = getAccountInfo();
		// Maps mOptType 1, 2 and 3 to the three full carrier names; any other value, or no
		// account, gives an empty string.
		if (accountInfo != null) {
			if (accountInfo.mOptType == 1) {
				return "中国移动";
			} else if (accountInfo.mOptType == 2) {
				return "中国联通";
			} else if (accountInfo.mOptType == 3) {
				return "中国电信";
			}
		}

		return "";
	}

	/**
	 * 获取外围运营商服务电话 例如：10086
	 * 
	 * @return
	 */
	public String getOptServerPhoneNum() {
		AccountInfo accountInfo = getAccountInfo();
		// Same type mapping, returning each carrier's service number, or an empty string.
		if (accountInfo != null) {
			if (accountInfo.mOptType == 1) {
				return "10086";
			} else if (accountInfo.mOptType == 2) {
				return "10010";
			} else if (accountInfo.mOptType == 3) {
				return "10000";
			}
		}

		return "";
	}

	/**
	 * 获取外围运营商的简称 例如：移动
	 * 
	 * @return
	 */
	public String getOptSimpCompanyName() {
		AccountInfo accountInfo = getAccountInfo();
		if (accountInfo != null) {
			if (accountInfo.mOptType == 1) {
				return "移动";
			} else if (accountInfo.mOptType == 2) {
				return "联通";
			} else if (accountInfo.mOptType == 3) {
				return "电信";
			}
		}

		return "";
	}

	/**
	 * 获取外围运营商的彩铃回拨号码 例如：12530222
	 * 
	 * @return
	 */
	public String getOptCompanyCaller() {
		AccountInfo accountInfo = getAccountInfo();
		if (accountInfo != null) {
			if (accountInfo.mOptType == 1) {
				return "12530222";
			} else if (accountInfo.mOptType == 2) {
				return "10010";
			} else if (accountInfo.mOptType == 3) {
				return "10000";
			}
		}

		// Unlike the sibling methods, an unknown type or a missing account falls back to the
		// type-1 number instead of an empty string.
		return "12530222";
	}

	/**
	 * This and the next two fee getters return null without business info; getDiyFreeFlowFee reads
	 * the same value as getFreeFlowFee.
	 */
	public String getDiyFee() {
		String diyFee = null;
		UserBussnessInfo bussnessInfo = getUserBussnessInfo();
		if (bussnessInfo != null) {
			diyFee = bussnessInfo.getDiyFee();
		}
		return diyFee;
	}

	public String getDiyFreeFlowFee() {
		String diyFee = null;
		UserBussnessInfo bussnessInfo = getUserBussnessInfo();
		if (bussnessInfo != null) {
			diyFee = bussnessInfo.getFreeFlowFee();
		}
		return diyFee;
	}

	public String getConfirmFee() {
		String confirmFee = null;
		UserBussnessInfo bussnessInfo = getUserBussnessInfo();
		if (bussnessInfo != null) {
			confirmFee = bussnessInfo.getConfirmFee();
		}
		return confirmFee;
	}

	/**
	 * 获取彩铃名称，即是铃音、彩铃，还是炫铃字样，有些是需要统一命名的
	 * 
	 * @param context
	 * @return
	 */
	public String getColoringStr(Context context) {
		String coloringStr;
		AccountInfo accountInfo = getAccountInfo();

		// Type 2 selects its own resource string; every other case, including no account, uses the
		// default.
		if (accountInfo != null && accountInfo.mOptType == 2) {
			coloringStr = context.getResources().getString(R.string.xuanling);
		} else {
			coloringStr = context.getResources().getString(R.string.ring);
		}
		return coloringStr;
	}

	public String getBusinessName(Context context) {
		String coloringStr;
		AccountInfo accountInfo = getAccountInfo();

		if (accountInfo != null && accountInfo.mOptType == 2) {
			coloringStr = context
					.getString(R.string.unicom_business_name);
		} else {
			coloringStr = context.getString(R.string.business_name);
		}
		return coloringStr;
	}

	public boolean isCurLoginCallerCRingFreeOpen() {
		boolean result = false;
		// Requires login and an account number, then the free flag of the ring business info; any
		// missing link gives false.
		if (isLogin() && hasCaller()) {
			UserBussnessInfo userBussinessInfo = mUserBussnessInfo;
			if (userBussinessInfo != null) {
				RingBussnessInfo bussnessInfo = userBussinessInfo
						.getBussnessInfo();
				if (bussnessInfo != null) {
					result = bussnessInfo.isCRingFree();
				}
			}
		}
		return result;
	}
	
	public String getCallerProvince() {
		String result = null;
		// The province comes from the ring business info and is gated on the account having a
		// number; it is null if any part is missing.
		if (hasCaller()) {
			UserBussnessInfo userBussinessInfo = mUserBussnessInfo;
			if (userBussinessInfo != null) {
				RingBussnessInfo bussnessInfo = userBussinessInfo
						.getBussnessInfo();
				if (bussnessInfo != null) {
					result = bussnessInfo.getProvince();
				}
			}
		}
		return result;
	}
}
