/*
 * A subclass of Ext with five public string fields that callers fill in directly and a fixed
 * serialVersionUID. The constructor takes the fragment but assigns nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.stat.Ext;

/**
 * What a statistic of the star zone's voice carries: the text, the voice's address, where the user
 * tapped, and the work made from it.
 */
class TTSExt extends Ext {

    private static final long serialVersionUID = 1L;

    public String textcontent;
    public String audiourl;
    public String clicksrc;
    public String ringname;
    public String workid;

    TTSExt(StarZoneFragment fragment) {
    }
}
