/*
 * Models a user account that has one primary login (the inherited BindInfo fields) plus a list of
 * further bound logins in mBindList. Instances are filled from a JSON object, from an XML stream
 * through parse, or copied from a BindInfo or an AuthorItem. Most lookups check the primary
 * login's type first, then walk mBindList in order and return the first match or null. Two private
 * status strings, for the ring status and the DIY ring status, start at "-1" to mean not yet
 * known. The setters trim and store these statuses, and when a status is "1" they reset a
 * per-caller task flag in the persistent cache.
 */
package com.iflytek.http.protocol.querydymlist;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountInfo extends BindInfo {

	private static final long serialVersionUID = -1963593261017915679L;

	/** 用户总余额 */
	public String mMoney;
	/** 用户冻结金额 */
	public String mFrezzMoney;

	/**
	 * Numeric account kinds; setOptType only ever yields one of these four values, with 0 for
	 * anything it does not recognise.
	 */
	public static final int UNKNOWN = 0;
	public static final int MOBILE = 1;
	public static final int UNICOM = 2;
	public static final int TELECOM = 3;

	/**
	 * Bound logins other than the primary one, kept in the order received; lookups iterate it with
	 * no null check, so it must stay non-null, including after setBindList.
	 */
	public List<BindInfo> mBindList = new ArrayList<BindInfo>();
	/**
	 * H5的token
	 */
	public String mH5Token;
	/**
	 * token过期时间
	 */
	public long mExpireTime;
	/**
	 * 背景图片
	 */
	public String mBgUrl;
	/** 点赞数量 */
	public int mEnjoyCount;

	/**
	 * 用户账户类型，取值0~3
	 */
	public int mOptType = 0;

	/**
	 * 签名
	 */
	public String mSign = "";

	/**
	 * 性别
	 */
	public String mSex = "";

	/**
	 * Filled from the usextid tag, by the AuthorItem constructor or by setUserExtId.
	 */
	public String mUserExtId;

	/**
	 * Parses the string mEnjoyMvCount on each call; null or empty gives 0 without parsing, and
	 * other text goes through NumberUtils.toInt with 0 as the fallback.
	 */
	public int getEnjoyMvCount() {
		if (StringUtils.isNotEmpty(mEnjoyMvCount)) {
			return NumberUtils.toInt(mEnjoyMvCount, 0);
		}
		return 0;
	}

	/**
	 * 获取真实手机型号，未下发时取本机型号
	 * 
	 * @return 手机型号
	 */
	public String getRealPhoneModel() {
		// Only when mRealPhoneModel is null or empty does this fall back to the model that
		// AppConfig reports for the local device.
		if (StringUtils.isNotEmpty(mRealPhoneModel)) {
			return this.mRealPhoneModel;
		} else {
			AppConfig.init();
			return AppConfig.getPhoneModel();
		}
	}

	/**
	 * Kept private so they change only through the setters, clearUserStatus and restoreUserStatus;
	 * "-1" is the never-set marker that isNotGetDiyringStatus and isUserRingStatusValid test for.
	 */
	private String mUserRingStatus = "-1";
	private String mUserDiyStatus = "-1";

	/**
	 * 获取用户彩铃、个性化彩铃状态
	 * 
	 * @return String[]
	 *         :[0]彩铃状态,[1]个性化彩铃状态(-1为默认值,没设置过状态,1是彩铃用户)
	 */
	public String[] getUserStatus() {
		// Returns a new two-element snapshot that restoreUserStatus can later put back.
		return new String[] { mUserRingStatus, mUserDiyStatus };
	}

	/**
	 * 恢复彩铃、个性化彩铃状态
	 * 
	 * @param strings
	 *            :[0]彩铃状态,[1]个性化彩铃状态(-1为默认值,没设置过状态,1是彩铃用户)
	 */
	public void restoreUserStatus(String[] strings) {
		// Expects at least two elements, in the order getUserStatus produces them, or it throws
		// ArrayIndexOutOfBoundsException; the values are stored as given, without the trimming the
		// setters apply.
		mUserRingStatus = strings[0];
		mUserDiyStatus = strings[1];
	}

	/**
	 * 清除用户详细状态
	 */
	public void clearUserStatus() {
		mUserRingStatus = "-1";
		mUserDiyStatus = "-1";
	}

	/**
	 * 铃声彩铃个数
	 */
	public int mRingShowCount = 0;
	/**
	 * 评论里鲜花个数
	 */
	public int mFlowerCount = 0;

	/**
	 * 用户的手机型号描述
	 */
	public String mDiyPhoneDesc = "";

	/**
	 * 真实手机型号
	 */
	public String mRealPhoneModel = "";
	/**
	 * 点过赞的mv总数
	 */
	public String mEnjoyMvCount;

	/**
	 * 获取昵称，自身没有时取绑定账号中的昵称
	 */
	@Override
	public String formatNickName() {

		// The primary nickname wins. Only when it is null are the bound logins asked, in list
		// order, and the first non-null answer is returned, so an empty string still counts as
		// found. Example: primary null and binds [null, "a", "b"] give "a"; null everywhere gives
		// null.
		String ret = null;
		ret = super.formatNickName();
		if (ret == null) {
			List<BindInfo> bindLst = mBindList;
			for (int i = 0, size = bindLst.size(); i < size; i++) {
				final BindInfo bindInfo = bindLst.get(i);
				ret = bindInfo.formatNickName();
				if (ret != null)
					break;
			}
		}
		return ret;

	}

	/**
	 * 获取性别
	 */
	public Gender getGender() {
		// mSex must exactly equal a Gender value; the default "" or any unknown text gives
		// Gender.None.
		if (Gender.Male.value.equals(mSex)) {
			return Gender.Male;
		} else if (Gender.Female.value.equals(mSex)) {
			return Gender.Female;
		}
		return Gender.None;
	}

	public String getSign() {
		return mSign;
	}

	public void setSign(String mSign) {
		this.mSign = mSign;
	}

	public void setEnjoyCount(String eJoyCount) {
		// Integer.parseInt throws on null, blank or non-numeric text such as "12a", and each such
		// failure sets mEnjoyCount to 0.
		try {
			mEnjoyCount = Integer.parseInt(eJoyCount);
		} catch (Exception ex) {
			mEnjoyCount = 0;
		}
	}

	public void setOptType(String optType) {
		// Expects a non-null string; "1", "2" and "3" map to the matching number, and anything
		// else, e.g. "7" or "", maps to 0.
		if (optType.equalsIgnoreCase("1")) {
			mOptType = 1;
		} else if (optType.equalsIgnoreCase("2")) {
			mOptType = 2;
		} else if (optType.equalsIgnoreCase("3")) {
			mOptType = 3;
		} else {
			mOptType = 0;
		}
	}

	public AccountInfo() {
	}

	public AccountInfo(JSONObject object) {
		// Each field is set only when its key is present, so absent keys keep the field defaults.
		if (object.containsKey("id")) {
			mId = object.getString("id");
		}
		if (object.containsKey("account")) {
			mAccount = object.getString("account");
		}
		if (object.containsKey("nickname")) {
			mNickName = object.getString("nickname");
		}
		if (object.containsKey("picurl")) {
			mHeadPicUrl = object.getString("picurl");
		}
		if (object.containsKey("acctype")) {
			mAccType = object.getString("acctype");
		}
		if (object.containsKey("bgurl")) {
			mBgUrl = object.getString("bgurl");
		}
		if (object.containsKey("usertype")) {
			mUserType = object.getString("usertype");
		}
		if (object.containsKey("bindlist")) {
			// Each bindlist element is cast to JSONObject and appended after any entries already
			// in mBindList.
			for (Object item : object.getJSONArray("bindlist")) {
				addBindList(new BindInfo((JSONObject) item));
			}
		}
		if (object.containsKey("enjoy")) {
			mEnjoyCount = NumberUtils.toInt(object.getString("enjoy"), 0);
		}
		if (object.containsKey("opttype")) {
			// Unlike the XML path, this does not go through setOptType, so the value is not mapped
			// onto 0–3 here.
			mOptType = NumberUtils.toInt(object.getString("opttype"), 0);
		}
	}

	public AccountInfo(BindInfo bind) {
		// Copies only the five identity fields; mUserType, the bound list contents and every other
		// field keep their defaults.
		this.mId = bind.mId;
		this.mAccount = bind.mAccount;
		this.mAccType = bind.mAccType;
		this.mHeadPicUrl = bind.mHeadPicUrl;
		this.mNickName = bind.mNickName;
	}

	public AccountInfo(AuthorItem item) {
		// A null item yields an account with every field at its default.
		if (item != null) {
			this.mId = item.mUserId;
			this.mNickName = item.mUserName;
			this.mHeadPicUrl = item.mUserPic;
			this.mUserExtId = item.mUserExtId;
		}
	}

	/**
	 * 真账号里面是否有微信
	 */
	public boolean isWxExist() {
		// The primary login counts too, so the bound list is searched only when the primary login
		// is of another type.
		if (isWx()) {
			return true;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isWx()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 真账号里面是否有腾讯微博
	 */
	public boolean isTencentExist() {
		if (isTencent()) {
			return true;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isTencent()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 真账号里面是否有手机号码
	 */
	public boolean isPhoneNumExist() {
		if (isPhoneNumber()) {
			return true;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isPhoneNumber()) {
				return true;
			}
		}
		return false;
	}

	public String getUserExtId() {
		return mUserExtId;
	}

	/**
	 * May return this account itself when its primary login passes isTencent; otherwise returns
	 * the first matching bound login, or null.
	 */
	public BindInfo getTencentInfo() {
		if (isTencent())
			return this;

		for (BindInfo bindInfo : mBindList) {
			if (bindInfo.isTencent())
				return bindInfo;
		}
		return null;
	}

	public boolean isSinaExist() {
		if (isSina()) {
			return true;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isSina()) {
				return true;
			}
		}
		return false;
	}

	public boolean isQQExist() {
		if (isQQ()) {
			return true;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isQQ()) {
				return true;
			}
		}
		return false;
	}

	public BindInfo getSinaInfo() {
		if (isSina())
			return this;

		for (BindInfo bindInfo : mBindList) {
			if (bindInfo.isSina())
				return bindInfo;
		}
		return null;
	}

	/**
	 * Returns the account string of the phone-number login, checking the primary login first and
	 * then the first bound match; null when no login is of that type, so it always agrees with
	 * getCallerInfo().mAccount.
	 */
	public String getCaller() {

		if (isPhoneNumber()) {
			return mAccount;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isPhoneNumber()) {
				return bindInfo.mAccount;
			}
		}
		return null;
	}

	/**
	 * Same search order as getCaller, but it returns the login object, which may be this account
	 * itself.
	 */
	public BindInfo getCallerInfo() {

		if (isPhoneNumber()) {
			return this;
		}
		final List<BindInfo> bindLst = mBindList;
		for (BindInfo bindInfo : bindLst) {
			if (bindInfo.isPhoneNumber()) {
				return bindInfo;
			}
		}
		return null;
	}

	public BindInfo getQQInfo() {
		if (isQQ())
			return this;

		for (BindInfo bindInfo : mBindList) {
			if (bindInfo.isQQ())
				return bindInfo;
		}
		return null;
	}

	public BindInfo getWxInfo() {
		if (isWx())
			return this;

		for (BindInfo bindInfo : mBindList) {
			if (bindInfo.isWx())
				return bindInfo;
		}
		return null;
	}

	public BindInfo getXiaomiInfo() {
		if (isXiaomi())
			return this;

		for (BindInfo bindInfo : mBindList) {
			if (bindInfo.isXiaomi())
				return bindInfo;
		}
		return null;
	}

	/**
	 * Unlike getCallerInfo, this searches only mBindList and ignores the primary login, so it
	 * returns null when the only phone login is the primary one.
	 */
	public BindInfo getBindCallerInfo() {
		List<BindInfo> bindLst = mBindList;
		for (int i = 0, size = bindLst.size(); i < size; i++) {
			final BindInfo bindInfo = bindLst.get(i);
			if (bindInfo.isPhoneNumber()) {
				return bindInfo;
			}
		}
		return null;
	}

	public BindInfo getBindTencentInfo() {
		List<BindInfo> bindLst = mBindList;
		for (int i = 0, size = bindLst.size(); i < size; i++) {
			final BindInfo bindInfo = bindLst.get(i);
			if (bindInfo.isTencent()) {
				return bindInfo;
			}
		}
		return null;
	}

	public BindInfo getBindSinaInfo() {
		List<BindInfo> bindLst = mBindList;
		for (int i = 0, size = bindLst.size(); i < size; i++) {
			final BindInfo bindInfo = bindLst.get(i);
			if (bindInfo.isSina()) {
				return bindInfo;
			}
		}
		return null;
	}

	/**
	 * Gives the primary account when it passes isSina, else the account of the first bound match
	 * from getBindSinaInfo, else null.
	 */
	public String getSinaAccount() {
		if (isSina())
			return mAccount;

		BindInfo info = getBindSinaInfo();
		return (info != null) ? info.mAccount : null;
	}

	public String getTencentAccount() {
		if (isTencent())
			return mAccount;

		BindInfo info = getBindTencentInfo();
		return (info != null) ? info.mAccount : null;
	}

	public String getQQAccount() {
		if (isQQ())
			return mAccount;

		BindInfo info = getBindQQInfo();
		return (info != null) ? info.mAccount : null;
	}

	public BindInfo getBindQQInfo() {
		List<BindInfo> bindLst = mBindList;
		for (int i = 0, size = bindLst.size(); i < size; i++) {
			final BindInfo bindInfo = bindLst.get(i);
			if (bindInfo.isQQ()) {
				return bindInfo;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so changes made through it change this account.
	 */
	public List<BindInfo> getBindList() {
		return mBindList;
	}

	public void setBindList(List<BindInfo> mBindList) {
		this.mBindList = mBindList;
	}

	/**
	 * Appends without a duplicate check, so the same login can appear twice.
	 */
	public void addBindList(BindInfo bindInfo) {
		mBindList.add(bindInfo);
	}

	public String getBgUrl() {
		return mBgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.mBgUrl = bgUrl;
	}

	public static AccountInfo parse(XmlPullParser xmlParser, String endTagName)
			throws IOException, XmlPullParserException {
		// Parsing starts at the parser's current event, so the caller must position the parser at
		// this element's opening tag; events without a name, such as text, are skipped.
		AccountInfo info = new AccountInfo();
		int event = xmlParser.getEventType();
		String nodeName;
		while (event != XmlPullParser.END_DOCUMENT) {
			nodeName = xmlParser.getName();
			if (nodeName == null) {
				event = xmlParser.next();
				continue;
			}

			switch (event) {
			case XmlPullParser.START_TAG:
				// Tag names match case-insensitively, and unknown tags are ignored.
				if ("id".equalsIgnoreCase(nodeName)) {
					info.mId = XmlUtils.readText(xmlParser, nodeName);
				} else if ("account".equalsIgnoreCase(nodeName)) {
					info.mAccount = XmlUtils.readText(xmlParser, nodeName);
				} else if ("nickname".equalsIgnoreCase(nodeName)) {
					info.mNickName = XmlUtils.readText(xmlParser, nodeName);
				} else if ("picurl".equalsIgnoreCase(nodeName)) {
					info.mHeadPicUrl = XmlUtils.readText(xmlParser, nodeName);
				} else if ("acctype".equalsIgnoreCase(nodeName)) {
					info.mAccType = XmlUtils.readText(xmlParser, nodeName);
				} else if ("bgurl".equalsIgnoreCase(nodeName)) {
					info.mBgUrl = XmlUtils.readText(xmlParser, nodeName);
				} else if ("bindinfo".equalsIgnoreCase(nodeName)) {
					// BindInfo.parse reads each nested bind login up to its closing bindinfo tag,
					// so the id, account and other children of that login do not overwrite this
					// account's own fields.
					info.addBindList(BindInfo.parse(xmlParser, nodeName));
				} else if ("enjoy".equalsIgnoreCase(nodeName)) {
					info.setEnjoyCount(XmlUtils.readText(xmlParser, nodeName));
				} else if ("opttype".equalsIgnoreCase(nodeName)) {
					info.setOptType(XmlUtils.readText(xmlParser, nodeName));
				} else if ("money".equalsIgnoreCase(nodeName)) {
					info.mMoney = XmlUtils.readText(xmlParser, nodeName);
				} else if ("frezzmoney".equalsIgnoreCase(nodeName)) {
					info.mFrezzMoney = XmlUtils.readText(xmlParser, nodeName);
				} else if ("usertype".equalsIgnoreCase(nodeName)) {
					info.mUserType = XmlUtils.readText(xmlParser, nodeName);
				} else if ("sex".equalsIgnoreCase(nodeName)) {
					info.mSex = XmlUtils.readText(xmlParser, nodeName);
				} else if ("sign".equalsIgnoreCase(nodeName)) {
					info.mSign = XmlUtils.readText(xmlParser, nodeName);
					// A null text is replaced with "" so that mSign, like mDiyPhoneDesc and
					// mRealPhoneModel below, is non-null after parsing.
					if (info.mSign == null) {
						info.mSign = "";
					}
				} else if ("rsc".equalsIgnoreCase(nodeName)) {
					info.mRingShowCount = NumberUtils.toInt(XmlUtils.readText(xmlParser, nodeName), 0);
				} else if ("flwc".equalsIgnoreCase(nodeName)) {
					info.mFlowerCount = NumberUtils.toInt(XmlUtils.readText(xmlParser, nodeName), 0);
				} else if ("cuspm".equalsIgnoreCase(nodeName)) {
					info.mDiyPhoneDesc = XmlUtils.readText(xmlParser, nodeName);
					if (info.mDiyPhoneDesc == null) {
						info.mDiyPhoneDesc = "";
					}
				} else if ("realpm".equalsIgnoreCase(nodeName)) {
					info.mRealPhoneModel = XmlUtils.readText(xmlParser, nodeName);
					if (info.mRealPhoneModel == null) {
						info.mRealPhoneModel = "";
					}
				} else if ("h5token".equalsIgnoreCase(nodeName)) {
					info.mH5Token = XmlUtils.readText(xmlParser, nodeName);
				} else if ("expire".equalsIgnoreCase(nodeName)) {
					String expire = XmlUtils.readText(xmlParser, nodeName);
					if (StringUtils.isNotEmpty(expire)) {
						// The expire value is read as seconds from now and turned into an absolute
						// time in milliseconds; e.g. "3600" read at time T gives T + 3,600,000.
						// Empty text makes the token expire at parse time.
						info.mExpireTime = System.currentTimeMillis() + NumberUtils.toLong(expire) * 1000L;
					} else {
						info.mExpireTime = System.currentTimeMillis();
					}
				} else if ("enjoymvcount".equalsIgnoreCase(nodeName)) {
					info.mEnjoyMvCount = XmlUtils.readText(xmlParser, nodeName);
				} else if ("usextid".equalsIgnoreCase(nodeName)) {
					info.mUserExtId = XmlUtils.readText(xmlParser, nodeName);
				}
				break;
			case XmlPullParser.END_TAG:
				// Returns at the closing tag named by endTagName; if that tag never comes, the
				// loop reads on to END_DOCUMENT and returns whatever it has filled.
				if (endTagName.equalsIgnoreCase(nodeName)) {
					return info;
				}
				break;
			}
			event = xmlParser.next();
		}
		return info;
	}

	/**
	 * 设置性别
	 * 
	 * @param newSex
	 */
	public void setGender(String newSex) {
		this.mSex = newSex;
	}

	public void setUserExtId(String userExtId) {
		this.mUserExtId = userExtId;
	}

	public boolean setUserRingStatus2(String ringStatus, boolean bCache) {
		LogUtils.log("ringlog", "保存用户彩铃状态");
		if (StringUtils.isEmpty(ringStatus)) {
			return false;
		}
		// Null or empty input leaves the status unchanged and returns false; otherwise the trimmed
		// value is stored, e.g. " 1 " becomes "1".
		mUserRingStatus = ringStatus.trim();
		if (bCache) {
			getCaller();
		}
		// A status of "1" resets the persistent task flag, keyed by the configured caller, to "0";
		// nothing is written when there is no config or no caller.
		if ("1".equals(mUserRingStatus)) {
			final ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config != null && config.hasCaller()) {
				// 彩铃用户的开彩铃任务状态重置为“0”
				CacheForEverHelper.saveToDisk(
						String.format("key_opencolorringtask_%s", config.getCaller()), "0", -1);
			}
		}
		return true;
	}

	/**
	 * 判断用户是否是彩铃用户
	 */
	public boolean isRingUser2() {
		return "1".equals(mUserRingStatus);
	}

	/**
	 * 返回用户彩铃状态
	 */
	public String getRingUser2() {
		return mUserRingStatus;
	}

	public boolean setUserDIYRingStatus2(String status, boolean bCache,
			Context context) {
		LogUtils.log("ringlog", "保存用户个性化彩铃状态");
		if (StringUtils.isEmpty(status)) {
			return false;
		}
		// Trimmed the same way as in setUserRingStatus2.
		mUserDiyStatus = status.trim();
		if (bCache) {
			String mobile = getCaller();
			String userDiyStatus = mUserDiyStatus;
			// Covers a status that trimmed to empty by caching "-1" in its place.
			if (StringUtils.isEmpty(userDiyStatus)) {
				userDiyStatus = "-1";
			}
			CacheForEverHelper.put(String.format("user_diy_status_", mobile),
					userDiyStatus.trim(), -1, false);
		}
		// A null context skips the broadcast of diyStatusChangedAction; the field and the cache
		// are updated either way.
		if (null != context) {
			LogUtils.log("ringlog", "保存用户个性化彩铃状态，并发送广播");
			context.sendBroadcast(new Intent(
					KuRingManagerService.diyStatusChangedAction));
		}
		// The same reset as in setUserRingStatus2, but under the DIY task key.
		if ("1".equals(mUserDiyStatus)) {
			final ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config != null && config.hasCaller()) {
				// 个性化彩铃用户的开个性化彩铃任务状态重置为“0”
				CacheForEverHelper.saveToDisk(
						String.format("key_opendiyringtask_%s", config.getCaller()), "0", -1);
			}
		}
		return true;

	}

	/**
	 * 判断用户是否是个性化彩铃用户
	 */
	public boolean isDiyRingUser2() {
		return "1".equals(mUserDiyStatus);
	}

	/**
	 * 返回用户个性化彩铃状态
	 */
	public String getDiyRingUser2() {
		return mUserDiyStatus;
	}

	/**
	 * 判断是否尚未获取个性化彩铃状态
	 */
	public boolean isNotGetDiyringStatus() {
		// True only while the DIY status still holds the never-set marker, e.g. right after
		// construction or after clearUserStatus.
		return "-1".equals(mUserDiyStatus);
	}

	/**
	 * 判断用户彩铃状态
	 * 
	 * @return 当前彩铃状态是否有效
	 */
	public boolean isUserRingStatusValid() {
		// Any value other than "-1" counts as valid, including "0".
		return "-1".equals(mUserRingStatus) != true;
	}
}
