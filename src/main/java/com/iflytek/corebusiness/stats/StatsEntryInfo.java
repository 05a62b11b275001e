/*
 * Holds the source page, entry and entry id for stats and writes them under matching d_ keys.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 统计：用户是从哪个页面、哪个入口进来的。
 */
public class StatsEntryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String d_srcpage;

    public String d_srcentry;

    public String d_srcentryid;

    public StatsEntryInfo() {
    }

    public StatsEntryInfo(String srcPage, String srcEntry, String srcEntryId) {
        d_srcpage = srcPage;
        d_srcentry = srcEntry;
        d_srcentryid = srcEntryId;
    }

    /**
     * 写进统计参数。
     */
    void putTo(java.util.Map<String, String> args) {
        // All three keys are written even when null, since HashMap accepts null values.
        args.put("d_srcpage", d_srcpage);
        args.put("d_srcentry", d_srcentry);
        args.put("d_srcentryid", d_srcentryid);
    }
}
