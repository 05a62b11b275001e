/*
 * Handles uncaught exceptions for the process. It writes the stack trace to a timestamped text
 * file in the crash folder, then passes the exception on to defaultHandler. defaultHandler has to
 * be assigned for the normal crash handling to run; when it is null, handling ends after the log
 * is written.
 */
package com.iflytek.utility;

import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获的异常：把堆栈写进崩溃目录，再交给原来的默认处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PrintWriter writer = null;
        try {
            File dir = new File(FolderMgr.getInstance().getCrashCollectDir());
            if (dir.isDirectory() || dir.mkdirs()) {
                // FileWriter truncates an existing file, so two crashes within the same second
                // share one name and the later one overwrites the earlier.
                writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + TimeUtils.format("yyyyMMddHHmmss")
                        + ".txt")));
                ex.printStackTrace(writer);
            }
        } catch (Exception ignored) {
            // 写不了崩溃记录也要交给默认处理
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
