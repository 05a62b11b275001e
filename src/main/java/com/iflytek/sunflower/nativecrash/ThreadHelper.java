/*
 * Resolves a native thread id to a ThreadInfo: the native library returns a "name id" string,
 * which is split at its last space, and the name is looked up through DynamicInfoUtils; blank,
 * "Failed" or unparsable replies yield null.
 */
package com.iflytek.sunflower.nativecrash;

import com.iflytek.sunflower.util.DynamicInfoUtils;
import com.iflytek.sunflower.util.Logging;
import com.iflytek.sunflower.util.StringUtil;
import com.iflytek.sunflower.util.ThreadInfo;

public class ThreadHelper {

    private final static String TAG = "ThreadHelper";

    public static ThreadInfo getThreadByTid(int tid) {
        String tidInfo = ThreadJni.getThreadName(tid);
        if (StringUtil.isBlank(tidInfo) || tidInfo.startsWith("Failed")) {
            return null;
        }

        int threadId;
        String threadName;
        try {
            // For "Binder 42" the id is 42 and the name is "Binder"; text with no space makes the
            // name substring throw, so null is returned.
            threadId = Integer.valueOf(tidInfo.substring(tidInfo.lastIndexOf(' ') + 1));
            threadName = tidInfo.substring(0, tidInfo.lastIndexOf(' '));
        } catch (Exception e) {
            Logging.e(TAG, "getThreadById | error", e);
            return null;
        }

        Logging.d(TAG, "getThreadByTid | tid = " + tid + ", threadId = " +
                threadId + ", threadName = " + threadName);

        return DynamicInfoUtils.getThreadInfo(threadName);
    }

}
