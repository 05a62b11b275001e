/*
 * Wraps android.util.Log so that every output call is gated by the static log_switch flag, which
 * starts false, so nothing is written until a caller turns it on. It also turns exceptions into
 * stack-trace strings and times code between logTimePrepare and logTimeEnd through one shared
 * static start time.
 */
package com.iflytek.phoneshow.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 类LoggerEx.java的实现描述：封装系统Log类
 */
public class LoggerEx {
	/**
	 * Public and mutable; each logging method reads it at call time, so changing it affects all
	 * callers at once.
	 */
	public static boolean log_switch = false;
	public static final String PUSH_FILE_NAME = "pushLog.txt";
	private static final String tag = "com.ichang.app";
	public static boolean getLogSwitch() {
		return log_switch;
	}
	private static LoggerEx mLog = null;
	
	/**
	 * Creates one shared instance on first call; the logging methods are all static and never use
	 * it.
	 */
	public static LoggerEx instance(){
		if (mLog == null)
			mLog = new LoggerEx();
		return mLog;
	}

	/**
	 * 输出为调试日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg  )
	{
		if (log_switch)
			Log.d(tag, msg);
	}

	/**
	 * 输出为错误日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg)
	{
		if (log_switch)
			Log.e(tag, msg);
	}

	/**
	 * 输出为信息日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg)
	{
		if (log_switch)
			Log.i(tag, msg);
	}

	/**
	 * 输出为警告日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg)
	{
		if (log_switch)
			Log.w(tag, msg);
	}

	/**
	 * 输出为信息日志
	 * 
	 * @param wrapClazz
	 * @param obj
	 */
	public static void i(Class<?> wrapClazz, Object obj) {
		// An object whose toString is empty also prints "null", e.g. "" logs "com.x.Foo:null".
		if (log_switch)
			Log.i(tag, wrapClazz.getName() + ":" + (LengthUtils.isEmpty(obj) ? "null" : obj.toString()));
	}
	
	public static void println(String msg){
		if (log_switch){
			System.out.println(msg);
		}
	}

	/**
	 * 输出为信息日志
	 * 
	 * @param obj
	 */
	public static void i(Object obj)
	{
		if (log_switch)
			Log.i(tag, LengthUtils.isEmpty(obj) ? "null" : obj.toString());
	}
	
	/**
	 * 获取异常堆栈
	 * 
	 * @param e
	 * @return
	 */
	public static String getExceptionStackTrace(Throwable e) {
		// A null throwable yields the empty string instead of throwing.
		String strException = "";
		if(e != null){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			strException = sw.toString();
		}
		return strException;
	}
	
	/**
	 * One value for all callers: a second logTimePrepare before logTimeEnd replaces the start
	 * point.
	 */
	private static long preTime;
	public static void logTimePrepare(){
		preTime = System.nanoTime();
	}
	
	public static void logTimeEnd(String content){
		// Nanoseconds divided by 1,000,000 give milliseconds, e.g. 2,500,000 ns logs "2.5 msec";
		// it goes through d, so it stays silent while log_switch is off.
		d("LOG_TIME_CONSUME",content+" "+((float)(System.nanoTime()-preTime)/1000000)+" msec");
	}
	
}
