/*
 * Records a text-to-speech or voice-changer operation. The constructor copies its five arguments
 * verbatim, with opt taking one of the three OPT_ codes, and getType reports the fixed code 70012.
 */
package com.iflytek.stat;

/**
 * 基于集谷 TTS 及变声的统计
 */
public class TTSVoiceChangerStat extends BaseStat {
    /**
     * 朗读功能为 1
     */
    public static final String OPT_TTS = "1";
    /**
     * These codes are strings stored in the inherited opt field.
     */
    public static final String OPT_VOICE_CHANGER_MODEL = "2";
    public static final String OPT_VOICE_CHANGER = "3";

    private static final long serialVersionUID = -5863602288506823177L;
    public String oid;
    public String onm;
    public String bid;
    public String bnm;

    public TTSVoiceChangerStat(String aOpt, String aOid, String aOnm, String aBid, String aBnm) {
        opt = aOpt;
        oid = aOid;
        onm = aOnm;
        bid = aBid;
        bnm = aBnm;
    }

    @Override
    protected String getType() {
        return "70012";
    }
}
