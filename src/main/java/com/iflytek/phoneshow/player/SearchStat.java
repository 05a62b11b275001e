/*
 * Builds one search-statistics record whose public string fields hold the values reported for a
 * search event; getType reports type code 70009. The first constructor copies session id, keyword,
 * search type, total, tolerance and return description from a search result model, and id and
 * title from a ring item, when these are non-null. It takes the remaining fields from its
 * arguments. The second constructor records only the page source and the enter-text-search
 * operation. The KEYC_, PSRC_, OPT_ and STYPE_ constants supply values for keyc, psrc, the
 * inherited opt field, and stype.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.utils.StringUtil;

public class SearchStat extends BaseStat
{

    /**
     * Fixed version id so serialized records of this class stay readable.
     */
    private static final long serialVersionUID = -3867954502663328105L;

    /**
     * Values for keyc, kept as plain strings and never parsed as numbers.
     */
    public static final String KEYC_HOT = "1";

    public static final String KEYC_INPUT = "2";

    public static final String KEYC_CLICK_LENOVO = "3";

    public static final String KEYC_CLICK_LABEL = "4";

    public static final String KEYC_CLICK_V_HOT = "5";

    public static final String KEYC_HIS = "6";

    /**
     * Values for psrc identifying the page a search statistic came from.
     */
    public static final String PSRC_HOME = "1";

    public static final String PSRC_RANKDETAIL = "2";

    public static final String PSRC_COLUMN = "3";

    public static final String PSRC_SEARCHTAB = "4";

    public static final String PSRC_REC = "5";

    public static final String PSRC_RINGCHECK = "6";

    public static final String PSRC_MSG = "7";

    public static final String PSRC_RELEASE_RINGMV = "8";

    public static final String PSRC_PREPUSHINFO = "9";

    /**
     * Values for the inherited opt field; each code is a distinct string.
     */
    public static final String OPT_SEARCH = "1";// 搜索

    public static final String OPT_GETMORE = "2";// 加载更多

    public static final String OPT_LISTEN = "3";// 试听

    public static final String OPT_STOP = "4";// 停止

    public static final String OPT_CLICK_SETLVZUAN = "5";// 点击设置旅途

    public static final String OPT_CANCEL_SETLVZUAN = "6";// 点击取消设置旅途

    public static final String OPT_SET_SETLVZUAN = "7";// 点击确认设置旅途

    public static final String OPT_CLICK_SETOPTRING = "8";// 点击设置彩铃

    public static final String OPT_CANCEL_SETOPTRING = "9";// 点击取消设置彩铃

    public static final String OPT_SET_SETOPTRING = "10";// 点击确认设置彩铃

    public static final String OPT_SET_PHONERING = "11";// 设置来电铃声

    public static final String OPT_SET_ALARM = "12";// 设置闹钟铃声

    public static final String OPT_SET_SMS = "13";// 设置短信铃声

    public static final String OPT_SET_CONTACTS = "14";// 设置联系人铃声

    public static final String OPT_PRESETN_SONG = "15";// 设置完成后点返回按钮

    public static final String OPT_SHARE_WXFDS = "16";// 分享到微信好友成功

    public static final String OPT_SHARE_WXCIRCEL = "17";// 分享到微信圈成功

    public static final String OPT_SHARE_QQ = "18";// 分享到qq好友成功

    public static final String OPT_SHARE_SINA = "19";// 分享到新浪微博成功

    public static final String OPT_SHARE_TENC = "20";// 分享到腾讯微博成功

    public static final String OPT_SHARE_RENREN = "21";// 分享到人人网成功

    public static final String OPT_SHARE_SMS = "22";// 分享到短信成功

    public static final String OPT_SHARE_CANCEL = "23";// 取消分享

    public static final String OPT_GO_DETAIL = "24";// 进入详情页

    public static final String OPT_COMMENT = "25";// 评论

    public static final String OPT_STORE = "26";// 收藏

    public static final String OPT_NEED_OPEN_LVZUAN = "27";// 需要开通旅游专属铃声

    public static final String OPT_CANCEL_OPENLVZUAN = "28";// 取消开通旅游专属铃声
    
    public static final String OPT_OPEN_LVZUAN = "29";// 确认开通旅游专属铃声

    public static final String OPT_SHARE_VOICE_SEARCH_CLICK = "30";// 语音搜索分享按钮点击

    public static final String OPT_SHARE_VOICE_SEARCH_CANCEL = "31";// 取消语音搜索结果分享

    public static final String OPT_SHARE_VOICE_SEARCH_WXFDS = "32";// 语音搜索微信好友成功

    public static final String OPT_SHARE_VOICE_SEARCH_WXFCIRCEL = "33";// 语音搜索微信朋友圈成功

    public static final String OPT_SHARE_VOICE_SEARCH_QQ = "34";// 语音搜索qq分享成功

    public static final String OPT_SHARE_VOICE_SEARCH_SINA = "35";// 语音搜索新浪分享成功

    public static final String OPT_SHARE_DOWNLOAD = "36";// 铃声下载成功 由状态广播发送

    public static final String OPT_SHARE_QZONE = "37";// qq空间分享成功

    public static final String OPT_SHARE_VOICE_SEARCH_QZONE = "38";// 语音搜索qq空间分享成功

    public static final String OPT_ENTER_TEXT_SEARCH = "39";// 进入文字搜索界面

    public static final String OPT_SET_VIPRING_SUCCESS = "40";// 完成设置vip铃声

    public static final String OPT_SET_OPTRING_SUCCESS = "41";// 完成设置可定制铃音

    public static final String OPT_OPENDIYRING_SUCCESS = "42";// DIY彩铃开通成功 

    public static final String OPT_SET_NOTIFI = "43";//短信通知铃音设置 

    public static final String OPT_START_QUERY = "44";//开始查询彩铃资源

    public static final String OPT_QUERY_FINISH = "45";//查询彩铃资源结束

    public static final String OPT_CLICK_SET = "60";//点击设置

    public static final String OPT_DOWNLOAD_CLICK = "61";//点击下载

    /**
     * Declared out of numeric order between 61 and 62. Codes 60 to 64 are each used once, so a new
     * code must be checked against the whole list.
     */
    public static final String OPT_SET_KUYIN_ALARM_RING = "64";//闹钟铃声权限页 - 设置闹钟按钮点击
    
    public static final String OPT_DOWNLOAD_SUCCESS = "62";//下载成功


    public static final String OPT_NOTOLE_SEARCH = "63";//容错搜索
    
    /**
     * 搜索类型 语音
     */
    public static final String STYPE_VOICE = "2";

    /**
     * 搜索类型 横版
     */
    public static final String STYPE_HENG = "3";

    /**
     * 搜索类型 原有搜索框
     */
    public static final String STYPE_ORIGIN = "4";

    /**
     * 搜索类型 文字版
     */
    public static final String STYPE_TEXT = "1";
    
    /**
     * A fifth stype value alongside the four listed on the stype field.
     */
    public static final String STYPE_REC_TEXT = "5";

    /**
     * 本次搜索结果id
     */
    public String ssid;

    public String vstime;

    public String vsrtime;

    /**
     * 口令类型<br>
     * 1：文本口令<br>
     * 2：语音口令<br>
     * 3：横板口令<br>
     * 4：原先的搜索结果页口令
     */
    public String stype;

    /**
     * 口令名称
     */
    public String ikey;

    /**
     * 第几页
     */
    public String pidx;

    /**
     * Starts at "1", and neither constructor changes it.
     */
    public String srt = "1";

    /**
     * 歌曲总数
     */
    public String srnm;

    /**
     * 点击来源，取值见KEYC_*常量
     */
    public String keyc;

    public String hkey;

    public String vstype;

    public String searchdur;

    /**
     * 统计来源页面，取值见PSRC_*常量
     */
    public String psrc;
    
    public String sktp;
    
    /**
     * 容错
     * 如没有容错，为空
     */
    public String tolekey;
    
    public String lenovopos;

    public String retdesc;
    /**
     * 资源id
     */
    public String rno;

    /**
     * 资源名称
     */
    public String rnm;
    
    /**
     * 是否容错 0：否 1：是
    */
    public String correctkey;
    
    /**
     * 请求状态: 
     * 0:失败
     * 1:成功
     */
    public String ret;
    
    public String qtole;
    
    public String asikey;

    /**
     * 搜索统计
     */
    public SearchStat(SearchRingResult searchResultDataModel, String asikey, String psrc, String keyc, String hkey, RingResItem ringItem, String pidx,
            String opt, String searchdur, String lenovopos, String ret,String qtole,String sktp)
    {
        // With a null model, keyc, hkey, pidx, rno and rnm stay null even though keyc, hkey and
        // pidx are passed in as arguments.
        if (searchResultDataModel != null)
        {
            this.ssid = searchResultDataModel.mSearchSid;
            this.ikey = searchResultDataModel.mKeyWord;
            this.stype = searchResultDataModel.mSearchType;
            // The numeric total is stored as its decimal string, for example 120 becomes "120".
            this.srnm = String.valueOf(searchResultDataModel.getTotal());
            this.keyc = keyc;
            this.hkey = hkey;
            this.pidx = pidx;
            // The ring item is optional; without it rno and rnm stay null.
            if (ringItem != null)
            {
                this.rno = ringItem.getId();
                this.rnm = ringItem.getTitle();
            }
            this.tolekey = searchResultDataModel.mTolerance;
            this.retdesc = searchResultDataModel.getReturnDesc();
          //是否成功。0-失败，1-成功。
            this.ret = (searchResultDataModel.requestSuccess()) ? "1" :"0";
        }
        this.asikey = asikey;
        this.opt = opt;
        this.psrc = psrc;
        this.searchdur = searchdur;
        this.ret = ret;
        // "1" only when a model is present and its mTolerance is non-empty; a null model or an
        // empty tolerance gives "0".
        this.correctkey = searchResultDataModel != null && StringUtil.isNotEmpty(searchResultDataModel.mTolerance) ? "1":"0";
        this.lenovopos = lenovopos;
        this.qtole = qtole;
        this.sktp = sktp;
    }

    /**
     * 进入文字搜索界面
     */
    public SearchStat(String psrc)
    {
        // Every other field stays null except srt, which keeps "1".
        this.psrc = psrc;
        this.opt = OPT_ENTER_TEXT_SEARCH;
    }

    @Override
    protected String getType()
    {
        // Fixed type code that identifies this record kind to BaseStat.
        return "70009";
    }
}
