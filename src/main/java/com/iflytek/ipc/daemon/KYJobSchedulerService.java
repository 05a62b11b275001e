/*
 * A JobService for API 21 and later that logs a start_remote_service event with its class name
 * when created and, on each job, restarts the KuYin and push services through ProcessHelper.
 */
package com.iflytek.ipc.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.iflytek.process.ProcessHelper;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KYJobSchedulerService  extends JobService {
	//需要5.0以上的系统才能使用
	private static final String TAG="KYJobSchedulerService";
	@Override
	public void onCreate() {
		super.onCreate();
		 HashMap<String, String> map = new HashMap<String, String>();
	        map.put("remote_service_name", getClass().getSimpleName());
	        FlowerCollector.onEvent(this, "start_remote_service", map);
	}
	
	@Override
	public boolean onStartJob(JobParameters params) {
		   ProcessHelper.startKuYinService(this, false);
		   ProcessHelper.startPushService(this);
		   // Returning false tells the scheduler the work finished synchronously, so no
		   // jobFinished call is expected.
		   return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
	
}
