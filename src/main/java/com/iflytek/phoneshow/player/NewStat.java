/*
 * Builds one analytics event record and fills it from its constructor arguments plus values read
 * when the record is created. Both constructors first call initRegularParam, which fills the user
 * id, the timestamp and a network code. The click constructor then sets tp to "0" and copies the
 * location, target, event and position fields. The return constructor sets tp to "1" and also
 * fills the request name, result, description, result object and duration. The many string
 * constants are the codes that callers pass in as loctype, objtype and evt.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.utilty.TimeUtil;
import com.iflytek.utility.NetworkUtils3;

import java.util.ArrayList;

/**
 * One event record. Its fields are public, and they hold strings even for numeric values such as
 * pos, so anything that reads them gets the same text that was recorded.
 */
public class NewStat extends AnalyseEventManager.BaseEvtData {

    /**
     * Fixed serialization version identifier; if it changes, previously serialized instances no
     * longer deserialize into this class.
     */
    private static final long serialVersionUID = -116201952323014016L;
    public static final String TAG_LOC = "tag_loc";
    public static final String KEY_STATINFO = "key_statinfo";

    /** location_type type-编码 **/
    //所在位置-位置类型-铃声秀搜索
    public static String LOCTYPE_SEEKRING = "1";
    //所在位置-位置类型-视频专辑
    public static String LOCTYPE_VIDEO_ALBUM = "2";
    //所在位置-位置类型-普通专辑
    public static String LOCTYPE_NOR_ALBUM = "3";
    //所在位置-位置类型-组合套装
    public static String LOCTYPE_SUIT = "4";
    //所在位置-位置类型-单曲专辑
    public static String LOCTYPE_SINGLE_ALBUM = "5";
    //所在位置-位置类型-节目
    public static String LOCTYPE_PROG = "6";
    //所在位置-位置类型-活动
    public static String LOCTYPE_ACT = "7";
    //所在位置-位置类型-铃声秀圈子主页
    public static String LOCTYPE_EXC_MAINPAGE = "8";
    //所在位置-位置类型-铃声秀圈子消息
    public static String LOCTYPE_MSG = "9";
    //所在位置-位置类型-铃声详情页
    public static String LOCTYPE_RING_DETAIL = "10";
    //所在位置-位置类型-铃声详情页，当前铃声推荐
    public static String LOCTYPE_CUR_RING_REC = "11";
    //所在位置-位置类型-首页铃声排行
    public static String LOCTYPE_RANK = "12";
    //所在位置-位置类型-首页铃声分类
    public static String LOCTYPE_CATEGORY = "13";
    //所在位置-位置类型-首页精选好铃声
    public static String LOCTYPE_CHOICE_RING = "14";
    //所在位置-位置类型-设置-我的下载
    public static String LOCTYPE_MY_DOWNLOAD = "15";
    //所在位置-位置类型-设置-我的作品
    public static String LOCTYPE_MY_WORKS = "16";
    //所在位置-位置类型-设置-我的收藏
    public static String LOCTYPE_MY_STOREING = "17";
    //所在位置-位置类型-铃声检测
    public static String LOCTYPE_RINGCHECK = "18";
    //所在位置-位置类型-见面赠铃声，明星专区
    public static String LOCTYPE_STARZONE = "19";
    //所在位置-位置类型-铃声详情页，猜你喜欢
    public static String LOCTYPE_RINGDETAILREC = "20";
    //所在位置-位置类型-设置-彩铃历史记录
    public static String LOCTYPE_COLORRINGHISTORY = "21";
    //所在位置-位置类型-设置-设置铃声历史记录
    public static String LOCTYPE_RINGHISTORY = "22";
    //所在位置-位置类型-设置-闹钟历史记录
    public static String LOCTYPE_ALARMHISTORY = "23";
    //所在位置-位置类型-设置-短信铃声历史记录
    public static String LOCTYPE_SMSHISTORY = "24";
    //所在位置-位置类型-设置-录音铃声
    public static String LOCTYPE_RECRING = "25";
    //所在位置-位置类型-设置-本地铃声
    public static String LOCTYPE_LOCALRING = "26";
    //所在位置-位置类型-好应用个人中心
    public static String LOCTYPE_GOODAPP = "27";
    //所在位置-位置类型-见面赠铃声,来电动画
    public static String LOCTYPE_CALLSHOW = "28";
    //所在位置-位置类型-设置
    public static String LOCTYPE_SETTING = "29";
    //所在位置-位置类型-设置-本地铃声-编辑
    public static String LOCTYPE_LOCALMUSICEDIT = "30";
    //所在位置-位置类型-设置-录音铃声-编辑
    public static String LOCTYPE_RECORDING = "31";
    //所在位置-位置类型-设置-文字转语音TTS
    public static String LOCTYPE_TTS = "32";
    /**
     * Location codes 33 and 34 continue the numbering. Further down the loctype codes are not
     * strictly sequential: 50 sits between 44 and 47, and 45, 46, 59, 63 and 64 are not assigned.
     * A new code must be checked against every value here rather than taken as the next number.
     */
    public static String LOCTYPE_SEARCH = "33";
    public static String LOCTYPE_NOTIFIHISTORY = "34";
    //所在位置-位置类型-铃声秀-广场
    public static String LOCTYPE_SEEKRING_SQUARE = "35";
    //所在位置-位置类型-铃声秀-我/关于我
    public static String LOCTYPE_SEEKRING_ABOUTME = "36";
    //所在位置-位置类型-铃声秀-作品详情页
    public static String LOCTYPE_SEEKRING_DETAIL = "37";
    //所在位置-位置类型-摇一摇
    public static String LOCTYPE_YAOYIYAO = "38";
    //所在位置-位置类型-主页-铃声秀广场
    public static String LOCTYPE_RINGSHOWSQUARE = "39";
    //所在位置-位置类型-主页-铃声秀活动
    public static String LOCTYPE_RINGSHOWACT = "40";
    //所在位置-位置类型-主页-铃声秀日榜
    public static String LOCTYPE_RINGSHOWDAYRANK = "41";
    //所在位置-位置类型-铃声秀详情页
    public static String LOCTYPE_RINGSHOWDETAIL = "42";
    //所在位置-位置类型-兑换会员
    public static String LOCTYPE_EXCHANGEVIP = "43";
    //所在位置-位置类型-发布铃声秀
    public static String LOCTYPE_RELEASERINGSHOW = "44";
    //所在位置-位置类型-发布铃声秀-选择铃声
    public static String LOCTYPE_RELEASERINGSHOW_SELECT_RING = "50";
    //所在位置-位置类型-铃声秀历史明细
    public static String LOCTYPE_RINGSHOWFLOWERHIS = "47";

    //所在的位置类型-我tab
    public static String LOCTYPE_MINETAB = "48";
    //所在的位置类型-登录
    public static String LOCTYPE_SIGNEDIN = "49";
    //所在位置-位置类型-用户详情页
    public static String LOCTYPE_USERPAGE = "51";
    //所在位置-位置类型-编辑用户页
    public static String LOCTYPE_EDITINFO = "52";
    //所在位置-位置类型-编辑手机名称
    public static String LOCTYPE_EDITPHONENAME = "53";
    //所在位置-位置类型-消息-铃声秀消息
    public static String LOCTYPE_MYMSG = "54";
    //所在位置-位置类型-消息-铃声秀库容消息
    public static String LOCTYPE_KURINGMSG = "55";
    //所在位置-位置类型-消息-铃声秀消息提示
    public static String LOCTYPE_USERNOTIFI = "56";
    //所在位置-位置类型-消息-知了库容消息提示
    public static String LOCTYPE_KURINGNOTIFI = "57";
    //所在位置-位置类型-推荐语页
    public static String LOCTYPE_RECOMJX ="58";
    
    //所在位置-位置类型-铃声秀闹钟列表
     public static String LOCTYPE_ALARM_LIST = "60";
    //所在位置-位置类型- 闹钟编辑活动列表
    public static String LOCTYPE_ALARM_EDIT = "61";
    //所在位置-位置类型- 闹钟提醒列表
    public static String LOCTYPE_ALARM_ALERT = "62";
    //所在位置-位置类型-分享应用
    public static String LOCTYPE_SHARE_APP = "65";
    //所在位置-位置类型-反馈
    public static String LOCTYPE_SEARCH_FEEDBACK = "66";
    //所在位置-位置类型-留言板
    public static String LOCTYPE_LEAVEWORDBOARD = "67";
    //所在位置-位置类型-留言板详情
    public static String LOCTYPE_LEAVEWORDDETAIL = "68";
    /**
     * object_type obj-类型
     */

    // 目标-资源类型-铃声秀搜索
    public static String OBJTYPE_SEEKRING = "1";
    // 目标-资源类型-视频专辑
    public static String OBJTYPE_VIDEO_ALBUM = "2";
    // 目标-资源类型-图片专辑
    public static String OBJTYPE_PIC_ALBUM = "3";
    // 目标-资源类型-组合套装
    public static String OBJTYPE_SUIT = "4";
    // 目标-资源类型-单曲铃声
    public static String OBJTYPE_SINGLERING = "5";
    // 目标-资源类型-节目
    public static String OBJTYPE_PROG = "6";
    // 目标-资源类型-活动
    public static String OBJTYPE_ACT = "7";
    // 目标-资源类型-铃声秀圈子主页
    public static String OBJTYPE_EXC_MAINPAGE = "8";
    // 目标-资源类型-铃声秀圈子消息
    public static String OBJTYPE_MSG = "9";
    // 目标-资源类型-铃声
    public static String OBJTYPE_RING = "10";
    // 目标-资源类型-创作坊
    public static String OBJTYPE_CREATETHEME = "11";
    // 目标-资源类型-铃声检测
    public static String OBJTYPE_RINGCHECK = "12";
    // 目标-资源类型-明星专区
    public static String OBJTYPE_STARZONE = "13";
    // 目标-资源类型-好应用
    public static String OBJTYPE_GOODAPP = "14";
    // 目标-资源类型-来电动画
    public static String OBJTYPE_CALLSHOW = "15";
    // 目标-资源类型-铃声编辑
    public static String OBJTYPE_RINGEDIT = "16";
    // 目标-资源类型-录音
    public static String OBJTYPE_RECORDING = "17";
    // 目标-资源类型-tts
    public static String OBJTYPE_TTS = "18";
    //目标-资源类型-用户详情页
    public static String OBJTYPE_USER = "19";
    //目标-资源类型-铃声秀
    public static String OBJTYPE_RINGSHOW = "20";
    //目标-资源类型-兑换会员
    public static String OBJTYPE_EXCHANGEVIP_CALLER = "21";
    //目标-资源类型-签到
    public static String OBJTYPE_DAYREGISTER = "22";
    //目标-资源类型-签到领钢镚
    public static String OBJTYPE_DAYREGISTER_GETCOIN = "23";
    //目标-资源类型-铃声秀活动
    public static String OBJTYPE_RINGSHOWACT = "24";
    //目标-资源类型-消息-用户铃声秀消息
    public static String OBJTYPE_USERNOTIFI = "25";
    //目标-资源类型-消息-库容铃声秀消息
    public static String OBJTYPE_KURINGNOTIFI = "26";
    //目标-资源类型-按钮
    public static final String OBJTYPE_BUTTON = "27";

    //目标-资源类型-闹钟
    public static String OBJTYPE_ALARM = "28";
    //目标-资源类型-分享应用
    public static String OBJTYPE_SHARE_APP = "30";
    //目标-资源类型-反馈
    public static String OBJTYPE_SEARCH_FEEDBACK = "31";
    //目标-资源类型-留言板
    public static String OBJTYPE_LEAVEWORDBOARD = "32";
    //目标-资源类型-留言板详情
    public static String OBJTYPE_LEAVEWORDDETAIL = "33";

    /**
     * object_operate evt-事件
     */
    // 事件-行为-跳/进入详情页
    public static final String OPT_ENTER_DETAIL = "1";
    // 事件-行为-播放操作
    public static final String OPT_PLAY = "2";
    // 事件-行为-暂停播放操作
    public static final String OPT_STOP = "3"; // 暂停
    // 事件-行为-点击送铃声
    public static final String OPT_SENDSONG_CLICK = "4";
    // 事件-行为-送铃声成功
    public static final String OPT_SENDSONG_SUCCESS = "5";

    // 事件-行为-收藏
    public static final String OPT_LIKE = "6";
    // 收藏返回的状态 表示成功
    public static final String RET_STATUS_SUCCESS = "1";
    // 返回的状态 表示失败
    public static final String RET_STATUS_FAILED = "0";
    // 取消收藏
    public static final String OPT_CANCEL_LIKE = "7";
    // 评论成功
    public static final String OPT_COMMENT_SUCCESS = "8";
    // 一键设置铃声表铃套装成功
    public static final String OPT_ONE_KEY_SET_SUIT_SUCCESS = "9";

    // 删除
    public static final String OPT_DELETE = "10";

    // 检测(铃声)
    public static final String OPT_CHECKUP = "11";
    // 点击保存
    public static final String OPT_SAVE_CLICK = "12";
    // 保存结果
    public static final String OPT_SAVE_RESULT = "14";
    // 取消
    public static final String OPT_CANCEL = "15";
    // 确定
    public static final String OPT_CONFIRM = "16";
    // 表扬
    public static final String OPT_PRAISE = "17";
    // 取消表扬
    public static final String OPT_PRAISE_CANCEL = "18";
    // 刷新
    public static final String OPT_REFRESH = "19";
    // 获取更多
    public static final String OPT_GETMORE = "20";

    // 感兴趣
    public static final String OPT_INTEREST = "21";
    // 取消感兴趣
    public static final String OPT_INTEREST_CANCEL = "22";
    // 换号码、
    public static final String OPT_CHANGECALLER = "23";
    // 事件-行为-换铃声
    public static final String OPT_CHANGERING = "47";
    // 点击播放闹铃
    public static final String OPT_DELAY_ALARM = "48";
    // 播放推荐铃声表里的音乐
    public static final String OPT_MUSIC_ALARM = "46";
    // 播放相声里的3个铃声：首页加载第1条播放，点播放下一条，点暂停暂停
    public static final String OPT_WEATHER_ALARM = "45";

    // 事件-行为-来电秀
    public static final String OPT_CALLSHOW_PREVIEW = "49";
    /**
     * Codes 50 to 53 continue the call-show series after OPT_CALLSHOW_PREVIEW. Evt codes share one
     * namespace across every group in this class; for example 28 to 34 are taken by the fullscreen
     * and floating-window events below, and 13 and 43 are unassigned.
     */
    public static final String OPT_CALLSHOW_INCALL = "50";
    public static final String OPT_CALLSHOW_OFFHOOK = "51";
    public static final String OPT_CALLSHOW_IDLE = "52";
    public static final String OPT_CALLSHOW_IDLE_AND_OFFHOOK = "53";

    // 事件-行为-click进入表白铃生成页 同意发布铃声秀
    public static final String OPT_CLICKENTER_RELEASE_RINGSHOW = "35";
    // 事件-行为-成功发布铃声秀
    public static final String OPT_RELEASE_RINGSHOW = "36";
    // 事件-行为-点击铃声秀主页后成功进入
    public static final String OPT_ENTER_DETAIL_SUCCESS = "37";
    // 事件-行为-举报成功
    public static final String OPT_REPORT = "38";
    // 事件-行为-暂停播放
    public static final String OPT_PAUSE = "39";
    // 事件-行为-重新播放
    public static final String OPT_REPLAY = "40";
    // 事件-行为-自动播放
    public static final String OPT_AUTOPLAY = "41";
    // 事件-行为-双击视频放大
    public static final String OPT_DOUBLECLCIK_MV = "42";
    // 事件-行为-设置表白铃
    public static final String OPT_ADD = "44";
    // 事件-行为-全屏
    public static final String OPT_FULLSCREEN = "28";
    // 事件-行为-点击"X"，收起全屏
    public static final String OPT_EXITFULLSCREEN = "29";
    // 事件-行为-"一键设置铃声表铃套装"
    public static final String OPT_ONE_KEY_SET_SUIT_CLICK = "30";
    // 事件-行为-打开
    public static final String OPT_OPEN = "31";
    // 事件-行为-收起红包悬浮窗
    public static final String OPT_CLOSE = "32";
    // 事件-行为-显示红包悬浮窗
    public static final String OPT_SHOW = "33";
    // 事件-行为-点击送花
    public static final String OPT_SENDFLOWERS = "34";

    //1、下载/播放按钮
    //点击
    public static final String OPT_DOWNLOAD_CLICK = "110";
    //点击成功
    public static final String OPT_DOWNLOAD_SUCCESS = "111";


    // 分享相关
    //1、分享按钮
    //点击
    public static final String OPT_SHARE_CLICK = "301";
    //2、微信朋友圈按钮
    //点击
    public static final String OPT_SHARE_WXFDS_CLICK = "303";
    //点击成功
    public static final String OPT_SHARE_WXFDS_SUCCESS = "304";
    //3、微信朋友按钮
    //点击
    public static final String OPT_SHARE_CIRCLE_CLICK = "305";
    //点击成功
    public static final String OPT_SHARE_CIRCLE_SUCCESS = "306";

    //4、QQ按钮
    //点击
    public static final String OPT_SHARE_QQ_CLICK = "307";
    //点击成功
    public static final String OPT_SHARE_QQ_SUCCESS = "308";

    //5、QQ空间按钮
    //点击
    public static final String OPT_SHARE_QZONE_CLICK = "309";
    //点击成功
    public static final String OPT_SHARE_QZONE_SUCCESS = "310";
    //6、新浪微博按钮
    //点击
    public static final String OPT_SHARE_SINAWB_CLICK = "311";
    //点击成功
    public static final String OPT_SHARE_SINAWB_SUCCESS = "312";

    // 点击短信
    public static final String OPT_SHARE_SMS = "313";

    //*****************订单类
    //个性铃声订购
    public static final String OPT_ORDER_DIYRING_CONFIRM = "209";
    /**
     * Each order flow takes a confirm, cancel and result triple of consecutive codes, here 209,
     * 210 and 211. The hundreds digit groups evt codes: 1xx for setting and download, 2xx for
     * orders and personal settings, 3xx for sharing, 4xx for login and 501 for a generic click.
     */
    public static final String OPT_ORDER_DIYRING_CANCEL = "210";
    public static final String OPT_ORDER_DIYRING_RESULT = "211";
    //彩铃订购
    //输入/展示/编写/结果
    public static final String OPT_ORDER_COLORRING_CONFIRM = "212";
    /**
     * Colour-ring order triple 212, 213 and 214, in the same confirm, cancel and result order.
     */
    public static final String OPT_ORDER_COLORRING_CANCEL = "213";
    public static final String OPT_ORDER_COLORRING_RESULT = "214";
    //彩铃个性铃声
    public static final String OPT_ORDER_COLORRING_DIYRING_CONFIRM = "215";
    /**
     * DIY colour-ring triple 215, 216 and 217.
     */
    public static final String OPT_ORDER_COLORRING_DIYRING_CANCEL = "216";
    public static final String OPT_ORDER_COLORRING_DIYRING_RESULT = "217";
    //彩铃二次确认
    public static final String OPT_ORDER_DIYRING_SECOND_CONFIRM = "218";
    /**
     * Pairs with 218 as the cancel of the second confirmation. 220 is declared with the DIY
     * setting group, and 221 follows below.
     */
    public static final String OPT_ORDER_DIYRING_SECOND_CANCEL = "219";
    //彩铃取消订购
    public static final String OPT_ORDER_COLORRING_PHONECALL = "221";

    //彩铃兑换会员成功
    public static final String OPT_EXCHANGE_VIP_RET = "222";

    //*****************订单类
    //个性设置类

     //访问-输入-编写-结果-返回
    public static final String OPT_SET_DIYRING_CLICK = "201";
    /**
     * Codes 201 to 204 follow the visit, input, write and result steps named in the comment above,
     * in that order.
     */
    public static final String OPT_SET_DIYRING_CONFIRM = "202";
    public static final String OPT_SET_DIYRING_CANCEL = "203";
    public static final String OPT_SET_DIYRING_RESULT = "204";
    //二次确认：显示-点击选择-拨打电话-取消
    public static final String OPT_SET_DIYRING_UNSUPPORT_TELLME = "220";

    //设置-提示音
      public static final String OPT_SET_OPTRING_CLICK = "205";
    /**
     * Prompt-tone setting uses 205 to 208 in the same click, confirm, cancel and result order as
     * the DIY group.
     */
    public static final String OPT_SET_OPTRING_CONFIRM = "206";
    public static final String OPT_SET_OPTRING_CANCEL = "207";
    public static final String OPT_SET_OPTRING_RESULT = "208";

    //设置彩铃
      public static final String OPT_SET_RING_CLICK = "102";
    /**
     * From 102 to 109 click and success alternate, with click on the even code and success on the
     * odd one (102/103 ring, 104/105 alarm, 106/107 SMS, 108/109 contact). 110 and 111 are used by
     * download.
     */
    public static final String OPT_SET_RING_SUCCESS = "103";
    public static final String OPT_SET_ALARM_CLICK = "104";
    public static final String OPT_SET_ALARM_SUCCESS = "105";
    public static final String OPT_SET_SMS_CLICK = "106";
    public static final String OPT_SET_SMS_SUCCESS = "107";
    public static final String OPT_SET_CONTACTRING_CLICK = "108";
    public static final String OPT_SET_CONTACTRING_SUCCESS = "109";

    /**
     * Notification setting click and success continue the even/odd pattern as 112 and 113. 114 is
     * not assigned.
     */
    public static final String OPT_SET_NOTIFI_CLICK = "112";
    public static final String OPT_SET_NOTIFI_SUCCESS = "113";

    /**
     * Here the pattern flips: the click is odd (115) and the success is even (116).
     */
    public static final String OPT_SET_KUYIN_ALARM_RING_CLICK = "115";
    public static final String OPT_SET_KUYIN_ALARM_RING_SUCCESS = "116";

    // 个性备份设置
    public static final String OPT_SET_CLICK= "101";

    // 用户登录流程：
    //访问-码号-输入-点击获取短信验证码 -登录
    public static final String OPT_LOGIN_CLICK = "402";
    //获取短信验证码	访问-显示（登录界面展示） -码号 -错误码 -错误描述 -取消
    public static final String OPT_LOGIN_CANCEL = "403";
    //登录	访问-点击（登录按钮） -输入 -结果
    public static final String OPT_LOGIN_RESULT = "404";
    //获取短信验证码	访问-点击（获取短信验证码按钮） -码号 -输入
    public static final String OPT_GET_SMSCODE = "401";

    // 号码+验证码解析无结果时，引导使用号码一键登录：
    //一键登录	访问-点击（一键登录按钮） -服务商 -结果
    public static final String OPT_BIND_CLICK = "405";
    //一键登录	访问-显示（4G专授权界面显示） -错误码 -错误描述 -取消
    public static final String OPT_BIND_CANCEL = "406";
    //一键登录	访问-点击（一键登录按钮） -输入 -结果
    public static final String OPT_BIND_RESULT = "407";

    // 通过手机号直接进行登录：
    //获取短信验证码	访问-显示（获取短信验证码按钮）	-码号	-错误码 -错误描述
    public static final String OPT_GET_SMSCODE_AGAIN = "410";
    //登录	访问-点击（登录按钮） -输入 -结果
    public static final String OPT_BIND_BYTELENTONESTEP = "409";
    //登录	访问-点击（1键登录按钮） -服务商 -结果
    public static final String OPT_LOGIN_BYTELENTONESTEP = "408";
    // 点击
    public static final String OPT_CLICK = "501";

	///////////////// ---高级统计结构 ---/////////////////
	/** 用户id */
	public String sid;
	/** 积累时间 yyyyMMddHHmmss */
	public String time;
	/** 网络状态 */
	public String net;
    //客户端类型
    public String type = "80000";
	///////////////// ---基 础 结 构 ---///////////////////////
	/**
	 * 位置id loc
	 */
	public String loc;
	/**
	 * Second location identifier, stored alongside loc. Both constructors copy it as given,
	 * without checks.
	 */
	public String locid;
	/**
	 * 位置名称 locn 非必填
	 */
	public String locn;
	/** 位置类型 loctype **/
	public String loctype;

	/**
	 * 目标id obj
	 */
	public String obj;
	/** 目标-资源类型 objtype **/
	public String objtype;
	/**
	 * 事件 evt
	 */
	public String evt;
	/**
	 * 统计类型 tp 0表示点击 1表示返回事件
	 */
	public String tp;

	/**
	 * 位置 pos
	 */
	public String pos;

	/**
	 * 额外的后续参数json格式 非必填
	 */
	public ArrayList<Ext> ext = new ArrayList<Ext>();

	///////////////// ---返 回 结 构 ---////////////////////////
	/**
	 * 请求名称 reqname 非必填
	 */
	public String reqname;
	/**
	 * 返回结果 ret 0为失败 1为成功
	 */
	public String ret;
	/**
	 * 返回描述 retdesc 非必填
	 */
	public String retdesc;
	/**
	 * 返回目标id resobj 非必填
	 */
	public String resobj;
	/**
	 * 持续时长 dur 非必填
	 */
	public String dur;

    /**
     * Sequence value taken unchanged from the constructor's mSeq argument.
     */
    public String seq;

	/**
	 * Click-type event: tp is "0", and the return-structure fields (reqname, ret, retdesc, resobj,
	 * dur) stay null.
	 */
	public NewStat(String loc, String locid, String locn, String loctype,
				   String obj, String object_type, String object_operate, int pos, Ext mExt,
                   String mSeq) {
		super();
		// Runs before any argument is copied, so sid, time and net reflect the moment of
		// construction rather than the moment of sending.
		initRegularParam();
		this.tp = "0";
		this.loc = loc;
        this.locid = locid;
		this.locn = locn;
		this.loctype = loctype;
		this.obj = obj;
		this.objtype = object_type;
		this.evt = object_operate;
		// The int position becomes text; for example 3 becomes "3" and -1 becomes "-1", with no
		// range check.
		this.pos = String.valueOf(pos);
		// A null mExt leaves ext as the empty list created at field initialization.
		if (mExt != null) {
			try {
				// Stores a clone rather than the caller's object, so the caller can reuse or
				// change its Ext after this call. How deep the copy goes depends on Ext.clone.
				Ext ext_bak = (Ext) mExt.clone();
				ext.add(ext_bak);
			} catch (CloneNotSupportedException e) {
				// If cloning fails, only a stack trace is printed. The event is still built, with
				// ext left empty.
				e.printStackTrace();
			}
		}
        this.seq = mSeq;
	}

	/**
	 * Return-type event: it carries the same base fields as the click constructor, plus the
	 * outcome of a request.
	 */
	public NewStat(String loc, String locid, String locn, String loctype,
				   String obj, String object_type, String object_operate,
				   String reqname, String ret, String retdesc, String resobj, String dur,
                   int pos, Ext mExt, String mSeq) {
		super();
		initRegularParam();
		// "1" marks a return event, as opposed to the click constructor's "0".
		this.tp = "1";
		this.loc = loc;
		this.locid = locid;
		this.locn = locn;
		this.loctype = loctype;
		this.obj = obj;
		this.objtype = object_type;
		this.evt = object_operate;
		this.reqname = reqname;
		// By the field's convention "1" means success and "0" failure, matching RET_STATUS_SUCCESS
		// and RET_STATUS_FAILED. The value is stored unchecked.
		this.ret = ret;
		this.retdesc = retdesc;
		this.resobj = resobj;
		// Duration is stored exactly as the caller formatted it; no unit or parsing is applied
		// here.
		this.dur = dur;
		this.pos = String.valueOf(pos);
		if (mExt != null) {
			try {
				Ext ext_bak = (Ext) mExt.clone();
				ext.add(ext_bak);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
        this.seq = mSeq;
	}

	/**
	 * Fills the three values shared by both constructors. sid comes from the ApplicationConfig
	 * singleton, time is the current time formatted yyyyMMddHHmmss, and net is a one-character
	 * network code.
	 */
	private void initRegularParam() {
		sid = ApplicationConfig.getInstance().getSid();
		time = TimeUtil.getCurrentYMDHms();
		// Connectivity is checked through the application context held by PhoneShowAPI, so this
		// needs that context to be available when an event is created.
		boolean isNetworkd = NetworkUtils3
				.isNetworkConnected(PhoneShowAPI.getApplicationContext());
		if (isNetworkd) {
			// When connected, Wi-Fi gives "2" and any other connection gives "3".
			if (ApnHelper.isWifi())
				net = "2";
			else
				net = "3";
		} else {
			// No connection gives "1", so net is always one of "1", "2" or "3".
			net = "1";
		}
	}

}
