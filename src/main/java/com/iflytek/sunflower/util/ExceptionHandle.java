/*
 * Captures uncaught crashes for the statistics collector. Registration installs one instance as
 * the JVM-wide default uncaught exception handler and remembers the handler it replaced. When a
 * thread dies, it may record a crash entry through MessageTemp, then ends the session with
 * PauseTask. Last, it passes the throwable to the earlier handler so normal crash handling still
 * happens.
 */
package com.iflytek.sunflower.util;

import android.content.Context;

import com.iflytek.sunflower.MessageTemp;
import com.iflytek.sunflower.config.CollectorConfig;
import com.iflytek.sunflower.entity.ErrorEntity;
import com.iflytek.sunflower.task.PauseTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandle implements
        Thread.UncaughtExceptionHandler {
    /**
     * The default handler that was in place before this one. It receives every crash after
     * recording and may be null.
     */
    private Thread.UncaughtExceptionHandler mExceptionHandler;
    private Context mContext;

    private static ExceptionHandle mInstance;

    /**
     * The application context is kept rather than the caller's, and it is set only when
     * installation happens.
     */
    private ExceptionHandle(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mContext = context.getApplicationContext();
        }
    }

    public static void registerExceptionHandle(Context context) {
        // Only the first call installs the handler; later calls do nothing, even with another
        // context.
        if (null == mInstance) {
            mInstance = new ExceptionHandle(context);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (CollectorConfig.IS_CAPTURE) {
            String info = null;
            info = this.getErrorInfo(throwable);
            ErrorEntity errorEntity = new ErrorEntity();
            // The entry carries the session id, the filtered stack trace, the crash time in epoch
            // milliseconds and the app version name.
            errorEntity.sid = CollectorConfig.SID;
            // 错误内容过滤
            errorEntity.msg = FucUtil.StringFilter(info);
            // 时间
            errorEntity.startTp = System.currentTimeMillis();
            // 错误类型
            errorEntity.errorType = "crash";
            // 应用版本
            errorEntity.appver = AppInfoUtil.getAppInfo(this.mContext).getString("app.ver.name");
            MessageTemp.addError(errorEntity);
        }

        // 结束本次统计
        PauseTask pauseTask = new PauseTask(this.mContext);
        pauseTask.appPause();

        // Delegating last lets the previous handler terminate the process or report the crash,
        // after the record and pause have already run.
        if (null != this.mExceptionHandler) {
            mExceptionHandler.uncaughtException(thread, throwable);
        }
    }

    //获取错误内容
    private String getErrorInfo(Throwable throwable) {
        // Returns null for a null throwable; otherwise it returns the full printStackTrace text,
        // cause chain included.
        String m = null;
        if (throwable != null) {
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new java.io.PrintWriter(writer);
                throwable.printStackTrace(printWriter);
                printWriter.close();
                m = writer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m;
    }


}
