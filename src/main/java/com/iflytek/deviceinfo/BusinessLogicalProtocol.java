/*
 * Builds the request bodies the client sends to its server, as XML or JSON strings. Each builder
 * except buildJsonRequest fills a base block with device, network, session and account
 * identifiers. These come from the AppConfig and AppSession singletons, MyApplication and the
 * cached push account. Caller-supplied ProtocolParams then go into a param block or under a chosen
 * key. The XML builders use XmlDocument, XmlNode and XmlSerializer, or XmlStreamWriter for friend
 * lists, and the JSON builders use fastjson JSONObject. Only buildXmlRequestForContext is an
 * instance method: it first refreshes the object's device fields from the Context, then reads them
 * back while building.
 */
package com.iflytek.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.AppVersionUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.pack.XmlDocument;
import com.iflytek.xml.pack.XmlNode;
import com.iflytek.xml.pack.XmlSerializer;
import com.iflytek.xml.pack.XmlStreamWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 下面业务逻辑要求的协议包
 */
public final class BusinessLogicalProtocol {

	private ProtocolHelper helper = new ProtocolHelper();
	/**
	 * These device fields are written only by buildXmlRequestForContext, which overwrites all nine
	 * on each call before reading them into the request; no other method here reads them.
	 */
	private String subscriberId;
	private String deviceId;
	private String osId;
	private String userAgent;
	private String model;
	private String protocolVersion;
	private String apn;
	private String appId;
	private String version;

	/** 请求协议包 **/
	public static String buildXmlRequest(ProtocolParams pp) {
		// Stays null if anything in the try block throws, so callers get null rather than an
		// exception and must check for it.
		String retStr = null;
		try {
			XmlDocument doc = new XmlDocument();
			XmlNode root = doc.createRoot("request");
			// base
			XmlNode base = root.addChild("base");
			// The base tags here repeat in the same order in buildXmlRequestWithExtra and mostly
			// in buildXmlRequestForContext, so a change to one usually needs the others.
			base.addChild("appcode").value =
					AppConfig.getInstance().appCode;
			base.addChild("appid").value = AppConfig.getInstance().getAppId();/* 应用程序ID */
			base.addChild("uid").value = AppConfig.getInstance().getUid();
			base.addChild("imsi").value = AppConfig.getInstance().getImsi(); // 订户识别码
			base.addChild("imei").value = AppConfig.getInstance().imei; // 移动设备国际识别码
			base.addChild("sid").value = AppConfig.getInstance().sessionId;
			base.addChild("caller").value = AppConfig.getInstance().getCaller();
			base.addChild("apn").value = AppConfig.getInstance().getApn();
			base.addChild("nettype").value =
					AppConfig.getInstance().getNetType();
			base.addChild("protocolver").value =
					AppConfig.getInstance().getProtocolVersion();
			base.addChild("osid").value = AppConfig.getInstance().osId;
			// The user agent is wrapped in a CDATA marker as part of the node's value string; the
			// JSON builders send it unwrapped, and the two base-only JSON builders also strip
			// markup characters from it.
			base.addChild("ua").value =
					"<![CDATA[" + AppConfig.getInstance().userAgent + "]]>";
			// 添加版本信息标签
			base.addChild("version").value = AppConfig.getInstance().getVersion();
			base.addChild("userid").value = AppConfig.getInstance().getUserId();
			base.addChild("mac").value =
					MyApplication.getInstance().getMacAddress();
			// When there is no account, the acc and act tags are still added, with null values.
			AccountInfo accountInfo = AppSession.getInstance().getConfigInfo()
					.getAccountInfo();
			base.addChild("acc").value =
					accountInfo == null ? null : accountInfo.mAccount;
			base.addChild("act").value =
					accountInfo == null ? null : accountInfo.mAccType;
			
			// Push identifiers are added only when a cached push account exists; otherwise puid
			// and pcnid are absent rather than empty.
			BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
			if(bui!=null) {
				base.addChild("puid").value = bui.mBaiduUserID;
				base.addChild("pcnid").value = bui.mBaiduChannelID;
			}
			// param
			XmlNode param = root.addChild("param");
			// Caller params become children of param in list order, each tag named after
			// ProtocolParam.Name; a name added twice is passed to addChild twice.
			ArrayList<ProtocolParams.ProtocolParam> params = pp.getParams();
			for (int i = 0; i < params.size(); i++) {
				String value = params.get(i).Value;
				param.addChild(params.get(i).Name).value = value;
			}
			retStr = XmlSerializer.serialize(doc);

		} catch (Exception ex) {
		}
		return retStr;
	}

	/**
	 * 带了额外的参数
	 */
	public static String buildXmlRequestWithExtra(ProtocolParams pp,
			ProtocolParams ex) {
		// Same base block as buildXmlRequest, then the entries of ex appended to base, while pp
		// still fills param; returns null on any exception.
		String retStr = null;
		try {
			XmlDocument doc = new XmlDocument();
			XmlNode root = doc.createRoot("request");
			// base
			XmlNode base = root.addChild("base");
			base.addChild("appcode").value =
					AppConfig.getInstance().appCode;
			base.addChild("appid").value = AppConfig.getInstance().getAppId();/* 应用程序ID */
			base.addChild("uid").value = AppConfig.getInstance().getUid();
			base.addChild("imsi").value = AppConfig.getInstance().getImsi(); // 订户识别码
			base.addChild("imei").value = AppConfig.getInstance().imei; // 移动设备国际识别码
			base.addChild("sid").value = AppConfig.getInstance().sessionId;
			base.addChild("caller").value = AppConfig.getInstance().getCaller();
			base.addChild("apn").value = AppConfig.getInstance().getApn();
			base.addChild("nettype").value =
					AppConfig.getInstance().getNetType();
			base.addChild("protocolver").value =
					AppConfig.getInstance().getProtocolVersion();
			base.addChild("osid").value = AppConfig.getInstance().osId;
			base.addChild("ua").value =
					"<![CDATA[" + AppConfig.getInstance().userAgent + "]]>";
			base.addChild("version").value = AppConfig.getInstance().getVersion();
			base.addChild("userid").value = AppConfig.getInstance().getUserId();
			base.addChild("mac").value =
					MyApplication.getInstance().getMacAddress();
			AccountInfo accountInfo = AppSession.getInstance().getConfigInfo()
					.getAccountInfo();
			base.addChild("acc").value =
					accountInfo == null ? null : accountInfo.mAccount;
			base.addChild("act").value =
					accountInfo == null ? null : accountInfo.mAccType;
			
			BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
			if(bui!=null) {
				base.addChild("puid").value = bui.mBaiduUserID;
				base.addChild("pcnid").value = bui.mBaiduChannelID;
			}
			
			// 额外扩展的参数信息
			ArrayList<ProtocolParams.ProtocolParam> exparams  = ex.getParams();
			// Extra params land in base after puid and pcnid; a null ex makes getParams throw,
			// which the catch turns into a null result.
			for (int i = 0; i < exparams.size(); i++) {
				base.addChild(exparams.get(i).Name).value =
						exparams.get(i).Value;
			}

			// param
			XmlNode param = root.addChild("param");
			ArrayList<ProtocolParams.ProtocolParam> params = pp.getParams();
			for (int i = 0; i < params.size(); i++) {
				param.addChild(params.get(i).Name).value =
						params.get(i).Value;
			}
			retStr = XmlSerializer.serialize(doc);

		} catch (Exception ex2) {
		}
		return retStr;
	}

	// 获取机器的物理信息
	private static String getBuildField(String name) {
		// Starts as an empty string, so a missing field, a null field value or any reflection
		// error all return an empty string rather than null.
		String retStr = "";
		try {
			// Build fields are public statics, so Field.get ignores the instance passed to it; the
			// Build object only satisfies the call.
			Field de = Build.class.getField(name);
			Build dm = new Build();

			if (de != null)
				retStr = de.get(dm).toString();
		} catch (Exception e) {
		}

		return retStr;
	}

	public final String buildXmlRequestForContext(Context context,
			ProtocolParams pp, ConfigInfo initInfo) {

		// Each call refreshes the nine device fields from the Context before building, so the
		// request reflects the current telephony, network and build values.
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		subscriberId = teleManager.getSubscriberId();
		deviceId = teleManager.getDeviceId();
		// M+P+TYPE+ANDROID+版本号
		String manufacturer = getBuildField("MANUFACTURER");
		osId = "Android";
		// Example: manufacturer Acme, model X1, product x1p and release 4.4 give
		// Acme|X1|x1p|ANDROID4.4; unlike the static builders, this value is sent without a CDATA
		// wrapper.
		userAgent = manufacturer + "|" + getBuildField("MODEL") + "|"
				+ getBuildField("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE;
		model = getBuildField("MODEL");
		// The model is never null here because getBuildField falls back to an empty string; a
		// model such as OMS-200 lowercases to oms-200 and switches osId to oms.
		if (model.toLowerCase().startsWith("oms")) {
			osId = "oms";
		}
		protocolVersion = context.getString(R.string.protocol_version);
		apn = ApnUtil.getApn(context);
		appId = AppConfig.getAppId();
		version = AppVersionUtils.getVersionName(context);

		String retStr = null;
		try {
			XmlDocument doc = new XmlDocument();
			XmlNode root = doc.createRoot("request");
			// base
			XmlNode base = root.addChild("base");
			// The uid, sid and caller tags take their values from initInfo rather than AppConfig,
			// while appcode, nettype, mac and the account still come from the global singletons.
			base.addChild("appcode").value =
					AppConfig.getInstance().appCode;
			base.addChild("appid").value = appId; /* 应用程序ID */
			base.addChild("uid").value = initInfo.getUid();
			base.addChild("imsi").value = subscriberId; // 订户识别码
			base.addChild("imei").value = deviceId; // 移动设备国际识别码
			base.addChild("sid").value = initInfo.getSid();
			base.addChild("caller").value = initInfo.getCaller();
			base.addChild("apn").value = apn;
			base.addChild("nettype").value =
					AppConfig.getInstance().getNetType();
			base.addChild("protocolver").value = protocolVersion; // 协议包版本
			base.addChild("osid").value = osId; // 操作系统标识
			base.addChild("ua").value = userAgent;
			base.addChild("version").value = version;
			base.addChild("mac").value =
					MyApplication.getInstance().getMacAddress();
			AccountInfo accountInfo = AppSession.getInstance().getConfigInfo()
					.getAccountInfo();
			base.addChild("acc").value =
					accountInfo == null ? null : accountInfo.mAccount;
			base.addChild("act").value =
					accountInfo == null ? null : accountInfo.mAccType;

			// Province goes out as pn only when the session config exists and the value is
			// non-empty; the other two XmlNode builders and the friends builder never send pn.
			ConfigInfo ci = AppSession.getInstance().getConfigInfo();
			if (ci != null) {
				String province = ci.getCallerProvince();
				if (StringUtils.isNotEmpty(province)) {
					base.addChild("pn").value = province; // 将省份信息发送给服务器
				}
			}
			
			BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
			if(bui!=null) {
				base.addChild("puid").value = bui.mBaiduUserID;
				base.addChild("pcnid").value = bui.mBaiduChannelID;
			}
			
			// param
			XmlNode param = root.addChild("param");
			ArrayList<ProtocolParams.ProtocolParam> params = pp.getParams();
			for (int i = 0; i < params.size(); i++) {
				String value = params.get(i).Value;
				param.addChild(params.get(i).Name).value = value;
			}
			retStr = XmlSerializer.serialize(doc);

		} catch (Exception exception) {
		}
		return retStr;
	}

	/**
	 * 生成分享好友信息的Xml请求字串
	 * 
	 * @param friends
	 *            好友列表
	 */
	public static String buildFriendsXml(
			WeiboFriends friends) {
		// The writer emits sequentially, so every beginElement must be closed by a matching
		// endElement in reverse order; appendFriends is called while param is open and closes
		// everything it opens.
		try {
			XmlStreamWriter sw = new XmlStreamWriter();
			sw.beginRoot("request");
			sw.beginElement("base");
			sw.writeElement(AppConfig.getInstance().getAppId(), "appid");
			sw.writeElement(AppConfig.getInstance().appCode,
					"appcode");
			sw.writeElement(AppConfig.getInstance().getUid(),
					"uid");
			sw.writeElement(AppConfig.getInstance().getImsi(), "imsi");
			sw.writeElement(AppConfig.getInstance().imei,
					"imei");
			sw.writeElement(AppConfig.getInstance().sessionId, "sid");
			sw.writeElement(AppConfig.getInstance().getCaller(),
					"caller");
			sw.writeElement(AppConfig.getInstance().getApn(),
					"apn");
			sw.writeElement(AppConfig.getInstance().getNetType(), "nettype");
			sw.writeElement(AppConfig.getInstance().getProtocolVersion(), "protocolver");
			sw.writeElement(AppConfig.getInstance().osId,
					"osid");
			sw.writeElement("<![CDATA["+AppConfig.getInstance().userAgent+"]]>",
					"ua");
			sw.writeElement(AppConfig.getInstance().getVersion(),
					"version");
			sw.writeElement(AppConfig.getInstance().getUserId(),
					"userid");
			sw.writeElement(MyApplication.getInstance().getMacAddress(), "mac");
			// Unlike the XmlNode builders, acc and act are left out entirely when there is no
			// account.
			AccountInfo accountInfo = AppSession.getInstance().getConfigInfo()
					.getAccountInfo();
			
			if(accountInfo != null) {
				sw.writeElement(accountInfo.mAccount, "acc");
				sw.writeElement(accountInfo.mAccType, "act");
			}
			
			BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
			if(bui!=null) {
				sw.writeElement(bui.mBaiduUserID,
						"puid");
				sw.writeElement(bui.mBaiduChannelID,
						"pcnid");
			}
			sw.endElement("base");
			sw.beginElement("param");
			// With no friends the param element is still written, empty.
			if (friends != null) {
				appendFriends(sw, friends);
			}
			sw.endElement("param");
			// Returns from inside the try; any of the three caught exception types is printed and
			// the method returns null instead.
			return sw.toXmlString();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static  void  appendFriends(XmlStreamWriter sw,WeiboFriends friendsBean) throws IOException {
		sw.beginElement("friends");
		// Produces friends holding acctype, then acclist with one friend element per list entry,
		// each with account and nickname, in list order; an empty list gives an empty acclist.
		sw.writeElement(friendsBean.getAccType(), "acctype");
		int count = friendsBean.getFriendsList().size();
		List<WeiboFriend> friends =friendsBean.getFriendsList();
		sw.beginElement("acclist");
		for (int i = 0; i < count; i++) {
			WeiboFriend friend = friends.get(i);
			sw.beginElement("friend");
			sw.writeElement(friend.getAccount(), "account");
			sw.writeElement(friend.getNickName(), "nickname");
			sw.endElement("friend");
		}
		sw.endElement("acclist");
		sw.endElement("friends");
	}

	/**
	 * 新的json协议
	 */
	public static String buildJsonPagedRequest(ProtocolParams param,
			String pgid, int page,Integer pagesize) {
		// Uses the same identifiers as the XML builders plus longitude and latitude, and adds pt
		// beside acc and act; fastjson put replaces any earlier value stored under the same key.
		JSONObject jsonRequest = new JSONObject();

		JSONObject base = new JSONObject();
		base.put("appid", AppConfig.getInstance().getAppId());
		base.put("uid", AppConfig.getInstance().getUid());
		base.put("imsi", AppConfig.getInstance().getImsi());
		base.put("imei", AppConfig.getInstance().imei);
		base.put("sid", AppConfig.getInstance().sessionId);
		base.put("caller", AppConfig.getInstance().getCaller());
		base.put("apn", AppConfig.getInstance().getApn());
		base.put("nettype", AppConfig.getInstance().getNetType());
		base.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		base.put("osid", AppConfig.getInstance().osId);
		base.put("ua", AppConfig.getInstance().userAgent);
		base.put("version", AppConfig.getInstance().getVersion());
		base.put("userid", AppConfig.getInstance().getUserId());
		base.put("mac", MyApplication.getInstance().getMacAddress());
		base.put("appcode", AppConfig.getInstance().appCode);
		base.put("longitude", AppConfig.getInstance().longitude);
		base.put("latitude", AppConfig.getInstance().latitude);
		
		// Config info is null-checked here, so acc, act, pt and pn are simply omitted when the
		// session has none.
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if(null != configInfo){
			AccountInfo accountInfo = configInfo.getAccountInfo();
			if(null != accountInfo){
				base.put("acc", accountInfo.mAccount);
				base.put("act", accountInfo.mAccType);
				base.put("pt", accountInfo.mOptType);
			}
			
			String province = configInfo.getCallerProvince();
			if (StringUtils.isNotEmpty(province)) {
				base.put("pn", province);
			}
		}
		
		BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
		if(bui!=null) {
			base.put("puid", bui.mBaiduUserID);
			base.put("pcnid", bui.mBaiduChannelID);
		}
		
		// Paging values are sent as strings: page 3 with pagesize 20 gives page "3" and pagesize
		// "20"; a null pagesize leaves that key out.
		base.put("pgid", pgid);
		base.put("page",String.valueOf(page));
		if(null!=pagesize)
			base.put("pagesize", String.valueOf(pagesize));
		
		JSONObject paramJSONObject = new JSONObject();
		// A null param omits the param key completely, whereas the WithKey builders always add
		// their key, with an empty object when param is null.
		if (param != null) {
			ArrayList<ProtocolParams.ProtocolParam> params = param.getParams();
			for (int i = 0; i < params.size(); i++) {
				String value = params.get(i).Value;
				// A repeated name keeps only the last value put under it.
				paramJSONObject.put(params.get(i).Name, value);
			}
			jsonRequest.put("param", paramJSONObject);
		}

		jsonRequest.put("base", base);
		return jsonRequest.toString();
	}
	/********************json版**********************/
	
	public static String buildJsonRequestWithKey(ProtocolParams param,String key,String userId) {
		// The caller chooses the key under which params are placed; a null or empty userId falls
		// back to the configured user id.
		JSONObject jsonRequest = new JSONObject();

		JSONObject base = new JSONObject();
		base.put("appid", AppConfig.getInstance().getAppId());
		base.put("uid", AppConfig.getInstance().getUid());
		base.put("imsi", AppConfig.getInstance().getImsi());
		base.put("imei", AppConfig.getInstance().imei);
		base.put("sid", AppConfig.getInstance().sessionId);
		base.put("caller", AppConfig.getInstance().getCaller());
		base.put("apn", AppConfig.getInstance().getApn());
		base.put("nettype", AppConfig.getInstance().getNetType());
		base.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		base.put("osid", AppConfig.getInstance().osId);
		base.put("ua", AppConfig.getInstance().userAgent);
		base.put("version", AppConfig.getInstance().getVersion());
		base.put("longitude", AppConfig.getInstance().longitude);
		base.put("latitude", AppConfig.getInstance().latitude);
		base.put("appcode", AppConfig.getInstance().appCode);
		if(StringUtils.isNotEmpty(userId)){//外部传入了user
			base.put("userid", userId);
		}else{
			base.put("userid", AppConfig.getInstance().getUserId());
		}
		base.put("mac", MyApplication.getInstance().getMacAddress());
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if(null != configInfo){
			AccountInfo accountInfo = configInfo.getAccountInfo();
			if(null != accountInfo){
				base.put("acc", accountInfo.mAccount);
				base.put("act", accountInfo.mAccType);
				base.put("pt", accountInfo.mOptType);
			}
			
			String province = configInfo.getCallerProvince();
			if (StringUtils.isNotEmpty(province)) {
				base.put("pn", province);
			}
		}
		
		BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
		if(bui!=null) {
			base.put("puid", bui.mBaiduUserID);
			base.put("pcnid", bui.mBaiduChannelID);
		}
		
		JSONObject paramJSONObject = new JSONObject();
		if (param != null) {
			ArrayList<ProtocolParams.ProtocolParam> params = param.getParams();
			for (int i = 0; i < params.size(); i++) {
				String value = params.get(i).Value;
				paramJSONObject.put(params.get(i).Name, value);
			}
		}

		jsonRequest.put("base", base);
		// Params go under key after base is put, so a key equal to base would replace the base
		// block.
		jsonRequest.put(key, paramJSONObject);
		
		return jsonRequest.toString();
	}
	public static String buildJsonPagedRequestWithKey(ProtocolParams param,String key,
			String pgid, int page,Integer pagesize) {
		// Carries the same base entries as buildJsonPagedRequest, with paging added before
		// location; params go under key, and that key is always present.
		JSONObject jsonRequest = new JSONObject();

		JSONObject base = new JSONObject();
		base.put("appid", AppConfig.getInstance().getAppId());
		base.put("uid", AppConfig.getInstance().getUid());
		base.put("imsi", AppConfig.getInstance().getImsi());
		base.put("imei", AppConfig.getInstance().imei);
		base.put("sid", AppConfig.getInstance().sessionId);
		base.put("caller", AppConfig.getInstance().getCaller());
		base.put("apn", AppConfig.getInstance().getApn());
		base.put("nettype", AppConfig.getInstance().getNetType());
		base.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		base.put("osid", AppConfig.getInstance().osId);
		base.put("ua", AppConfig.getInstance().userAgent);
		base.put("version", AppConfig.getInstance().getVersion());
		base.put("userid", AppConfig.getInstance().getUserId());
		base.put("pgid", pgid);
		base.put("page",String.valueOf(page));
		if(null!=pagesize)
			base.put("pagesize", String.valueOf(pagesize));
		
		base.put("longitude", AppConfig.getInstance().longitude);
		base.put("latitude", AppConfig.getInstance().latitude);
		base.put("mac", MyApplication.getInstance().getMacAddress());
		base.put("appcode", AppConfig.getInstance().appCode);
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if(null != configInfo){
			AccountInfo accountInfo = configInfo.getAccountInfo();
			if(null != accountInfo){
				base.put("acc", accountInfo.mAccount);
				base.put("act", accountInfo.mAccType);
				base.put("pt", accountInfo.mOptType);
			}
			
			String province = configInfo.getCallerProvince();
			if (StringUtils.isNotEmpty(province)) {
				base.put("pn", province);
			}
		}
		
		BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
		if(bui!=null) {
			base.put("puid", bui.mBaiduUserID);
			base.put("pcnid", bui.mBaiduChannelID);
		}
		
		JSONObject paramJSONObject = new JSONObject();
		if (param != null) {
			ArrayList<ProtocolParams.ProtocolParam> params = param.getParams();
			for (int i = 0; i < params.size(); i++) {
				String value = params.get(i).Value;
				paramJSONObject.put(params.get(i).Name, value);
			}
		}

		jsonRequest.put("base", base);
		jsonRequest.put(key, paramJSONObject);
		return jsonRequest.toString();
	}
	
	public static String buildJsonBaseRequest() {
		// Builds the base block alone, with no param section; only this method and
		// buildJsonBaseRequestV2 pass the user agent through stripMarkup.
		JSONObject jsonRequest = new JSONObject();

		JSONObject base = new JSONObject();
		base.put("appid", AppConfig.getInstance().getAppId());
		base.put("uid", AppConfig.getInstance().getUid());
		base.put("imsi", AppConfig.getInstance().getImsi());
		base.put("imei", AppConfig.getInstance().imei);
		base.put("sid", AppConfig.getInstance().sessionId);
		base.put("caller", AppConfig.getInstance().getCaller());
		base.put("apn", AppConfig.getInstance().getApn());
		base.put("nettype", AppConfig.getInstance().getNetType());
		base.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		base.put("osid", AppConfig.getInstance().osId);
		base.put("ua", stripMarkup(AppConfig.getInstance().userAgent));
		base.put("version", AppConfig.getInstance().getVersion());
		base.put("userid", AppConfig.getInstance().getUserId());
		base.put("mac", MyApplication.getInstance().getMacAddress());
		base.put("appcode", AppConfig.getInstance().appCode);
		base.put("longitude", AppConfig.getInstance().longitude);
		base.put("latitude", AppConfig.getInstance().latitude);
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if(null != configInfo){
			AccountInfo accountInfo = configInfo.getAccountInfo();
			if(null != accountInfo){
				base.put("acc", accountInfo.mAccount);
				base.put("act", accountInfo.mAccType);
				base.put("pt", accountInfo.mOptType);
			}
			
			String province = configInfo.getCallerProvince();
			if (StringUtils.isNotEmpty(province)) {
				base.put("pn", province);
			}
		}
		
		BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
		if(bui!=null) {
			base.put("puid", bui.mBaiduUserID);
			base.put("pcnid", bui.mBaiduChannelID);
		}
		
		jsonRequest.put("base", base);
		return jsonRequest.toString();
	}
	
	// Same as buildJsonBaseRequest, plus v=2 in the base block.
	public static String buildJsonBaseRequestV2() {
		JSONObject jsonRequest = new JSONObject();

		JSONObject base = new JSONObject();
		base.put("appid", AppConfig.getInstance().getAppId());
		base.put("uid", AppConfig.getInstance().getUid());
		base.put("imsi", AppConfig.getInstance().getImsi());
		base.put("imei", AppConfig.getInstance().imei);
		base.put("sid", AppConfig.getInstance().sessionId);
		base.put("caller", AppConfig.getInstance().getCaller());
		base.put("apn", AppConfig.getInstance().getApn());
		base.put("nettype", AppConfig.getInstance().getNetType());
		base.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		base.put("osid", AppConfig.getInstance().osId);
		base.put("ua", stripMarkup(AppConfig.getInstance().userAgent));
		base.put("version", AppConfig.getInstance().getVersion());
		base.put("userid", AppConfig.getInstance().getUserId());
		base.put("mac", MyApplication.getInstance().getMacAddress());
		
		base.put("v", "2");
		base.put("appcode", AppConfig.getInstance().appCode);
		base.put("longitude", AppConfig.getInstance().longitude);
		base.put("latitude", AppConfig.getInstance().latitude);
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if(null != configInfo){
			AccountInfo accountInfo = configInfo.getAccountInfo();
			if(null != accountInfo){
				base.put("acc", accountInfo.mAccount);
				base.put("act", accountInfo.mAccType);
				base.put("pt", accountInfo.mOptType);
			}
			
			String province = configInfo.getCallerProvince();
			if (StringUtils.isNotEmpty(province)) {
				base.put("pn", province);
			}
		}
		
		BaiduUserInfo bui = CacheForEverHelper.getBaiduAccount();
		if(bui!=null) {
			base.put("puid", bui.mBaiduUserID);
			base.put("pcnid", bui.mBaiduChannelID);
		}
		
		jsonRequest.put("base", base);
		return jsonRequest.toString();
	}
	
	// Strip markup characters from a string.
	private static String stripMarkup(String s) {
		// Null passes through unchanged; for example A<b>&'c" loses each listed character and
		// becomes Abc, while other characters such as the pipe separators are kept.
		if (s == null)
			return null;
		s = s.replace("<", "");
		s = s.replace(">", "");
		s = s.replace("&", "");
		s = s.replace("'", "");
		s = s.replace("\"", "");
		return s;
	}

	public static String buildJsonRequest(ProtocolParams param) {
		// Flat format with no base block: app id under a and version under v, then each param as a
		// top-level key, so a param named a or v overwrites those entries.
		JSONObject jsonRequest = new JSONObject();

		jsonRequest.put("a", AppConfig.getInstance().getAppId());
		jsonRequest.put("v", AppConfig.getInstance().getVersion());

		ArrayList<ProtocolParams.ProtocolParam> params = param.getParams();
		for (int i = 0; i < params.size(); i++) {
			String value = params.get(i).Value;
			jsonRequest.put(params.get(i).Name, value);
		}

		return jsonRequest.toString();
	}

	public enum UpdateType {
		noNeed /* 无需更新 */, recommend /* 建议更新 */, force
		/* 强制更新 */
	}
}
