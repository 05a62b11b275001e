/*
 * Static helpers that find this app's processes by name or pid through ActivityManager's
 * running-process list, plus a /proc fallback for the current process name. getCurProcessName
 * caches the name in PROCESS_NAME after the first successful lookup; the other lookups query the
 * system on every call. Suffix lookups build the full name from the package name and pass it to
 * isProcessRunning.
 */
package com.iflytek.process.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils
{
	/**
	 * Cached result of getCurProcessName; null until a lookup finds the current pid.
	 */
	private static String PROCESS_NAME = null;

	private ProcessUtils()
	{
	}

	public static String getCurProcessName( Context context )
	{
		// The unlocked read returns the cached name quickly, and the second check inside the lock
		// stops two threads from both scanning. If no entry has this pid, null is returned and
		// nothing is cached, so the next call scans again.
		if( PROCESS_NAME != null )
		{
			return PROCESS_NAME;
		}
		synchronized( ProcessUtils.class )
		{
			if( PROCESS_NAME == null )
			{
				int pid = android.os.Process.myPid();
				ActivityManager mActivityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );

				for( ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				        .getRunningAppProcesses() )
				{
					if( appProcess.pid == pid )
					{
						PROCESS_NAME = appProcess.processName;
						return PROCESS_NAME;
					}
				}
			}
			return PROCESS_NAME;
		}
	}

	/**
	 * 第二种获取当前进程的方法，保留使用
	 * 
	 * @return
	 */
	public static String getProcessName()
	{
		final String defaultValue = null;
		final File file;
		BufferedReader reader = null;
		try
		{
			// cmdline holds the process arguments separated by NUL characters, so the name is the
			// text before the first NUL.
			file = new File( "/proc/" + android.os.Process.myPid() + "/" + "cmdline" );
			reader = new BufferedReader( new FileReader( file ) );

			// An empty file makes readLine return null and the length call throw; the catch turns
			// that into a null result, as it does for any read error.
			String string = reader.readLine();
			final int length = string.length();

			// cut the line at the first NUL character
			for( int i = 0; i < length; ++i )
			{
				final char c = string.charAt( i );

				if( c != '\0' )
					continue;

				string = string.substring( 0, i );
				break;
			}

			return string;
		}
		catch( final Exception ignored )
		{
			return defaultValue;
		}
		finally
		{
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( final Exception ignored )
				{
				}
			}
		}
	}

	/**
	 * 根据进程名，查询进程数量
	 * 
	 * @param context
	 * @param processName 进程名
	 * @return
	 */
	public static int getProcessCountByName( Context context, String processName )
	{
		int count = 0;
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );

		// Counts exact name matches only, so a process whose name differs by a suffix is not
		// counted.
		for( ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses() )
		{
			if( processName.equals( appProcess.processName ) )
			{
				++count;
			}
		}
		return count;
	}

	/**
	 * 查询指定进程
	 * 
	 * @return 是否存在 processName 进程
	 */
	public static boolean isProcessRunning( Context context, String processName )
	{
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
		for( ActivityManager.RunningAppProcessInfo process : info )
		{
			if( processName.equals( process.processName ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取指定进程名的 pid
	 * 
	 * @param processName 进程名
	 * @return 没找到返回值为 -1
	 */
	public static int getProcessPid( Context context, String processName )
	{
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
		for( ActivityManager.RunningAppProcessInfo appProcessInfo : info )
		{
			if( processName.equals( appProcessInfo.processName ) )
			{
				return appProcessInfo.pid;
			}
		}
		return -1;
	}

	/**
	 * 查询指定类型后缀的进程
	 * 
	 * @param processSuffix 需要带 ":"，如 ":test"
	 * @return
	 */
	public static boolean isProcessRunningByProcessSuffix( Context context, String processSuffix )
	{
		String packageName = context.getPackageName();
		String processName;
		// With package "com.example.app", the suffixes "test" and ":test" both give
		// "com.example.app:test", while a null or blank suffix checks "com.example.app" itself.
		if( null == processSuffix || "".equals( processSuffix.trim() ) )
		{
			processName = packageName;
		}
		else
		{
			processName =
			        packageName + ( processSuffix.startsWith( ":" ) ? processSuffix : ":" + processSuffix );
		}
		return isProcessRunning( context, processName );
	}

	/**
	 * 判断app是否在前台
	 * 
	 * @return
	 */
	public static boolean isAppOnForeground( Context context )
	{
		boolean ret = false;
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		// A null process list gives false; otherwise the result is true only if this process's own
		// entry has foreground importance.
		if( appProcessInfos != null )
		{
			for( ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos )
			{
				if( appProcess.pid == android.os.Process.myPid()
				        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
}
