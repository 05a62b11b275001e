/*
 * Classifies the current process by its name suffix into one of the PROCESS_TYPE codes and keeps
 * the result in one shared instance. It also starts the app's background pieces based on what is
 * already running. initProcessInfo must run before getProcessType or startPushService, because
 * processType stays 0 until then and startPushService acts only for the main, daemon and service
 * types. Process and service checks read ActivityManager lists, directly or through ProcessUtils.
 * startKuYinService schedules a JobScheduler job with fallback settings, then starts or rebinds
 * four services, skipping those already running when asked to check.
 */
package com.iflytek.process;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.ipc.daemon.KYJobSchedulerService;
import com.iflytek.ipc.kyremoteservice.core.CoreService;
import com.iflytek.ipc.kyremoteservice.nodisturb.NoDisturbLocalManager;
import com.iflytek.phoneshow.ipc.callshow.CallShowLocalManager;
import com.iflytek.process.utils.ProcessUtils;
import com.iflytek.smartcall.service.UpdatePhoneShowService;
import com.iflytek.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProcessHelper
{
	/**
	 * Set once by the static block when the class loads; every static method reads and writes
	 * processType through it.
	 */
	public static ProcessHelper instance;
	public final static String TAG = "ProcessHelper";

	/**
	 * 进程名标签
	 */
	public final static String PROCESS_SUFFIX_DAEMON = ":daemon";
	public final static String PROCESS_SUFFIX_SERVICE = ":kybg_service";
	public final static String PROCESS_SUFFIX_FLOATING = ":floating";
	public final static String PROCESS_SUFFIX_MULTIDEX = ":multidex";
	public final static String PROCESS_SUFFIX_PUSH = ":bdservice_v1";

	/**
	 * 进程类型标签
	 */
	public final static int PROCESS_TYPE_MAIN = 1;
	public final static int PROCESS_TYPE_DAEMON = 2;
	public final static int PROCESS_TYPE_SERVICE = 3;
	public final static int PROCESS_TYPE_FLOATING = 4;
	public final static int PROCESS_TYPE_MULTIDEX = 5;
	public final static int PROCESS_TYPE_PUSH = 6;

    /**
     * 0 means unclassified: it stays 0 until initProcessInfo matches a name, and also stays 0 when
     * the name is empty or unknown.
     */
    private int processType = 0;

	static
	{
		if (null == instance)
		{
			instance = new ProcessHelper();
		}
	}

	private ProcessHelper()
	{
	}

	/**
	 * Suffix tests come first, and the main process matches only by exact equality with the
	 * package name, so "com.example.app:daemon" gives PROCESS_TYPE_DAEMON and "com.example.app"
	 * gives PROCESS_TYPE_MAIN. An empty name or an unknown name leaves processType unchanged; an
	 * unknown name also logs a warning.
	 */
	public static void initProcessInfo(Context context)
	{
		String processName = ProcessUtils.getCurProcessName(context);
		if (!TextUtils.isEmpty(processName))
		{
			String packageName = context.getPackageName();
			if (processName.endsWith(PROCESS_SUFFIX_DAEMON))
			{
				instance.processType = PROCESS_TYPE_DAEMON;
			}
			else if (processName.endsWith(PROCESS_SUFFIX_SERVICE))
			{
				instance.processType = PROCESS_TYPE_SERVICE;
			}
			else if (processName.endsWith(PROCESS_SUFFIX_FLOATING))
			{
				instance.processType = PROCESS_TYPE_FLOATING;
			}
			else if (processName.endsWith(PROCESS_SUFFIX_MULTIDEX))
			{
				instance.processType = PROCESS_TYPE_MULTIDEX;
			}
			else if (processName.endsWith(PROCESS_SUFFIX_PUSH))
			{
				instance.processType = PROCESS_TYPE_PUSH;
			}
			else if (packageName.equals(processName))
			{
				instance.processType = PROCESS_TYPE_MAIN;
			}
			else
			{
				LogUtil.warn(TAG, "register unknown process name:" + processName + " in manifests.xml, please fix it");
			}
		}
	}

	public static int getProcessType()
	{
		return instance.processType;
	}

	/**
	 * 是否在指定名字后缀的进程中
	 * 
	 * @param suffix 进程名字后缀
	 * @return
	 */
	public static boolean isProcessRunning( Context context, String suffix )
	{
		// The suffix counts only if it equals one of these five constants exactly. A null or blank
		// suffix checks the process named as the package. Any other value, such as "daemon"
		// without the colon, returns false without querying the system.
		String[] processSuffixs = { PROCESS_SUFFIX_DAEMON, PROCESS_SUFFIX_SERVICE, PROCESS_SUFFIX_FLOATING,
		        PROCESS_SUFFIX_MULTIDEX, PROCESS_SUFFIX_PUSH };
		boolean isInProcess = false;
		for( String processSuffix : processSuffixs )
		{
			if( processSuffix.equals( suffix ) )
			{
				isInProcess = true;
			}
		}
		if( !isInProcess && ( null == suffix || suffix.trim().equals( "" ) ) )
		{
			return ProcessUtils.isProcessRunning( context, context.getPackageName() );
		}
		else if( isInProcess )
		{
			return ProcessUtils.isProcessRunningByProcessSuffix( context, suffix );
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断服务是否开启
	 * 
	 * @return
	 */
	public static boolean isServiceRunning( Context context, String name )
	{
		// Compares each running service's full class name with name, so callers must pass the
		// fully qualified name; on newer Android versions this list holds only the caller's own
		// services.
		ActivityManager myManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningServiceInfo> runningService = myManager
		        .getRunningServices( Integer.MAX_VALUE );
		if( runningService.size() > 0 )
		{
			for( int i = 0; i < runningService.size(); i++ )
			{
				if( runningService.get( i ).service.getClassName().equals( name ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	// 启动核心服务
	public static void startCoreService( Context context )
	{
		// Starts CoreService only when no process named package + ":kybg_service" is found.
		if( !isProcessRunning( context, PROCESS_SUFFIX_SERVICE ) )
		{
			context.startService( new Intent( context, CoreService.class ) );
		}
	}

	// 启动核心服务
	public static void startKuYinService( Context context, boolean checkIsServiceRunning )
	{
		// JobScheduler exists from API 21, so older devices go straight to the service starts
		// below.
		if( Build.VERSION.SDK_INT >= 21 )
		{
			JobScheduler jobScheduler =
			        (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );
			ComponentName componentName =
			        new ComponentName( context.getPackageName(), KYJobSchedulerService.class.getName() );

			// try progressively looser job configurations until one is accepted
			int count = 1;
			while( true )
			{
				// Every attempt reuses job id 1, so an accepted job replaces any job already
				// scheduled under that id.
				JobInfo.Builder builder = new JobInfo.Builder( 0x01, componentName );
				switch( count )
                {
				case 1:
                    builder.setPersisted( true );
                    builder.setPeriodic( 10 * 60 * 1000 );
                    break;
				case 2:
                    builder.setPersisted( true );
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiresCharging( true );
                    break;
				case 3:
                    builder.setPersisted( true );
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiresDeviceIdle( true );
                    break;
				case 4:
                    builder.setPersisted( true );
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiredNetworkType( JobInfo.NETWORK_TYPE_UNMETERED );
                    break;
				case 5:
                    builder.setPeriodic( 10 * 60 * 1000 );
                    break;
				case 6:
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiresCharging( true );
                    break;
				case 7:
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiresDeviceIdle( true );
                    break;
				case 8:
                    builder.setMinimumLatency( 10 * 60 * 1000 );
                    builder.setRequiredNetworkType( JobInfo.NETWORK_TYPE_UNMETERED );
                    break;
				default:
                    builder = null;
                    break;
                }
				if( null != builder )
				{
					try
					{
						int ret = jobScheduler.schedule( builder.build() );
						if( ret > 0 )
						{
							break;
						}
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
					count++;
				}
				else
				{
					break;
				}
			}
		}
		// With checkIsServiceRunning false, all four services below are started or rebound
		// unconditionally; otherwise each one starts only if its class name is missing from the
		// running-service list. These strings must match the services' full class names.
		boolean noDisturbRunning =
		        isServiceRunning( context, "com.iflytek.ipc.kyremoteservice.nodisturb.NoDisturbService" );
		if( !checkIsServiceRunning || !noDisturbRunning )
		{
			// 启动无打扰服务
			NoDisturbLocalManager.init();
		}
		boolean callShowRunning =
		        isServiceRunning( context, "com.iflytek.phoneshow.ipc.callshow.CallShowService2" );
		if( !checkIsServiceRunning || !callShowRunning )
		{
			// 启动来电秀服务
			CallShowLocalManager.getInstance().forceReBindRemoteService();
		}
		if( !checkIsServiceRunning || !isServiceRunning( context, "com.iflytek.smartcall.service.UpdatePhoneShowService" ) )
		{
			// 启动来电秀更新服务
			context.startService( new Intent( context, UpdatePhoneShowService.class ) );
		}
		if( !checkIsServiceRunning
		        || !isServiceRunning( context, "com.iflytek.ipc.kyremoteservice.core.CoreService" ) )
		{
			// 启动酷音铃声服务
			context.startService( new Intent( context, CoreService.class ) );
		}

	}

	/**
	 * Acts only in the process whose name ends with ":kybg_service"; in any other process, or when
	 * the name is empty, it does nothing.
	 */
	public static void startKuYinServiceOnException( Context context )
	{
		String processName = ProcessUtils.getCurProcessName( context );
		if( !TextUtils.isEmpty( processName ) )
		{
			if( processName.endsWith( PROCESS_SUFFIX_SERVICE ) )
			{
				startCoreService( context );
			}
		}
	}

	// 启动推送服务
	public static void startPushService(Context context)
	{
		// Skipped if the push process is already up; the type check reads processType, so without
		// an earlier initProcessInfo call the type is 0 and nothing starts.
		if(!isProcessRunning(context,PROCESS_SUFFIX_PUSH))
		{
			if(instance.processType==PROCESS_TYPE_SERVICE||instance.processType==PROCESS_TYPE_MAIN||instance.processType==PROCESS_TYPE_DAEMON)
			{
				PushStarter.getInstance().startPushService(context);
			}
		}
	}

	/**
	 * 获取指定进程名的 pid
	 * 
	 * @param processName 进程名
	 * @return 没找到返回值为 -1
	 */
	public static int getProcessPid( Context context, String processName )
	{
		// Returns the pid of the first entry whose name matches exactly; unlike getProcessPids, it
		// ignores any further matches.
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
	 * 获取指定进程名的所有 pid
	 * 
	 * @param context
	 * @param processName
	 */
	public static ArrayList<Integer> getProcessPids( Context context, String processName )
	{
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
		// Collects every matching pid in list order; an empty list means no process of that name
		// was found.
		ArrayList<Integer> pids = new ArrayList<Integer>();
		for( ActivityManager.RunningAppProcessInfo appProcessInfo : info )
		{
			if( processName.equals( appProcessInfo.processName ) )
			{
				pids.add( appProcessInfo.pid );
			}
		}
		return pids;
	}

	@Override
    public String toString()
	{
		return "process type:" + processType;
	}
}
