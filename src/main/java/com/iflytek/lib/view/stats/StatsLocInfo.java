/*
 * A serializable set of six public strings: three place the current page, three record where the
 * user came from.
 */
package com.iflytek.lib.view.stats;

import java.io.Serializable;

/**
 * 统计用的页面位置：当前页面与进入它的来源
 */
public class StatsLocInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mLocPage;
    public String mLocName;
    public String mLocId;
    public String mSrcPage;
    public String mSrcEntry;
    public String mSrcEntryId;
}
