package com.iflytek.share;

/**
 * 分享项和分享的通用常量
 * 
 */
public class ShareConstants {
	/**
	 * 分享项，新浪微博
	 */
	public static final String SHARE_ITEM_SINA_WEIBO = "sina_weibo";

	/**
	 * 分享项，腾讯微博
	 */
	public static final String SHARE_ITEM_TENCENT_WEIBO = "tencent_weibo";

	/**
	 * 分享项，人人
	 */
	public static final String SHARE_ITEM_RENREN = "renren";

	/**
	 * 分享项，开心
	 */
	public static final String SHARE_ITEM_KAIXIN = "kaixin";

	/**
	 * 分享项，微信好友
	 */
	public static final String SHARE_ITEM_WEIXIN_FRIENDS = "weixin_friends";

	/**
	 * 分享项，微信朋友圈
	 */
	public static final String SHARE_ITEM_WEIXIN_CIRCLE = "weixin_circle";

	/**
	 * 分享项，QQ
	 */
	public static final String SHARE_ITEM_QQ = "qq";

	/**
	 * 微博内容最大支持的字数
	 */
	public static final int WEIBOCONTENT_MAXNUMBER = 140;

	/**
	 * 人人内容最大支持的字数
	 */
	public static final int RENRENCONTENT_MAXNUMBER = 240;

	/**
	 * 开心内容最大支持的字数
	 */
	public static final int KAIXINCONTENT_MAXNUMBER = 260;

	/**
	 * 人人分享的图片描述，最大支持的字数
	 */
	public static final int RENRENPHOTODES_MAXNUMBER = 255;

	/**
	 * 微信分享朋友
	 */
	public static final int WEIXIN_SHARE_FRIENDS = 1;
	
	/**
	 * 微信分享朋友圈
	 */
	public static final int WEIXIN_SHARE_CIRCLE = 2;
	
	/**
	 * 微信已分享
	 */
	public static final int WEIXINSHARE_OK = 0;
	
	/**
	 * 取消微信分享
	 */
	public static final int WEIXINSHARE_USER_CANCEL = -1;

	/**
	 * 微信分享失败
	 */
	public static final int WEIXINSHARE_FAILED = -2;

	/**
	 * 未安装微信
	 */
	public static final int WEIXINSHARE_UNINSTALL = -4;

	/**
	 * 版本过低
	 */
	public static final int WEIXINSHARE_VERSION_LIMIT = -5;

	/**
	 * 没有分享的内容
	 */
	public static final int WEIXINSHARE_NOSHARECONTENT = -6;
	
	/**
	 * 新浪微博应用的KEY
	 */
	public static String SINA_APP_KEY = "";

	/**
	 * 新浪微博应用的密匙
	 */
	public static String SINA_APP_SECRET = "";

	/**
	 * 新浪微博接入回调页
	 */
	public static String SINA_REDIRECT_URL = "";

	/**
	 * 新浪微博申请的scope权限集
	 */
	public static final String SINA_SCOPE =

			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	/**
	 * 腾讯微博应用的key
	 */
	public static String TENCENT_APP_KEY = "";

	/**
	 * 腾讯微博应用的密匙
	 */
	public static String TENCENT_APP_SECRET = "";

	/**
	 * 腾讯微博迎接回调页
	 */
	public static String TENCENT_REDIRECT_URL = "";

	/**
	 * 人人应用的key
	 */
	public static String RENREN_API_KEY = "";

	/**
	 * 人人应用的密匙
	 */
	public static String RENREN_APP_SECRET = "";

	/**
	 * 人人应用的id
	 */
	public static String RENREN_APP_ID = "";

	/**
	 * 开心网应用的key
	 */
	public static String KAIXIN_API_KEY = "";

	/**
	 * 开心网的密匙
	 */
	public static String KAIXIN_SECRET_KEY = "";

	/**
	 * 开心网的回调地址
	 */
	public static String KAIXIN_AUTHORIZE_CALLBACK_URL = "";

	/**
	 * QQ应用的ID
	 */
	public static String QQ_APP_ID = "";

	/**
	 * 微信应用的ID
	 */
	public static String WEIXIN_APP_ID = "";
	
	/**
	 * 微信应用的Key
	 */
	public static String WEIXIN_APP_KEY = "";

	/**
	 * 初始化新浪微博需要的配置信息
	 * 
	 * @param appKey
	 *            应用程序Key
	 * @param appSecret
	 *            应用程序Secret
	 * @param redirectUrl
	 *            应用程序重定向页
	 */
	public static void initSinaWeiboConfig(String appKey, String appSecret, String redirectUrl) {
		// These fields are read when a task object is constructed, so this init must run before
		// creating any Sina task; later calls do not reach tasks already built.
		SINA_APP_KEY = appKey;
		SINA_APP_SECRET = appSecret;
		SINA_REDIRECT_URL = redirectUrl;
	}

	/**
	 * 初始化腾讯微博需要的配置信息
	 * 
	 * @param appKey
	 *            应用程序key
	 * @param appSecret
	 *            应用程序secret
	 * @param redirectUrl
	 *            应用重定向页
	 */
	public static void initTencentWeiboConfig(String appKey, String appSecret, String redirectUrl) {
		// Tencent values are stored here only; call this before the Tencent tasks that rely on
		// them are created.
		TENCENT_APP_KEY = appKey;
		TENCENT_APP_SECRET = appSecret;
		TENCENT_REDIRECT_URL = redirectUrl;
	}

	/**
	 * 初始化人人分享所需要的配置信息
	 * 
	 * @param apiKey
	 *            应用程序key
	 * @param appSecret
	 *            应用程序secret
	 * @param appId
	 *            应用程序的id
	 */
	public static void initRenrenConfig(String apiKey, String appSecret, String appId) {
		// ShareToRenrenTask passes these three values to Renren in its constructor, so they must
		// be set before the task is created.
		RENREN_API_KEY = apiKey;
		RENREN_APP_SECRET = appSecret;
		RENREN_APP_ID = appId;
	}

	/**
	 * 初始化开心分享所需要的配置信息
	 * 
	 * @param apiKey
	 *            应用程序key
	 * @param secretKey
	 *            应用程序密码
	 * @param authorizeCallbackUrl
	 *            应用程序回调页面
	 */
	public static void initKaixinConfig(String apiKey, String secretKey,
			String authorizeCallbackUrl) {
		// ShareToKaixinTask copies these into Kaixin in its constructor; set them first, or the
		// task keeps the empty defaults.
		KAIXIN_API_KEY = apiKey;
		KAIXIN_SECRET_KEY = secretKey;
		KAIXIN_AUTHORIZE_CALLBACK_URL = authorizeCallbackUrl;
	}

	/**
	 * 初始化微信所需要的配置信息
	 * @param appId 微信的ID
	 * @param appKey 微信的Key
	 */
	public static void initWeixinConfig(String appId, String appKey) {
		// Both fields stay empty strings until this runs; nothing here checks for null or empty
		// arguments.
		WEIXIN_APP_ID = appId;
		WEIXIN_APP_KEY = appKey;
	}

	/**
	 * 初始化QQ所需要的配置信息
	 * @param appId QQ应用的ID
	 */
	public static void initQQConfig(String appId) {
		// ShareToQQInvoker reads QQ_APP_ID on every share call, so a later change takes effect on
		// the next share.
		QQ_APP_ID = appId;
	}
}
