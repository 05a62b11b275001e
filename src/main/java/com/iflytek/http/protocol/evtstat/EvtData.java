/*
 * Models one analytics event record as a subclass of AnalyseEventManager.BaseEvtData made of
 * public String fields. Constant groups hold code values: PAGE_* page ids with matching *_NAME
 * labels, EVT_TYPE_*, OPERATE_TYPE_* and IT_TYPE_*; the comment on field it points to IT_TYPE_*.
 * Each static factory creates a new instance and copies the caller's evt, oid, on, rid, rn and
 * opt. It fills ot and pid/pn either from arguments or from fixed literals, then stamps time with
 * TimeUtils.getCurrentTime(). No factory checks its arguments or sets id, pno, sid or it.
 */
package com.iflytek.http.protocol.evtstat;

import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.utility.TimeUtils;

/**
 * Fields are public and unvalidated, so callers may also build an instance with new and set any
 * field directly; the factories are only shortcuts.
 */
public class EvtData extends AnalyseEventManager.BaseEvtData
{
    /**
     * Serialization version number; changing it makes instances written with the old value
     * unreadable by Java serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 页面id-推荐
     */
    public static final String PAGE_KURING = "1";
    
    /**
     * 页面分类名称-推荐
     */
    public static final String PAGE_KURING_NAME = "推荐TAB";
    
    /**
     * 页面id-探吾
     */
    public static final String PAGE_EXC = "2";
    
    /**
     * 页面分类名称-探吾
     */
    public static final String PAGE_EXC_NAME = "特色TAB";
    
    /**
     * 页面id-推铃
     */
    public static final String PAGE_TAORING = "3";
    
    /**
     * 页面分类名称-推铃
     */
    public static final String PAGE_TAORING_NAME = "淘铃TAB";
    
    /**
     * 页面id-求铃
     */
    public static final String PAGE_SEEKRING = "4";
    
    /**
     * 页面分类名称-求铃
     */
    public static final String PAGE_SEEKRING_NAME = "求铃";
    
    /**
     * 页面id-我的
     */
    public static final String PAGE_MYPAGE = "5";
    
    /**
     * 页面分类名称-我的
     */
    public static final String PAGE_MYPAGE_NAME = "我的TAB";
    
    /**
     * 页面id-搜索
     */
    public static final String PAGE_SEARCH = "6";
    
    /**
     * 页面分类名称-搜索
     */
    public static final String PAGE_SEARCH_NAME = "搜索TAB";
    
    /**
     * 页面id-消息
     */
    public static final String PAGE_MSG = "7";
    
    /**
     * 页面分类名称-消息
     */
    public static final String PAGE_MSG_NAME = "消息";
    
    /**
     * 页面id-创作广场
     */
    public static final String PAGE_DIY = "8";
    
    /**
     * 页面分类名称-创作广场
     */
    public static final String PAGE_DIY_NAME = "创作广场TAB";
    
    /**
     * 页面id-彩铃专场
     */
    public static final String PAGE_SUIT = "9";
    
    /**
     * 页面分类名称-彩铃专场
     */
    public static final String PAGE_SUIT_NAME = "套装TAB";
    
    /**
     * 页面id-达人
     */
    public static final String PAGE_TALENTS = "10";
    
    /**
     * 页面分类名称-达人
     */
    public static final String PAGE_TALENTS_NAME = "达人TAB";
    
    /**
     * 页面id-排行
     */
    public static final String PAGE_RANKTOP = "11";
    
    /**
     * 页面分类名称-排行
     */
    public static final String PAGE_RANKTOP_NAME = "排行TAB";
    
    /**
     * 页面id-分类（新首页）
     */
    public static final String PAGE_CATEGORY = "12";
    
    /**
     * 页面分类名称-分类（新首页）
     */
    public static final String PAGE_CATEGORY_NAME = "分类TAB";
    
    /**
     * 页面id-精选（新首页）
     */
    public static final String PAGE_JINGXUAN = "13";
    
    /**
     * 页面分类名称-精选（新首页）
     */
    public static final String PAGE_JINGXUAN_NAME = "精选TAB";
    
    /**
     * 页面id-精选-banner
     */
    public static final String PAGE_CHOICE_BANNER = "14";
    
    /**
     * 页面分类名称-精选-banner
     */
    public static final String PAGE_CHOICE_BANNER_NAME = "精选 轮播图";
    
    /**
     * 页面id-精选-快捷入口
     */
    public static final String PAGE_CHOICE_LABEL = "15";
    
    /**
     * 页面分类名称-精选-快捷入口
     */
    public static final String PAGE_CHOICE_LABEL_NAME = "精选 铃声快捷入口";
    
    /**
     * 页面id-精选-铃声
     */
    public static final String PAGE_CHOICE_RING = "16";
    
    /**
     * 页面分类名称-精选-铃声
     */
    public static final String PAGE_CHOICE_RING_NAME = "精选 铃声";
    
    /**
     * 页面id-精选-专辑
     */
    public static final String PAGE_CHOICE_ALBUM = "17";
    
    /**
     * 页面分类名称-精选-专辑
     */
    public static final String PAGE_CHOICE_ALBUM_NAME = "精选 专辑";
    
    /**
     * 页面id-精选-排行榜-TOP3专辑
     */
    public static final String PAGE_CHOICE_RANKTOP = "18";
    
    /**
     * 页面分类名称-精选-排行榜-TOP3专辑
     */
    public static final String PAGE_CHOICE_RANKTOP_NAME = "精选  排行榜";
    
    /**
     * 页面id-精选-更多-精选栏目
     */
    public static final String PAGE_CHOICE_HOTCOLUMN = "19";
    
    /**
     * 页面分类名称-精选-更多-精选栏目
     */
    public static final String PAGE_CHOICE_HOTCOLUMN_NAME = "精选 精选栏目";
    
    /**
     * 页面id-精选-更多-全部分类
     */
    public static final String PAGE_CHOICE_ALLCATEGORY = "20";
    
    /**
     * 页面分类名称-精选-更多-全部分类
     */
    public static final String PAGE_CHOICE_ALLCATEGORY_NAME = "精选 全部分类";
    
    /**
     * 页面id-精选-更多-原创达人
     */
    public static final String PAGE_CHOICE_ORIGINAL = "21";
    
    /**
     * 页面分类名称-精选-更多-原创达人
     */
    public static final String PAGE_CHOICE_ORIGINAL_NAME = "精选 原创达人";
    
    /**
     * 页面id-每日热门
     */
    public static final String PAGE_DAYSHOT = "22";
    
    /**
     * 页面分类名称-每日热门
     */
    public static final String PAGE_DAYSHOT_NAME = "每日热门TAB";
    
    /**
     * 页面id-其他
     */
    public static final String PAGE_OTHER = "99";
    
    /**
     * 页面分类名称-其他
     */
    public static final String PAGE_OTHER_NAME = "其他";
    
    /* 事件类别 */
	/**
	 * 铃声
	 */
	public static final String EVT_TYPE_RING = "1";

	/**
	 * 其他
	 */
	public static final String EVT_TYPE_OTHER = "2";
    
    /* 事件 */
    /********************************************** 铃声 */

    /**
     * 铃声:点击播放
     */
    public static final String OPERATE_TYPE_RING_CLICK_LISTEN = "101";

    /**
     * 铃声:点击彩铃下载
     */
    public static final String OPERATE_TYPE_RING_CLICK_DOWNLOAD = "103";

    /**
     * 铃声:设置闹钟铃声成功
     */
    public static final String OPERATE_TYPE_RING_SET_ALARM_SUCCESS = "105";

    /**
     * 铃声:设置短信铃声成功
     */
    public static final String OPERATE_TYPE_RING_SET_SMS_SUCCESS = "106";

    /**
     * 铃声:收藏
     */
    public static final String OPERATE_TYPE_RING_STORE_SUCCESS = "107";

    /**
     * 铃声:开通原彩铃成功
     */
    public static final String OPERATE_TYPE_RING_SET_OPTCOLORRING_SUCCESS = "108";

    /**
     * 铃声:开通电信铃音成功
     */
    public static final String OPERATE_TYPE_RING_OPEN_DIYRING_SUCCESS = "109";

    /**
     * 铃声:设置联系人铃声成功
     */
    public static final String OPERATE_TYPE_RING_SET_CONTACTS_SUCCESS = "110";

    /**
     * 铃声:设定彩铃成功
     */
    public static final String OPERATE_TYPE_RING_SET_DIYCOLORRING_SUCCESS = "102";

    /**
     * 铃声:点击设定彩铃
     */
    public static final String OPERATE_TYPE_RING_SET_DIYCOLORRING_CLICK = "111";

    /**
     * 铃声:点击设定来电铃声
     */
    public static final String OPERATE_TYPE_RING_SET_PHONERING_CLICK = "112";

    /**
     * 铃声:设定来电铃声成功
     */
    public static final String OPERATE_TYPE_RING_SET_PHONERING_SUCCESS = "104";


    /**
     * 铃声:点击设定闹钟铃声
     */
    public static final String OPERATE_TYPE_RING_SET_ALARM_CLICK = "113";

    /**
     * 铃声:点击短信铃声
     */
    public static final String OPERATE_TYPE_RING_SET_SMS_CLICK = "114";

    /**
     * 铃声:点击开通原彩铃
     */
    public static final String OPERATE_TYPE_RING_SET_OPTCOLORRING_CLICK = "115";

    /**
     * 铃声:套装:一键设置套装铃声成功
     */
    public static final String OPERATE_TYPE_RING_SET_SUIT_ONESTEP_SUCCESS = "116";

    /********************************************** 铃声 评论成功 */

    /**
     * 评论成功
     */
    public static final String OPERATE_TYPE_COMMENT_SUCCESS = "301";

    /**
     * 点赞成功
     */
    public static final String OPERATE_TYPE_LIKE_SUCCESS = "302";

    /**
     * 赠送歌曲成功
     */
    public static final String OPERATE_TYPE_PRESENTSONG_SUCCESS = "303";

    /**
     * 点击 去看看详情
     */
    public static final String OPERATE_TYPE_GO_DETAIL = "501";

    /**
     * 播放视频
     */
    public static final String OPERATE_TYPE_PLAY_VIDEO = "601";

    /********************************************** 分享 */
    /**
     * 微信微朋友圈
     */
    public static final String OPERATE_TYPE_SHARE_WEIXIN_CIRCEL = "202";

    /**
     * 微信好友
     */
    public static final String OPERATE_TYPE_SHARE_WEIXIN_FRIENDS = "201";

    /**
     * QQ
     */
    public static final String OPERATE_TYPE_SHARE_QQ = "203";

    /**
     * 新浪微博
     */
    public static final String OPERATE_TYPE_SHARE_SINAWB = "204";

    /**
     * 腾讯微博
     */
    public static final String OPERATE_TYPE_SHARE_TENCWB = "205";

    /**
     * 人人
     */
    public static final String OPERATE_TYPE_SHARE_RENREN = "206";

    /**
     * 短信
     */
    public static final String OPERATE_TYPE_SHARE_SMS = "207";

    /**
     * QQ空间
     */
    public static final String OPERATE_TYPE_SHARE_QZONE = "208";

    /********************************************** 分享 */

    /**
     * 点击领取福利
     */
    public static final String OPERATE_TYPE_RECEIVE = "701";

    /**
     * 开屏
     */
    public static final String OPERATE_TYPE_OPEN = "702";

    /**
     * 展示
     */
    public static final String OPERATE_TYPE_SHOW = "703";

    /**
     * 对象类型-铃声
     */
    public static final String IT_TYPE_RING = "1";

    /**
     * 对象类型-组合
     */
    public static final String IT_TYPE_SUIT = "2";

    /**
     * 对象类型-专辑
     */
    public static final String IT_TYPE_ALBUM = "3";
    
    /**
     * No factory below assigns this field. Like pno, sid and it, it stays null unless a caller
     * sets it directly.
     */
    public String id;

    /**
     * 事件时间
     */
    public String time;
    
    /**
     * 来源页面id
     */
    public String pid;
    
    /**
     * 来源页面名称
     */
    public String pn;
    
    /**
     * 对象id
     */
    public String oid;
    
    /**
     * 对象名称
     */
    public String on;
    
    /**
     * 目标页面id
     */
    public String pno;
    
    /**
     * 铃声id
     */
    public String rid;
    
    /**
     * 铃声名称
     */
    public String rn;
    
    /**
     * 对象类型
     */
    public String ot;
    
    /**
     * 事件类型
     */
    public String evt;
    
    /**
     * 事件操作
     */
    public String opt;
    
    /**
     * 发专辑ID
     */
    public String sid;

    /**
     * 对象类型，取值见IT_TYPE_*
     */
    public String it;

    /**
     * The caller supplies the source page in pid and pn, and ot is fixed to "7". That "7" lands in
     * ot, a different field from the pid "7" that createPushInfoEvent hard-codes.
     */
    public static EvtData createPicAlbumEvent(String evt, String pid, String pn, String oid, String on, String rid,
            String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "7";
        evtData.pid = pid;
        evtData.pn = pn;
        // The time is read when the factory runs, so an event created now and handed on later
        // keeps its creation moment.
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Same parameter order as createPicAlbumEvent, differing only in ot, which is fixed to "8".
     * All eight parameters are Strings, so swapping two of them still compiles and stores them in
     * the wrong fields.
     */
    public static EvtData createSuitEvent(String evt, String pid, String pn, String oid, String on, String rid,
            String rn, String opt){
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "8";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Same shape again, with ot fixed to "9". The object fields oid/on and the ring fields rid/rn
     * are stored independently, so a caller that wants both to name one ring must pass it twice.
     */
    public static EvtData createSingleRingEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "9";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Takes no page arguments: pid and pn are hard-coded as "3" and "淘铃TAB", with ot "31". These
     * equal PAGE_TAORING and PAGE_TAORING_NAME but are written as literals, so editing those
     * constants does not change what this method records.
     */
    public static EvtData createCtgRingEvent(String evt, String oid, String on, String rid, String rn,
            String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "31";
        evtData.pid = "3";
        evtData.pn = "淘铃TAB";
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * The caller picks the page, and ot is fixed to "81". For example,
     * createRingDetailRecomRingEvent("1", "13", "精选TAB", ...) yields evt "1", pid "13", pn "精选TAB"
     * and ot "81".
     */
    public static EvtData createRingDetailRecomRingEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt){
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "81";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Fixes the page to "5" and "我的TAB", literals that match PAGE_MYPAGE and PAGE_MYPAGE_NAME
     * without referring to them, and sets ot to "91".
     */
    public static EvtData createCurRingEvent(String evt, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "91";
        evtData.pid = "5";
        evtData.pn = "我的TAB";
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * One of two factories that take ot from the caller, and the only one where ot comes first,
     * before evt. With seven String parameters, a swapped order still compiles. The page is fixed
     * to "6" and "搜索TAB", literal copies of PAGE_SEARCH and PAGE_SEARCH_NAME.
     */
    public static EvtData createSearchEvent(String ot, String evt, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = ot;
        evtData.pid = "6";
        evtData.pn = "搜索TAB";
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Fixes the page to "7" and "消息", the values of PAGE_MSG and PAGE_MSG_NAME written as
     * literals, and sets ot to "71".
     */
    public static EvtData createPushInfoEvent(String evt, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "71";
        evtData.pid = "7";
        evtData.pn = "消息";
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * The caller picks the page, and ot is "5". For example, createAskRingEvent(EVT_TYPE_RING,
     * PAGE_SEEKRING, PAGE_SEEKRING_NAME, ...) gives evt "1", pid "4", pn "求铃" and ot "5".
     */
    public static EvtData createAskRingEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt){
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "5";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * The caller picks the page, and ot is fixed to "51". Nothing limits pid or pn to the PAGE_*
     * values; any string, null included, is stored as given.
     */
    public static EvtData createExclusivePageEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "51";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * Identical to createExclusivePageEvent except that ot is fixed to "41", so that code is the
     * only difference between the two kinds of record.
     */
    public static EvtData createActEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "41";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * ot is fixed to "6". This value lands in ot, a different field from the pid "6" that
     * createSearchEvent hard-codes.
     */
    public static EvtData createVideoAlbumEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String opt){
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.opt = opt;
        evtData.ot = "6";
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }

    /**
     * General form: it takes every field the other factories set from the caller, with ot as the
     * eighth parameter, just before opt. It can reproduce any of them; for example, createEvent(e,
     * "3", "淘铃TAB", o, n, r, rn, "31", op) builds the same record as createCtgRingEvent(e, o, n,
     * r, rn, op), apart from the time read.
     */
    public static EvtData createEvent(String evt, String pid, String pn, String oid, String on, String rid, String rn, String ot, String opt)
    {
        EvtData evtData = new EvtData();
        evtData.evt = evt;
        evtData.pid = pid;
        evtData.pn = pn;
        evtData.oid = oid;
        evtData.on = on;
        evtData.rid = rid;
        evtData.rn = rn;
        evtData.ot = ot;
        evtData.opt = opt;
        
        // Set after all other fields. Each call reads the clock anew, so two events built one
        // after another may carry different times.
        evtData.time = TimeUtils.getCurrentTime();
        return evtData;
    }
}
