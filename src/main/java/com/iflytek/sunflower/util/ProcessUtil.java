/*
 * Helpers for the current Android process: destroying a child Process while discarding errors,
 * finding this process's name by matching its pid in the activity manager's running list, and
 * polling for a process in the not-responding state. The ANR poll blocks the calling thread,
 * sleeping 500 ms between checks, and reports failures through Logging's error log, which is
 * written whether or not debug logging is on.
 */
package com.iflytek.sunflower.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

public class ProcessUtil {

    private static final String TAG = "ProcessUtil";

    /**
     * 结束进程
     *
     * @param process 进程
     */
    public static void destory(Process process) {
        // A null process is skipped, and any exception from destroy is swallowed.
        if (null != process) {
            try {
                process.destroy();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 获取当前进程名称
     *
     * @param context ApplicationContext
     * @return 无发现为null，否则为对应的进程名称
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : activityManager
                .getRunningAppProcesses()) {
            if (appProcessInfo.pid == pid) {
                processName = appProcessInfo.processName;
                break;
            }
        }
        // Stays null when no running entry has this pid.
        return processName;
    }

    /**
     * 获取 Anr info
     *
     * @param aCtx 上下文对象
     * @param aTo  超时时间
     * @return Anr 数据
     */
    public static ActivityManager.ProcessErrorStateInfo getAnrStateInfo(Context aCtx, long aTo) {
        ActivityManager.ProcessErrorStateInfo result = null;

        if (aCtx == null) {
            return result;
        }

        try {
            ActivityManager am = (ActivityManager) aCtx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> procs;
            // Number of 500 ms checks, using integer division: an aTo of 2000 gives 4 checks, 1999
            // gives 3, and anything under 500 gives none, so null is returned at once.
            long status = aTo / 500;

            for (int i = 0; i < status; i++) {
                procs = am.getProcessesInErrorState();

                if (procs != null) {
                    for (ActivityManager.ProcessErrorStateInfo proc : procs) {
                        // Only not-responding entries count; the first one found is returned.
                        if (proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            return proc;
                        }
                    }
                }

                SystemClock.sleep(500L);
            }
        } catch (Exception ex) {
            // On any error the method falls through and returns null.
            Logging.e(TAG, "getAnrStateInfo error", ex);
        }

        return result;
    }
}
