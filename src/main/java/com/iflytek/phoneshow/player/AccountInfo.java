/*
 * Holds one user's account profile and the accounts bound to it. It is filled in one of three
 * ways: from a fastjson object (constructor), from an XML pull parser (parse), or by copying the
 * identity fields of a BindInfo. Each get*Info, *Exist and *Account lookup checks the account's
 * own type first. It then walks mBindList in insertion order and returns the first match. The ring
 * and diy status strings use "-1" for "not loaded". getUserStatus and restoreUserStatus save and
 * restore them as a two-element array ordered [ring, diy].
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountInfo extends BindInfo {

	private static final long serialVersionUID = -1963593261017915679L;
	/**
	 * Operator codes. setOptType maps "1", "2" and "3" to them and anything else to UNKNOWN.
	 */
	public static final int UNKNOWN=0;
	public static final int MOBILE=1;
	public static final int UNICOM=2;
	public static final int TELECOM=3;
	
	/**
	 * Lookups scan this list front to back, so the earliest bound account of a type wins.
	 * setBindList can replace the list object itself.
	 */
	public List<BindInfo> mBindList=new ArrayList<BindInfo>();
	public int mEnjoyCount;
	public String mBgUrl;
	public int mOptType = 0;
	public String mMoney;
	public String mFrezzMoney;
	
	public String mSex = "";
	public String mSign ="";		//个性签名
	public int mRingShowCount = 0;	//秀铃周展示量
	public int mFlowerCount = 0;	//魅力鲜花
	public String mDiyPhoneDesc = "";//个性化机型
	public String mRealPhoneModel = "";
	/**
	 * "-1" means not loaded yet. Only the exact string "1" makes isRingUser2 true; any other value
	 * is stored and returned as is.
	 */
	private String mUserRingStatus = "-1";  //默认用户未加载铃音状态
	private String mUserDiyStatus = "-1";  //默认用户未加载个性化铃音状态
	
	public String mH5Token;		//H5交互token
	/**
	 * Absolute time in epoch milliseconds, computed when parse reads the "expire" seconds offset.
	 */
	public long mExpireTime;
	
	/**
	 * Kept as the raw text from XML; getEnjoyMvCount converts it on each call.
	 */
	public String mEnjoyMvCount;
	/**
	 * The order [ring, diy] must match the indexes that restoreUserStatus reads.
	 */
	public String[] getUserStatus(){
		return new String[]{mUserRingStatus, mUserDiyStatus};
	}

	/**
	 * Expects at least two elements: index 0 is ring status and index 1 is diy status.
	 */
	public void restoreUserStatus(String[] userStatus){
		mUserRingStatus = userStatus[0];
		mUserDiyStatus = userStatus[1];
	}

	/**
	 * After this call, isUserRingStatusValid returns false and isNotGetDiyringStatus returns true
	 * until the statuses are set again.
	 */
	public void clearUserStatus(){
		mUserRingStatus ="-1" ;
		mUserDiyStatus = "-1";
	}

	public String getSign() {
		return mSign;
	}
	
	public void setSign(String sign) {
		mSign = sign;
	}
	
	public void setGender(String sex) {
		mSex = sex;
	}
	
	public boolean isRingUser2() {
		// Calling "1".equals means a null status yields false instead of throwing.
		return "1".equals(mUserRingStatus);
	}
	
	public String getRingUser2() {
		return mUserRingStatus;
	}
	
	public boolean isDiyRingUser2() {
		return "1".equals(mUserDiyStatus);
	}
	
	public String getDiyRingUser2() {
		return mUserDiyStatus;
	}
	
	/**
	 * 用户个性化铃音状态是否未获取
	 */
	public boolean isNotGetDiyringStatus() {
		return "-1".equals(mUserDiyStatus);
	}
	
	/**
	 * 用户彩铃状态是否获取过
	 * @return
	 */
	public boolean isUserRingStatusValid() {
		return !"-1".equals(mUserRingStatus);
	}
	
	public int getEnjoyMvCount() {
		// A null or empty string returns 0 without calling the parser.
		if (StringUtil.isNotEmpty(mEnjoyMvCount)) {
			return NumberUtil.parseInt(mEnjoyMvCount);
		}
		return 0;
	}
	
	public AccountInfo(){
		
	}
	
	/**
	 * 从JSON对象解析账号信息，字段包括 id、account、nickname、picurl、acctype、
	 * bgurl、usertype、bindlist、enjoy、opttype
	 * 
	 * @param jObject
	 */
	public AccountInfo(JSONObject jObject){
		
		// Each key is copied only when present, so absent keys keep their defaults. This path
		// never fills mMoney, mSex, mSign or the other XML-only fields.
		if (jObject.containsKey("id")) {
			mId=jObject.getString("id");
		}
		if (jObject.containsKey("account")) {
			mAccount=jObject.getString("account");
		}
		if (jObject.containsKey("nickname")) {
			mNickName=jObject.getString("nickname");
		}
		if (jObject.containsKey("picurl")) {
			mHeadPicUrl=jObject.getString("picurl");
		}
		if (jObject.containsKey("acctype")) {
			mAccType=jObject.getString("acctype");
		}
		if (jObject.containsKey("bgurl")) {
			mBgUrl=jObject.getString("bgurl");
		}
		if (jObject.containsKey("usertype")) {
			mUserType=jObject.getString("usertype");
		}
		if (jObject.containsKey("bindlist")) {
			// Each element is cast to JSONObject, so a non-object element throws
			// ClassCastException. Bound accounts are appended in array order.
			JSONArray bindlist=jObject.getJSONArray("bindlist");
			for (Object job : bindlist) {
				BindInfo bi=new BindInfo((JSONObject) job);
				addBindList(bi);
			}
			
		}
		if (jObject.containsKey("enjoy")) {
			mEnjoyCount=NumberUtil.parseInt(jObject.getString("enjoy"));
		}
		if (jObject.containsKey("opttype")) {
			// The number is stored as NumberUtil.parseInt returns it, without the mapping to the
			// operator constants that setOptType applies.
			mOptType=NumberUtil.parseInt(jObject.getString("opttype"));
		}
		
	}
	
	/**
	 * Copies only the identity fields. The bind list starts empty, and mUserType and the other
	 * fields keep their defaults.
	 */
	public AccountInfo(BindInfo bi){
		mId=bi.mId;
		mAccount=bi.mAccount;
		mAccType=bi.mAccType;
		mHeadPicUrl=bi.mHeadPicUrl;
		mNickName=bi.mNickName;
	}
	
	@Override
	public String formatNickName() {
		String displayName = super.formatNickName();
		// If every bound account also yields null, or the list is empty, the result stays null.
		if (displayName == null) { // 自身没有可显示的昵称时，取绑定列表中第一个有昵称的账号。
			for (BindInfo bindInfo : mBindList) {
				displayName = bindInfo.formatNickName();
				if (displayName != null) {
					break;
				}
			}
		}
		return displayName;
	}
	public void setEnjoyCount(String enjoy){
		// Any parse failure, including null, gives 0. For example, "12" becomes 12 and "abc"
		// becomes 0.
		try{
			mEnjoyCount=Integer.parseInt(enjoy);
		}catch(Exception e)	{
			mEnjoyCount=0;
		}	
	}
	public void setOptType(String opttype){
		// opttype must be non-null. Only the exact digits match, so " 1" with a space maps to
		// UNKNOWN.
		if(opttype.equalsIgnoreCase("1")){
			mOptType=MOBILE;
		}else if(opttype.equalsIgnoreCase("2")){
			mOptType=UNICOM;
		}else if(opttype.equalsIgnoreCase("3")){
			mOptType=TELECOM;
		}else{
			mOptType=UNKNOWN;
		}
	}

	public boolean isWxExist(){
		// The own account is checked before the bind list; the other *Exist methods below follow
		// the same order.
		if(isWx()){
			return true;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isWx()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isTencentExist(){
		if(isTencent()){
			return true;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isTencent()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPhoneNumExist(){
		if(isPhoneNumber()){
			return true;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isPhoneNumber()){
				return true;
			}
		}
		return false;
	}
	
	public BindInfo getTencentInfo(){
		if(isTencent()){
			// Returns this AccountInfo itself when the own account matches, so callers may receive
			// either the main account or a bound entry.
			return this;
		}
		
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isTencent()){
				return info;
			}
		}
		return null;
	}
	
	public boolean isSinaExist(){
		if(isSina()){
			return true;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isSina()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isQQExist(){
		if(isQQ()){
			return true;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isQQ()){
				return true;
			}
		}
		return false;
	}
	
	public BindInfo getSinaInfo(){
		if(isSina()){
			return this;
		}
		
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isSina()){
				return info;
			}
		}
		return null;
	}
	
	/**
	 * Returns the account string of the first phone-number account, own first and then bound, or
	 * null if there is none.
	 */
	public String getCaller(){
		if(isPhoneNumber()){
			return mAccount;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isPhoneNumber()){
				return info.mAccount;
			}
		}
		return null;
	}
	
	public BindInfo getCallerInfo(){
		if(isPhoneNumber()){
			return this;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isPhoneNumber()){
				return info;
			}
		}
		return null;
	}
	
	public BindInfo getQQInfo(){
		if(isQQ()){
			return this;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isQQ()){
				return info;
			}
		}
		return null;
	}
	
	public BindInfo getWxInfo(){
		if(isWx()){
			return this;
		}
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isWx()){
				return info;
			}
		}
		return null;
	}
	
	public BindInfo getBindCallerInfo(){
		// getBind* methods ignore the own account and search only mBindList, unlike the get*Info
		// methods.
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isPhoneNumber()){
				return info;
			}
		}
		return null;
	}
	
	public BindInfo getBindTencentInfo(){
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isTencent()){
				return info;
			}
		}
		return null;
	}
	
	public BindInfo getBindSinaInfo(){
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isSina()){
				return info;
			}
		}
		return null;
	}
	
	public String getSinaAccount(){
		// Checks the own account first, then falls back to the first bound account found by
		// getBindSinaInfo.
		if(isSina()){
			return mAccount;
		}
		BindInfo sinaInfo=getBindSinaInfo();
		if (sinaInfo!=null) {
			return sinaInfo.mAccount;
		}
		return null;
	}
	
	public String getTencentAccount(){
		if(isTencent()){
			return mAccount;
		}
		BindInfo sinaInfo=getBindTencentInfo();
		if (sinaInfo!=null) {
			return sinaInfo.mAccount;
		}
		return null;
	}
	
	public String getQQAccount(){
		if(isQQ()){
			return mAccount;
		}
		BindInfo sinaInfo=getBindQQInfo();
		if (sinaInfo!=null) {
			return sinaInfo.mAccount;
		}
		return null;
	}
	
	public BindInfo getBindQQInfo(){
		Iterator<BindInfo> iter = mBindList.iterator();
		while(iter.hasNext()){
			BindInfo info = iter.next();
			if(info.isQQ()){
				return info;
			}
		}
		return null;
	}
	
	/**
	 * @return the bgUrl
	 */
	public String getBgUrl() {
		return mBgUrl;
	}



	/**
	 * @param bgUrl the bgUrl to set
	 */
	public void setBgUrl(String bgUrl) {
		mBgUrl = bgUrl;
	}



	/**
	 * @return the bindList
	 */
	public List<BindInfo> getBindList() {
		return mBindList;
	}



	/**
	 * @param bindList the bindList to set
	 */
	public void setBindList(List<BindInfo> bindList) {
		// Stores the caller's list reference, so later addBindList calls append to that same list.
		mBindList = bindList;
	}



	public void addBindList(BindInfo item) {
		mBindList.add(item);
	}



	/**
	 * Reads from the parser's current event until an END_TAG whose name equals endTag
	 * (case-insensitive) or END_DOCUMENT, returning whatever was filled so far. Tag names are
	 * compared case-insensitively, and unknown tags are skipped.
	 */
	public static AccountInfo parse(XmlPullParser parser, String endTag) 
			throws IOException, XmlPullParserException{
		int eventType = parser.getEventType();
		AccountInfo result = new AccountInfo();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = parser.getName();
			// getName returns null for text and document events, so those are skipped.
			if (nodeName != null) {
				if (eventType == XmlPullParser.START_TAG) {
					
					if ("id".equalsIgnoreCase(nodeName)) {
						result.mId = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("account".equalsIgnoreCase(nodeName)) {
						result.mAccount = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("nickname".equalsIgnoreCase(nodeName)) {
						result.mNickName = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("picurl".equalsIgnoreCase(nodeName)) {
						result.mHeadPicUrl = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("acctype".equalsIgnoreCase(nodeName)) {
						result.mAccType = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("bgurl".equalsIgnoreCase(nodeName)) {
						result.mBgUrl = XmlResourceParserHelper.getTextValue(parser, nodeName);
					} else if ("bindinfo".equalsIgnoreCase(nodeName)) {
						// BindInfo.parse reads the nested bindinfo element. Each occurrence
						// appends one entry.
						result.addBindList(BindInfo.parse(parser,
								nodeName));
					} else if ("enjoy".equalsIgnoreCase(nodeName)) {
						result.setEnjoyCount(XmlResourceParserHelper.getTextValue(parser,
								nodeName));
					} else if ("opttype".equalsIgnoreCase(nodeName)) {
						result.setOptType(XmlResourceParserHelper.getTextValue(parser,
								nodeName));
					}else if ("money".equalsIgnoreCase(nodeName)) {
						result.mMoney=XmlResourceParserHelper.getTextValue(parser, nodeName);
					}else if ("frezzmoney".equalsIgnoreCase(nodeName)) {
						result.mFrezzMoney=XmlResourceParserHelper.getTextValue(parser, nodeName);
					}else if ("usertype".equalsIgnoreCase(nodeName)) {
						result.mUserType=XmlResourceParserHelper.getTextValue(parser,
								nodeName);
					}else if ("sex".equalsIgnoreCase(nodeName)) {
						result.mSex = XmlResourceParserHelper.getTextValue(parser, nodeName);
					}else if ("sign".equalsIgnoreCase(nodeName)) {
						result.mSign = XmlResourceParserHelper.getTextValue(parser,
								nodeName);
						// sign, cuspm and realpm are normalized to "" so these fields stay
						// non-null like their defaults. The other text fields can end up null.
						if (result.mSign == null) {
							result.mSign = "";
						}
					}else if ("rsc".equalsIgnoreCase(nodeName)) {
						String temp = XmlResourceParserHelper.getTextValue(parser, nodeName);
						// 0 is passed to NumberUtil.parseInt as the default value for rsc and
						// flwc.
						result.mRingShowCount = NumberUtil.parseInt(temp, 0);
					}else if ("flwc".equalsIgnoreCase(nodeName)) {
						String temp = XmlResourceParserHelper.getTextValue(parser, nodeName);
						result.mFlowerCount = NumberUtil.parseInt(temp, 0);
					}else if ("cuspm".equalsIgnoreCase(nodeName)) {
						result.mDiyPhoneDesc = XmlResourceParserHelper.getTextValue(parser,
								nodeName);
						if (result.mDiyPhoneDesc == null) {
							result.mDiyPhoneDesc = "";
						}
					}else if("realpm".equalsIgnoreCase(nodeName)){
						result.mRealPhoneModel = XmlResourceParserHelper.getTextValue(parser, nodeName);
						if(result.mRealPhoneModel==null){
							result.mRealPhoneModel="";
						}
					}else if("h5token".equalsIgnoreCase(nodeName)){
						result.mH5Token = XmlResourceParserHelper.getTextValue(parser, nodeName);
					}else if("expire".equalsIgnoreCase(nodeName)){
						String temp = XmlResourceParserHelper.getTextValue(parser, nodeName);
						if (StringUtil.isNotEmpty(temp)) {
							// The value is in seconds from now. For example, "7200" gives now +
							// 7,200,000 ms; empty text makes the account expire immediately.
							result.mExpireTime = System.currentTimeMillis() + NumberUtil.parseLong(temp, 0L) * 1000L;
						}else {
							result.mExpireTime = System.currentTimeMillis();
						}
					}else if("enjoymvcount".equalsIgnoreCase(nodeName)){
						result.mEnjoyMvCount=XmlResourceParserHelper.getTextValue(parser, nodeName);
					}
				} else if (eventType == XmlPullParser.END_TAG
						&& endTag.equalsIgnoreCase(nodeName)) {
					return result;
				}
			}
			eventType = parser.next();
		}
		return result;
	}
}
