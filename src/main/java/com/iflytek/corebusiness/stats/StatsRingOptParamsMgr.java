/*
 * Builds the one-entry extra maps for ring operation stats.
 */
package com.iflytek.corebusiness.stats;

import java.util.HashMap;

/**
 * 铃声操作统计的附加参数。
 */
public final class StatsRingOptParamsMgr {

    private StatsRingOptParamsMgr() {
    }

    /**
     * 设为本地铃声的点击：是否还要先下载。
     */
    public static HashMap<String, String> getSetLrClickMap(boolean needDownload) {
        HashMap<String, String> map = new HashMap<String, String>();
        // True gives "1" and false gives "0".
        map.put("d_needdownload", needDownload ? "1" : "0");
        return map;
    }

    /**
     * 下载的结果：成功或失败。
     */
    public static HashMap<String, String> getDownloadResultMap(boolean success) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The mapping is reversed from the one above: success is "0" and failure is "1".
        map.put("d_result", success ? "0" : "1");
        return map;
    }
}
