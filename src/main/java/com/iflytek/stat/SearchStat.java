/*
 * Builds one search statistics record, reported under type code 70009 through getType. The full
 * constructor takes the search ID, keyword, type, result count, tolerance keyword and description
 * from a SearchRingResult, and the ringtone ID and title from an optional RingResItem. It then
 * copies the caller-supplied source, duration, suggestion and option codes. The short constructor
 * records only the page source and operation for share-panel events. The OPT_, KEYC_, STYPE_ and
 * PSRC_ constants are the string codes for opt, keyc, stype and psrc.
 */
package com.iflytek.stat;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;

/**
 * <p>
 * Title:SearchStat.java
 * </p>
 * <p>
 * Description: 搜索相关统计实体
 * </p>
 */
public class SearchStat extends BaseStat {

    private static final long serialVersionUID = -3867954502663328105L;
    /**
     * srt defaults to "1" and no constructor changes it, so every record reports category 1 unless
     * the public field is reassigned.
     */
    public String srt = "1"; // 搜索类别 1-铃音、套装 2-语音 3-秒搜 4-超播
    public String ssid; // 搜索ID
    public String ikey; // 输入关键字
    public String stype; // 搜索类型 1-文本 2-语音 3-秒搜 4-原音 5-推荐语音搜索
    public String srnm; // 搜索结果数
    public String keyc; // 关键字来源 1-热门 2-输入搜索 3.联想
    public String ret; // 搜索返回结果
    public String retdesc; // 搜索返回结果描述
    public String rno; // 铃音序号
    public String rnm; // 铃音名称
    public String pidx; // 对应热门排序
    public String hkey; // 历史输入（长度最多30个汉字，超过截取。历史记录最多5条）
    public String qtole; // 是否强制文本搜索（0默认值 1容错 2不容错）
    public String tolekey; // 容错后关键字（当强制文本参数有效后再赋值）
    public String correctkey; // 是否输入纠错（0否 1是）
    public String searchdur; // 搜索时长（ms）
    public String sktp; // 播放超播类型（0序播，1乱播，2单曲循环）
    public String lenovopos; // 联想序号
    public String asikey; // 联想词
    /**
     * vstype, vstime and vsrtime are not set by either constructor and stay null unless assigned
     * directly.
     */
    public String vstype; // 1 原话匹配 2 过程中匹配
    public String vstime; // 语音上传的时长
    public String vsrtime; // 语音上传的接收的时的时长
    public String psrc; // 1-首页搜索入口 2-排行榜详情内搜索入口
    // 3-栏目内搜索入口 4-搜索tab内的按钮跳转 5-推荐列表 6-铃声徽章检测 7-短信页面 8-投放页面 9-预推送搜索入口

    public static final String OPT_SEARCH = "1"; // 搜索
    public static final String OPT_GETMORE = "2"; // 搜索更多
    public static final String OPT_LISTEN = "3"; // 试听
    public static final String OPT_STOP = "4"; // 停止
    public static final String OPT_CLICK_SETLVZUAN = "5"; // 点击设置铃钻
    public static final String OPT_CANCEL_SETLVZUAN = "6"; // 取消设置铃钻
    public static final String OPT_SET_SETLVZUAN = "7"; // 设置铃钻成功
    public static final String OPT_CLICK_SETOPTRING = "8"; // 设置优选铃音
    public static final String OPT_CANCEL_SETOPTRING = "9"; // 取消设置
    public static final String OPT_SET_SETOPTRING = "10"; // 设置优选铃音成功
    public static final String OPT_SET_PHONERING = "11"; // 设置来电成功
    public static final String OPT_SET_ALARM = "12"; // 设置闹钟成功
    public static final String OPT_SET_SMS = "13"; // 设置短信成功
    public static final String OPT_SET_CONTACTS = "14"; // 设置联系人
    public static final String OPT_PRESETN_SONG = "15"; // 赠送铃音
    public static final String OPT_SHARE_WXFDS = "16"; // 微信好友
    public static final String OPT_SHARE_WXCIRCEL = "17"; // 微信朋友圈
    public static final String OPT_SHARE_QQ = "18"; // QQ
    public static final String OPT_SHARE_SINA = "19"; // 新浪微博
    public static final String OPT_SHARE_TENC = "20"; // 腾讯微博
    public static final String OPT_SHARE_RENREN = "21"; // 人人网
    public static final String OPT_SHARE_SMS = "22"; // 短信
    public static final String OPT_SHARE_CANCEL = "23"; // 分享面板取消

    public static final String OPT_GO_DETAIL = "24"; // 跳详情
    public static final String OPT_COMMENT = "25"; // 评论
    public static final String OPT_STORE = "26"; // 收藏

    public static final String OPT_NEED_OPEN_LVZUAN = "27"; // 需开通铃钻
    public static final String OPT_CANCEL_OPENLVZUAN = "28"; // 取消开通铃钻
    public static final String OPT_OPEN_LVZUAN = "29"; // 开通铃钻成功

    public static final String OPT_SHARE_VOICE_SEARCH_CLICK = "30"; // 分享点击"点我试试"按钮
    public static final String OPT_SHARE_VOICE_SEARCH_CANCEL = "31"; // 分享面板取消

    public static final String OPT_SHARE_VOICE_SEARCH_WXFDS = "32"; // 微信好友
    public static final String OPT_SHARE_VOICE_SEARCH_WXFCIRCEL = "33"; // 微信朋友圈
    public static final String OPT_SHARE_VOICE_SEARCH_QQ = "34"; // QQ
    public static final String OPT_SHARE_VOICE_SEARCH_SINA = "35"; // 新浪微博
    public static final String OPT_SHARE_DOWNLOAD = "36"; // 分享面板点击下载按钮数
    public static final String OPT_SHARE_QZONE = "37"; // QQ空间
    public static final String OPT_SHARE_VOICE_SEARCH_QZONE = "38"; // QQ空间
    public static final String OPT_ENTER_TEXT_SEARCH = "39"; // 按键型搜索入口点击
    public static final String OPT_SET_VIPRING_SUCCESS = "40"; // vip铃音设置
    public static final String OPT_SET_OPTRING_SUCCESS = "41"; // 优选铃音设置
    public static final String OPT_OPENDIYRING_SUCCESS = "42"; // 开通彩e云铃
    public static final String OPT_SET_NOTIFI = "43"; // 设置通知
    public static final String OPT_START_QUERY = "44"; // 每次查询开始
    public static final String OPT_QUERY_FINISH = "45"; // 每次查询结束

    /**
     * Operation codes skip from "45" to "60"; opt just stores the string that is passed in.
     */
    public static final String OPT_CLICK_SET = "60"; // 点击设置
    public static final String OPT_DOWNLOAD_CLICK = "61"; // 点击下载
    public static final String OPT_DOWNLOAD_SUCCESS = "62"; // 下载成功
    public static final String OPT_NOTOLE_SEARCH = "63"; // 不容错搜索
    public static final String OPT_SET_KUYIN_ALARM_RING = "64"; // 设置酷音闹钟铃声

    public static final String OPT_ENTER_VOICE_SEARCH = "65"; // 语音入口点击

    /**
     * 搜索key来源
     */
    public static final String KEYC_HOT = "1";
    /**
     * The keyc field comment lists only codes 1 to 3; KEYC_ also defines 4 to 6, and keyc stores
     * whichever string the caller passes.
     */
    public static final String KEYC_INPUT = "2";
    public static final String KEYC_CLICK_LENOVO = "3";
    public static final String KEYC_CLICK_LABEL = "4";
    public static final String KEYC_CLICK_V_HOT = "5";
    public static final String KEYC_HIS = "6";


    /**
     * 搜索类型
     */
    /*
     * 文本
     */
    public static final String STYPE_TEXT = "1";
    /*
     * 语音
     */
    public static final String STYPE_VOICE = "2";
    /*
     * 横拿
     */
    public static final String STYPE_HENG = "3";
    /*
     * 原音
     */
    public static final String STYPE_ORIGIN = "4";
    /*
     * 推荐语音搜索
     */
    public static final String STYPE_REC_TEXT = "5";

    /**
     * 搜索模块子标签
     */
    // 首页搜索入口
    public static final String PSRC_HOME = "1";
    // 排行榜详情内搜索入口
    public static final String PSRC_RANKDETAIL = "2";
    // 栏目内搜索入口
    public static final String PSRC_COLUMN = "3";
    // 搜索tab内的按钮跳转
    public static final String PSRC_SEARCHTAB = "4";
    // 推荐列表
    public static final String PSRC_REC = "5";
    // 铃声徽章检测
    public static final String PSRC_RINGCHECK = "6";
    // 短信页面
    public static final String PSRC_MSG = "7";
    // 投放页面
    public static final String PSRC_RELEASE_RINGMV = "8";
    // 预推送搜索入口
    public static final String PSRC_PREPUSHINFO = "9";

    /**
     * All parameters are positional, and most are Strings, so swapping two of them still compiles;
     * for example, aRst fills ret and aLenovo fills lenovopos.
     */
    public SearchStat(SearchRingResult aResultInfo, String aAsiKey,
                      String aPageSource, String aKeyc, String aHisKey, RingResItem aItem,
                      String aPidx, String aOpt, String aSearchDur, String aLenovo,
                      String aRst, String aQTole, String aSktp) {
        super();
        // With a null aResultInfo, aKeyc, aHisKey, aPidx and aItem are ignored as well, so keyc,
        // hkey, pidx, rno and rnm stay null; asikey, opt, psrc and the fields set below are still
        // filled.
        if (null != aResultInfo) {
            ssid = aResultInfo.mSearchSid;
            ikey = aResultInfo.mKeyWord;
            stype = aResultInfo.mSearchType;
            // Concatenating with "" turns the result of getTotal() into text, so a total of 25
            // becomes "25".
            srnm = "" + aResultInfo.getTotal();

            keyc = aKeyc;

            hkey = aHisKey;
            pidx = aPidx;
            if (null != aItem) {
                rno = aItem.getId();
                rnm = aItem.getTitle();
            }

            // mTolerance feeds both tolekey here and the correctkey flag below.
            tolekey = aResultInfo.mTolerance;

            retdesc = aResultInfo.getReturnDesc();

            ret = aResultInfo.requestSuccess() ? "1" : "0";
        }
        asikey = aAsiKey;
        opt = aOpt;

        psrc = aPageSource;

        searchdur = aSearchDur;

        ret = aRst;

        // correctkey is "1" only when the result exists and StringUtil.isNotEmpty accepts
        // mTolerance, otherwise "0"; a null result gives "0" without reading mTolerance, because
        // && short-circuits.
        correctkey = (null != aResultInfo && StringUtil.isNotEmpty(aResultInfo.mTolerance)) ? "1" : "0";

        lenovopos = aLenovo;

        // qtole and sktp are stored as passed, with no check against the codes listed in their
        // field comments.
        qtole = aQTole;
        sktp = aSktp;
    }

    /**
     * 分享面板相关
     *
     * @param aPageSource
     * @param aOpt
     */
    public SearchStat(String aPageSource, String aOpt) {
        // Leaves every other field null except srt, which keeps its default "1".
        psrc = aPageSource;
        opt = aOpt;
    }

    /**
     * Fixed type code for search records; it differs from the 70012, 70014 and 70015 returned by
     * the other overrides here.
     */
    @Override
    protected String getType() {
        return "70009";
    }


}
