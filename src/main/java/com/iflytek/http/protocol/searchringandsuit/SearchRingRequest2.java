/*
 * Builds the searchring call from either a keyword or a singer and song pair, plus search
 * metadata. buildParams reads the public fields at send time, so vssid, vslog and mOnlyColorRing
 * may be set after construction. The color-ring branch also reads the current session config.
 * getRequestTypeId lets a caller change the request id without changing the command.
 */
package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ui.AppSession;

/**
 * 接口 searchring 的请求（按关键字或歌手、歌名搜铃声），结果为 SearchRingResult。
 * 请求号可由调用方以 senderId 或 mTag 另设；mOnlyColorRing 时只搜彩铃。
 */
public class SearchRingRequest2 extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    private static final int REQUEST_ID = 196;

    /** 搜索来源：热词、输入、联想词、标签 */
    public static final String WORDFROM_HOT = "1";
    public static final String WORDFROM_INPUT = "2";
    public static final String WORDFROM_LENOVO = "3";
    public static final String WORDFROM_LABEL = "4";

    /** 搜索类型：文本、语义、原声、哼唱 */
    public static final String SEARCHTYPE_TEXT = "1";
    public static final String SEARCHTYPE_YUYI = "2";
    public static final String SEARCHTYPE_ORIGINAL = "3";
    public static final String SEARCHTYPE_HUMMING = "4";

    public String keyWord;
    public String singer;
    public String song;
    public String searchType;
    public String searchSid;
    public boolean isHot;
    public String wordFrom;
    public String msgRequestUrl;
    public boolean isToler;

    public String vssid;
    public String vslog;
    public boolean mOnlyColorRing;

    /**
     * Both fields start equal to REQUEST_ID, which getRequestTypeId treats as unset. If both are
     * changed, senderId wins.
     */
    public int senderId = REQUEST_ID;
    public int mTag = REQUEST_ID;

    public SearchRingRequest2(String keyWord, String singer, String song, String searchType, String searchSid,
                              boolean isHot, String wordFrom, String msgRequestUrl, boolean isToler) {
        super("searchring", REQUEST_ID);
        this.keyWord = keyWord;
        this.singer = singer;
        this.song = song;
        this.searchType = searchType;
        this.searchSid = searchSid;
        this.isHot = isHot;
        this.wordFrom = wordFrom;
        this.msgRequestUrl = msgRequestUrl;
        this.isToler = isToler;
    }

    @Override
    public int getRequestTypeId() {
        if (senderId != REQUEST_ID) {
            return senderId;
        }
        // For example, senderId 196 with mTag 500 gives 500, and senderId 300 gives 300 whatever
        // mTag is. When both stay at 196, the base id is used.
        return mTag != REQUEST_ID ? mTag : super.getRequestTypeId();
    }

    private static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so a singer of " " with a null song still sends
        // the keyword.
        return s == null || s.trim().length() == 0;
    }

    @Override
    protected void buildParams(Params params) {
        // 歌手、歌名都空时才按关键字搜
        if (isBlank(singer) && isBlank(song)) {
            params.add("keyword", keyWord);
        }
        params.add("singer", singer);
        params.add("song", song);
        params.add("wordfrom", wordFrom);
        params.add("searchsid", searchSid);
        params.add("vssid", vssid);
        params.add("searchtype", searchType);
        params.add("log", vslog);
        params.add("ishot", isHot);
        params.add("reclog", "1");
        params.add("istoler", isToler);
        if (mOnlyColorRing) {
            params.add("onlycr", "1");
            ConfigInfo config = AppSession.getInstance().getConfigInfo();
            AccountInfo account = config != null ? config.getAccountInfo() : null;
            // isdiyring and opttype are added only when the session has account info with a
            // non-blank caller. Without a config or an account, only onlycr goes with the search.
            if (account != null && !isBlank(account.getCaller())) {
                params.add("isdiyring", config.getUserDiyRingStatus2());
                int operator = config.getOperator();
                // Operators outside 1..3 are sent as an empty opttype: 0 or 4 give "", while 2
                // gives "2".
                params.add("opttype", operator >= 1 && operator <= 3 ? String.valueOf(operator) : "");
            }
        }
    }

    @Override
    public BaseResultParser getParser() {
        return new SearchRingParser();
    }
}
