/*
 * Builds the body of a "searchring" request (type id 196) that searches rings by keyword, or by
 * singer and song. The constructor picks the handler once: a SearchRingHandler bound to the
 * message request URL when that URL is non-empty and free flow is not needed, otherwise a
 * BaseRequestHandlerHelper wrapping a SearchRingParser. The only-CR flag, vssid and log setters
 * must be called before getPostContent, which reads them while packing. getPostContent checks
 * original and humming searches, collects the query fields, adds account fields through
 * initParams, and packs them as a paged JSON request under "qpm".
 */
package com.iflytek.phoneshow.player.http.searchringandsuit;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.AccountInfo;
import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.FreeFlowHelper;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

public class SearchRingRequest extends BasePageRequest
{
    //搜索来源：1.热词,2.输入,3.联想词
    public static final String WORDFROM_HOT = "1";

    public static final String WORDFROM_INPUT = "2";

    public static final String WORDFROM_LENOVO = "3";

    public static final String WORDFROM_LABEL = "4";

    public static final String SEARCHTYPE_TEXT = "1";

    public static final String SEARCHTYPE_YUYI = "2";

    public static final String SEARCHTYPE_ORIGINAL = "3";

    public static final String SEARCHTYPE_HUMMING = "4";

    public static final String SOURCETYPE_RING = "1";

    public static final String SOURCETYPE_SUIT = "2";

    private BaseRequestHandler mRequestHandler;

    private String mKeyWord;

    private String mSong;

    private String mSinger;

    private boolean mOnlySearchCRRing = false; // 是否只搜索彩铃

    private String mWordFrom = WORDFROM_INPUT; // 搜索来源:1.热词,2.输入,3联想词,4. 标签

    private String mSearchType = SEARCHTYPE_TEXT; // 搜索类型,1.文本(默认),2.语义,3.原生,4.哼唱

    private String mVssid;

    private String mLog;

    private String mMsgRequestUrl;

    private String mSearchSid;

    private boolean mIsHot;

    private boolean mIsToler;

    /**
     * 重载
     * @param keyWord
     * @param singer
     * @param song
     */
    public SearchRingRequest(String keyWord, String singer, String song, String searchtype, String searchsid,
            boolean ishot, String wordfrom, String msgRequestUrl, boolean isToler)
    {
        mMsgRequestUrl = msgRequestUrl;
        
        // The name must be set before the handler is chosen, because the fallback helper at the
        // end of the constructor is built from it.
        _requestName = "searchring";
        _requestTypeId = 196;

        mKeyWord = keyWord;
        mSinger = singer;
        mSong = song;
        mSearchType = searchtype;
        mSearchSid = searchsid;
        mIsHot = ishot;
        // These assignments replace the field defaults, so a null search type or word source
        // passed here stays null rather than falling back to text search or input.
        mWordFrom = wordfrom;

        //记录下像用的是新协议的，否则用老协议
        //这里用消息推送的url来判断，这个有值就是新协议，否则用老协议
        if (StringUtil.isNotEmpty(msgRequestUrl)
                && !FreeFlowHelper.isNeedFreeFlow(HomeActivity.getInstance().getContext())) {
            mRequestHandler = new SearchRingHandler(msgRequestUrl);
        } else {
            mRequestHandler = new BaseRequestHandlerHelper(_requestName, new SearchRingParser());
        }
        mIsToler = isToler;
    }

    @Override
    public boolean isAnalyse()
    {
        return true;
    }

    public void setIsOnlySearchCRRing(boolean onlySearchCRRing)
    {
        mOnlySearchCRRing = onlySearchCRRing;
    }

    public void setVssid(String vssid)
    {
        mVssid = vssid;
    }

    public void setVlog(String log)
    {
        mLog = log;
    }
    
    @Override
    public BaseRequestHandler getRequestHandler(){
        return mRequestHandler;
    }

    @Override
    public BaseResultParser getResultParser()
    {
        // A new parser is made on each call, separate from the one held by the helper built in the
        // constructor.
        SearchRingParser parser = new SearchRingParser();
        return parser;
    }

    @Override
    public String getPostContent()
    {
        // 原生和哼唱搜索，歌手名和歌曲名不能同时为空
        if ((SEARCHTYPE_ORIGINAL.equals(mSearchType) || SEARCHTYPE_HUMMING.equals(mSearchType))
                && StringUtil.isEmptyOrWhiteBlack(mSinger) && StringUtil.isEmptyOrWhiteBlack(mSong)) {
            LoggerEx.e("searchlog", "原生和哼唱搜索歌曲名和歌手名不能同时为空...");
            return "";
        }
        
        // The body is empty only when the message URL handler was chosen; the standard handler,
        // also chosen when free flow is needed, gets the full body.
        if(mRequestHandler instanceof SearchRingHandler) {//设置请求url则表示为本地view模块下载。不要处理
            return "";
        }
        ProtocolParams params = new ProtocolParams();
        // The keyword is sent only when singer and song are both blank; with singer "A" and song
        // empty, only singer and song go out and the keyword is dropped.
        if (StringUtil.isEmptyOrWhiteBlack(mSinger) && StringUtil.isEmptyOrWhiteBlack(mSong)) {
            params.addStringParam("keyword", mKeyWord);
        }
        params.addStringParam("singer", mSinger);
        params.addStringParam("song", mSong);
        params.addStringParam("wordfrom", mWordFrom);// 搜索来源
        params.addStringParam("searchsid", mSearchSid);
        params.addStringParam("vssid", mVssid);
        params.addStringParam("searchtype", mSearchType);// 使用HUMMING/ORIGINAL/TEXT/YUYI原声搜索
        params.addStringParam("log", mLog);
        // Booleans go out as "1" or "0".
        params.addStringParam("ishot", mIsHot ? "1" : "0");
        params.addStringParam("reclog", "1"); // 0-不返回推荐日志，1-返回推荐日志(默认)
        params.addStringParam("istoler", mIsToler ? "1" : "0");//大容差？  0-非大容差(默认)，1-大容差搜索
        // 初始化一些参数.
        initParams(params);
        BusinessLogicalProtocol logicalProtocol = new BusinessLogicalProtocol();
        // A blank page size passes null to the packer, and a blank page becomes 0; page size "20"
        // becomes 20.
        Integer pageSize = StringUtil.isEmptyOrWhiteBlack(getPageSize()) ? null
                : Integer.valueOf(NumberUtil.parseInt(getPageSize()));
        int page = StringUtil.isEmptyOrWhiteBlack(getPage()) ? 0 : NumberUtil.parseInt(getPage());
        String result = logicalProtocol.packJsonPageRequest(params, "qpm", getPageId(), page,
                pageSize);
        return result;
    }

    /**
     * 初始化参数...
     * @param params
     */
    private void initParams(ProtocolParams params)
    {
        // The onlycr flag is added whenever it is set, even when the app, config or account
        // lookups below find nothing.
        if (mOnlySearchCRRing) {
            params.addStringParam("onlycr", "1");
        }
        App app = App.getInstance();
        if (app != null) {
            ConfigInfo configInfo = app.getConfig();
            if (configInfo != null) {
                AccountInfo account = configInfo.getAccountInfo();
                // Account fields are sent only for CR-only searches by a user with a non-empty
                // caller.
                if (account != null && StringUtil.isNotEmpty(account.getCaller()) && mOnlySearchCRRing) {
                    // 用户有个性化彩铃
                    params.addStringParam("isdiyring", configInfo.getUserDiyRingStatus2());
                    // 用户运营商类型
                    switch (configInfo.getOperator()) {
                        case 1:
                            params.addStringParam("opttype", "1");
                            break;
                        case 2:
                            params.addStringParam("opttype", "2");
                            break;
                        case 3:
                            params.addStringParam("opttype", "3");
                            break;
                        default:
                            params.addStringParam("opttype", "");
                            break;
                    }
                }
            }
        }
    }
}
