/*
 * Holds one static list shared across the process for as long as it runs.
 */
package com.iflytek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 整个应用在这一次运行里共用的记录。
 */
final class TotalConfig {

    /** 这次运行里开始下载的铃声的名字，按开始的先后 */
    static final List<String> downloadRingTitleList = new ArrayList<String>();

    /**
     * Private, so the class serves only as a holder for its static list and is never instantiated.
     */
    private TotalConfig() {
    }
}
