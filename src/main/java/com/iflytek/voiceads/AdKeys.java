/*
 * Defines string constants used as keys for ad settings, such as the keys given to the full-screen
 * ad's setParameter, plus BROWSER_* values naming which browser to use. Only the string values are
 * seen by whatever reads these keys, and some constant names differ from their values:
 * FULLSCREEN_TOP_TRANSPARENT and FULLSCREEN_BOTTOM_TRANSPARENT map to strings ending in "_white".
 * Renaming a constant therefore leaves the key unchanged, while editing a value changes the key
 * itself.
 */
package com.iflytek.voiceads;

/**
 * 广告参数键值
 * 
 * 
 */
public class AdKeys {

	/**
	 * 应用id
	 */
	public static final String APPID = "appid";

	/**
	 * 广告下载控制
	 */
	public static final String AD_DOWNLOAD = "download";

	/**
	 * 广告跳转控制
	 */
	public static final String AD_REDIRECT = "redirect";

	/**
	 * 点击坐标 按下key
	 */
	public static final String CLICK_POS_DY = "ACTION_DOWN_Y";
	/**
	 * 点击坐标 按下key
	 */
	public static final String CLICK_POS_DX = "ACTION_DOWN_X";
	/**
	 * 点击坐标 放开key
	 */
	public static final String CLICK_POS_UY = "ACTION_UP_Y";
	/**
	 * 点击坐标 放开key
	 */
	public static final String CLICK_POS_UX = "ACTION_UP_X";

	/**
	 * 显示下载提示框
	 */
	public static final String DOWNLOAD_ALERT = "download_alert";

	/**
	 * 浏览器类型
	 */
	public static final String BROSWER_TYEP = "browser_type";

	/**
	 * 返回键是否拦截
	 */
	public static final String BACK_KEY_INTERCEPTION = "back_key_interception";

	/**
	 * 返回键是否可用
	 */
	public static final String BACK_KEY_ENABLE = "back_key_enable";

	/**
	 * banner轮播开关
	 */
	public static final String BANNER_CAROUSEL = "banner_carousel";

	/**
	 * 调试模式
	 */
	public static final String DEBUG_MODE = "debug_mode";

	/**
	 * http请求超时时间
	 */
	public static final String HTTP_REQUEST_TIMEOUT = "http_request_timeout";

	/**
	 * 使用自定义浏览器
	 */
	public static final String CUSTOM_BROSWER = "custom_browser";

	/**
	 * 全屏广告背景底部
	 */
	public static final String FULLSCREEN_BOTTOM_TRANSPARENT = "fullscreen_bottom_white";

	/**
	 * 全屏广告背景顶部
	 */
	public static final String FULLSCREEN_TOP_TRANSPARENT = "fullscreen_top_white";

	/**
	 * 插屏广告背景颜色
	 */
	public static final String INTERSTITIAL_BACKGROUD_COLOR = "interstitial_backgroud_color";

	/**
	 * 锁屏广告开关
	 */
	public static final String LOCK_SCREEN_AD = "lock_screen_ad";

	/**
	 * 全屏广告插屏广告显示时间
	 */
	public static final String SHOW_TIME_FULLSCREEN = "show_time_fullscreen";

	/**
	 * 使用系统默认浏览器
	 */
	public static final String BROWSER_DEFAULT = "default";

	// 以下是系统自带或预装的各种浏览器包名
	public static final String BROWSER_ANDROID = "com.android.browser";// android系统
	// 自带的浏览器
	public static final String BROWSER_OUPENG = "com.oupeng.mini.android";// 欧朋浏览器
	/**
	 * Like the other browser entries here except BROWSER_DEFAULT, this value is the app's Android
	 * package name, not a display name.
	 */
	public static final String BROWSER_GOOGLE = "com.android.chrome";// google
																		// chrome
																		// 浏览器
	public static final String BROWSER_FIREFOX = "org.mozilla.firefox";// firefox
																		// 浏览器
	public static final String BROWSER_360 = "com.qihoo.expressbrowser";// 360
																		// 急速浏览器
	public static final String BROWSER_QQ = "com.tencent.mtt";// qq浏览器
	/**
	 * Package names are case-sensitive, so this value must keep its mixed case exactly.
	 */
	public static final String BROWSER_UC = "com.UCMobile";// uc浏览器
	public static final String BROWSER_SOGOU = "sogou.mobile.explorer";// 搜狗浏览器
	/**
	 * Last of the browser values; BROWSER_DEFAULT is the only BROWSER_* constant whose value is
	 * not a package name.
	 */
	public static final String BROWSER_2345 = "com.browser2345";// 2345浏览器
}
