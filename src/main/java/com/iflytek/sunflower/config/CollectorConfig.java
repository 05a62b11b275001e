/*
 * Holds the collector's settings and session values as public static mutable fields, so every
 * class in the process shares one copy and sees any change at once; nothing here synchronizes
 * access.
 */
package com.iflytek.sunflower.config;

import com.iflytek.sunflower.util.HashParam;

import java.util.Locale;

public class CollectorConfig {
	
	/**
	 * Evaluates to 30000; the comment calls it the restart interval.
	 */
	public static long RESTART_INTERVAL = 30*1000;//自启动间隔
	                      
	public static String APPID = "";//appid                 
	public static String APPID_MD5 = "";              
	public static boolean APPID_ISLEGAL = false;//appid是否合法          
	public static String CHANNEL = "";//渠道名         
	public static String SID = "";//会话id
	public static Long TIME_START = -1L;//会话开始时间戳                
	public static String PAGE_NAME = "";//页面名
	public static Boolean IS_WIFILIET = true;//仅在Wifi发送数据                
	public static Boolean IS_PAGE_MODE = false;//页面的基本使用情况
	public static Boolean IS_CAPTURE  = false;//异常捕获
	public static Boolean IS_CATCHANR = false;//ANR捕获
	public static Boolean IS_CATCHNATIVE  = false;//native捕获
	public static Boolean IS_COUNT = false;//自定义计数统计功能 
	public static int SEND_POLICY = 0;//发送策略
	public static int SEND_INTERVAL = 0;//发送间隔    
	/**
	 * 2*1024*1024 evaluates to 2097152.
	 */
	public static long LOCAL_MAXIMUM = 2 * 1024 * 1024;//日志最大值
	public static Boolean IS_LOCATE = true;              
	public static Boolean IS_ENABLE = true;
	/**
	 * Read once when the class is initialized, so a later change of the default locale is not
	 * reflected here.
	 */
	public static String LANGUAGE = Locale.getDefault().getLanguage();
	public static int LENGTH_MAX = 2048;
	public static int MAP_SIZE_MAX = 50;
	/**
	 * 12*3600*1000 is computed in int as 43200000, which fits in int, and is then widened to long.
	 */
	public static long SEND_LOG_DUR = 12 * 3600 * 1000;//发送日志间隔时间 12小时发送一次
	public static long SEND_LOG_SIZE = 8 * 1024;//发送的日志大小
	public static String LINK_URL = "http://scs.service.example/scs";
	/**
	 * Each map is created once at class load and the same instance is shared by every reader.
	 */
	public static HashParam HP_LINK_PARAM = new HashParam();
	public static HashParam HP_LINK_PARAM_ONLOG = new HashParam();
	                     
	public static String URL_UPDATE_PARAM = "http://iws.service.example/online_param/config_update.php";
	
	/**
	 * Starts as null rather than empty, as does VALUE_DUID, so readers must handle null.
	 */
	public static String  VALUE_DEV_ID = null;
	public static String  VALUE_CALLER_APPID = "";
	public static String  VALUE_NET_MAC = "";
	public static String VALUE_DUID = null;
	public static String LATITUDE = "";
	public static String LONGITUDE = "";
	public static String CurrentUid = "";
	
	
	public static boolean BIND = false;//判断SCS是否进行了绑定操作
}
