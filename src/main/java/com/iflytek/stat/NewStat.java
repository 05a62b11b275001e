/*
 * Builds one statistics record for the event pipeline. The constructors stamp session id, current
 * time and network class, then copy page location, object, event, position and an optional
 * extension. tp is "0" for a user event and "1" for an interface call, which also carries request
 * name, result and duration. An existing instance can be refilled through addOptStat or
 * addServerStat: both overwrite the per-event fields via setFields and hand the same object to
 * StatHelper's singleton record method. The ext list holds clones of caller-supplied Ext objects,
 * and the numeric string constants supply the loctype, objtype and evt values.
 */
package com.iflytek.stat;

import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.config.AppConfig;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AnalyseEventManager.BaseEvtData;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.TimeUtils;

import java.util.ArrayList;

public class NewStat extends BaseEvtData{

	/**
	 * Fixed stream version id; Java serialization checks it when reading a stream, so change it
	 * only when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = -116201952323014016L;
	/**
	 * Page-type codes written to loctype. Each is a distinct decimal string, but the sequence has
	 * gaps and is not in order: 50 sits between 44 and 47, and 45, 46, 59, 63 and 64 are unused.
	 * Check the whole list before adding a value. These fields are not final, so each read goes to
	 * the field at runtime.
	 */
	public static String LOCTYPE_SEEKRING = "1";//求铃
	public static String LOCTYPE_VIDEO_ALBUM = "2";//视频专辑
	public static String LOCTYPE_NOR_ALBUM = "3";//普铃专辑
	public static String LOCTYPE_SUIT = "4";//铃音套装
	public static String LOCTYPE_SINGLE_ALBUM = "5";//单曲
	public static String LOCTYPE_PROG = "6";//节目
	public static String LOCTYPE_ACT = "7";//活动
	public static String LOCTYPE_EXC_MAINPAGE = "8";//专区
	public static String LOCTYPE_MSG = "9";//消息
	public static String LOCTYPE_RING_DETAIL = "10";//铃音详情
	public static String LOCTYPE_CUR_RING_REC = "11";//运营当前铃音推荐
	public static String LOCTYPE_RANK = "12";//排行榜
	public static String LOCTYPE_CATEGORY = "13";//分类
	public static String LOCTYPE_CHOICE_RING = "14";//选铃
	public static String LOCTYPE_MY_DOWNLOAD = "15";//我的下载
	public static String LOCTYPE_MY_WORKS = "16";//我的作品
	public static String LOCTYPE_MY_STOREING = "17";//我的归档
	public static String LOCTYPE_RINGCHECK = "18";//铃音审核
	public static String LOCTYPE_STARZONE = "19";//明星专区
	public static String LOCTYPE_RINGDETAILREC = "20";//铃音详情推荐
	public static String LOCTYPE_COLORRINGHISTORY = "21";//彩铃点歌历史
	public static String LOCTYPE_RINGHISTORY = "22";//铃声历史
	public static String LOCTYPE_ALARMHISTORY = "23";//闹钟历史
	public static String LOCTYPE_SMSHISTORY = "24";//短信历史
	public static String LOCTYPE_RECRING = "25";//推荐铃音列表
	public static String LOCTYPE_LOCALRING = "26";//本地铃音列表
	public static String LOCTYPE_GOODAPP = "27";//精品应用
	public static String LOCTYPE_CALLSHOW = "28";//来电秀
	public static String LOCTYPE_SETTING = "29";//设置
	public static String LOCTYPE_LOCALMUSICEDIT = "30";//本地音乐制作
	public static String LOCTYPE_RECORDING = "31";//录音
	public static String LOCTYPE_TTS = "32";//文本转语音
	public static String LOCTYPE_SEARCH = "33";//搜索
	public static String LOCTYPE_NOTIFIHISTORY = "34";//通知点歌历史
	public static String LOCTYPE_SEEKRING_SQUARE = "35";//求铃广场
	public static String LOCTYPE_SEEKRING_ABOUTME = "36";//与我相关
	public static String LOCTYPE_SEEKRING_DETAIL = "37";//求铃详情
	public static String LOCTYPE_YAOYIYAO = "38";//摇一摇
	public static String LOCTYPE_RINGSHOWSQUARE = "39";//铃声秀广场
	public static String LOCTYPE_RINGSHOWACT = "40";//铃声秀活动
	public static String LOCTYPE_RINGSHOWDAYRANK = "41";//日度排行
	public static String LOCTYPE_RINGSHOWDETAIL = "42";//铃声秀页面
	public static String LOCTYPE_EXCHANGEVIP = "43";//兑换VIP
	public static String LOCTYPE_RELEASERINGSHOW = "44";//发布秀页面
	public static String LOCTYPE_RELEASERINGSHOW_SELECT_RING = "50";//发布秀页面选择铃音
	public static String LOCTYPE_RINGSHOWFLOWERHIS = "47";//送花历史
	public static String LOCTYPE_MINETAB = "48";//“我的”页面
	public static String LOCTYPE_SIGNEDIN = "49";//登陆页面
	public static String LOCTYPE_USERPAGE = "51";//个人中心页面
	public static String LOCTYPE_EDITINFO = "52";//编辑个人资料
	public static String LOCTYPE_EDITPHONENAME = "53";//编辑秀机名
	public static String LOCTYPE_MYMSG = "54";//我的消息
	public static String LOCTYPE_KURINGMSG = "55";//酷铃消息
	public static String LOCTYPE_USERNOTIFI = "56";//用户通知
	public static String LOCTYPE_KURINGNOTIFI = "57";//酷铃通知
	public static String LOCTYPE_RECOMJX = "58";
	public static String LOCTYPE_ALARM_LIST = "60";//闹钟列表
	public static String LOCTYPE_ALARM_EDIT = "61";//编辑闹钟
	public static String LOCTYPE_ALARM_ALERT = "62";//闹钟弹窗
	public static String LOCTYPE_SHARE_APP = "65";//分享酷铃APP
	public static String LOCTYPE_SEARCH_FEEDBACK = "66";//搜索反馈
	public static String LOCTYPE_LEAVEWORDBOARD = "67";//留言板
	public static String LOCTYPE_LEAVEWORDDETAIL = "68";//留言详情
	public static String LOCTYPE_FIND_USER = "69";//找秀机
	public static String LOCTYPE_STORED_MV = "70";//归档视频列表
	public static String LOCTYPE_TALENT_RANK = "71";//达人榜
	public static String LOCTYPE_CHECK_VIP = "72";//验证VIP身份
	public static String LOCTYPE_ORDER_RETRY = "73";//口令两步式订购码支付界面
	public static String LOCTYPE_RANKTOP = "74";//糖果铃TOP所有列表
	public static String LOCTYPE_DAYSHOT_TAB = "75";//每日精彩tab
	public static String LOCTYPE_ALBUMLIST = "76";//播放历史专辑列表
	public static String LOCTYPE_DISCOVERY = "77";//发现页面
	public static String LOCTYPE_SEEKRING_POST = "78";//求铃分享生成的帖子
	public static String LOCTYPE_MY_RINGSHOW = "79";//我的铃声秀
	public static String LOCTYPE_RINGSHOW_SET_PHONESHOW = "80";//设置秀机成功页面
	public static String LOCTYPE_COLUMN = "81";//专栏页面
	public static String LOCTYPE_ADS = "82";//广告
	public static String LOCTYPE_CONTACTRING = "83";//联系人铃声
	public static String LOCTYPE_CONTACT_DETAIL = "84";//联系人详情
	public static String LOCTYPE_MVVIP_CENTER = "85";//MV会员中心
	public static String LOCTYPE_MY_BUY_HISTORY = "86";//我的购买记录
	public static String LOCTYPE_PGC_PHONESHOW = "87";//来电秀详情
	public static String LOCTYPE_PHONESHOW_CARD = "88";//来电秀名片
	
	public static final String TAG_LOC = "tag_loc";
	
	/**
	 * Object-type codes written to objtype, as distinct strings from 1 to 45 with 29 and 41
	 * unused. Only OBJTYPE_BUTTON is final, so it alone is a compile-time constant that a switch
	 * label may use.
	 */
	public static String OBJTYPE_SEEKRING = "1";//求铃
	public static String OBJTYPE_VIDEO_ALBUM = "2";//视频专辑
	public static String OBJTYPE_PIC_ALBUM = "3";//普通铃声专辑
	public static String OBJTYPE_SUIT = "4";//套装
	public static String OBJTYPE_SINGLERING = "5";//单曲铃音
	public static String OBJTYPE_PROG = "6";//节目
	public static String OBJTYPE_ACT = "7";//活动
	public static String OBJTYPE_EXC_MAINPAGE = "8";//专区
	public static String OBJTYPE_MSG = "9";//消息
	public static String OBJTYPE_RING = "10";//铃音
	public static String OBJTYPE_CREATETHEME = "11";//创意主题
	public static String OBJTYPE_RINGCHECK = "12";//铃音审核
	public static String OBJTYPE_STARZONE = "13";//明星专区
	public static String OBJTYPE_GOODAPP = "14";//精品应用
	public static String OBJTYPE_CALLSHOW = "15";//通话页面
	public static String OBJTYPE_RINGEDIT = "16";//铃音编辑页面
	public static String OBJTYPE_RECORDING = "17";//录音页面
	public static String OBJTYPE_TTS = "18";//文本转语音页面
	public static String OBJTYPE_USER = "19";//用户
	public static String OBJTYPE_RINGSHOW = "20";//铃声秀
	public static String OBJTYPE_EXCHANGEVIP_CALLER = "21";//铃币兑换VIP主叫界面
	public static String OBJTYPE_DAYREGISTER = "22";//每日签到
	public static String OBJTYPE_DAYREGISTER_GETCOIN = "23";//每日签到获得铃币
	public static String OBJTYPE_RINGSHOWACT = "24";//铃声秀活动
	public static String OBJTYPE_USERNOTIFI = "25";//用户通知
	public static String OBJTYPE_KURINGNOTIFI = "26";//酷铃通知
	public static final String OBJTYPE_BUTTON = "27";//按钮
	public static String OBJTYPE_ALARM = "28";//闹钟
	public static String OBJTYPE_SHARE_APP = "30";//分享酷铃APP
	public static String OBJTYPE_SEARCH_FEEDBACK = "31";//搜索反馈结果
	public static String OBJTYPE_LEAVEWORDBOARD = "32";//留言板
	public static String OBJTYPE_LEAVEWORDDETAIL = "33";//留言详情
	public static String OBJTYPE_RINGSHOW_CMT = "34";//铃声秀详情页评论
	public static String OBJTYPE_CATEGORY = "35";//铃声秀标签分类
	public static String OBJTYPE_RANKTOP = "36";//糖果铃TOP排行榜
	public static String OBJTYPE_OLD_SHORTCUT = "37";//原有入口
	public static String OBJTYPE_HOME_COLRES = "38";//首页图文栏
	public static String OBJTYPE_BANNER = "39";//横幅
	public static String OBJTYPE_NEW_SHORTCUT = "40";//新入口汇总（发现和榜单等）
	public static String OBJTYPE_SERVICE = "42";//服务
	public static String OBJTYPE_ADS = "43";//广告
	public static String OBJTYPE_CONTACTRING = "44";//联系人铃声
	public static String OBJTYPE_PGC_PHONESHOW = "45";//来电秀
	
	/**
	 * Operation codes written to evt, grouped by numeric band rather than listed in order: 1 to 60
	 * for general actions (13, 24 to 27 and 43 unused), 101 to 119 for setting and downloading
	 * (114 unused), 201 to 222 mostly for ring sending and ordering, 301 to 313 for sharing, and
	 * 401 to 411 for login and binding. Being final, they are inlined where used, so changing a
	 * value requires recompiling the callers.
	 */
	public static final String OPT_ENTER_DETAIL = "1";//进入详情页
	public static final String OPT_PLAY = "2";//播放
	public static final String OPT_STOP = "3";//停止
	public static final String OPT_SENDSONG_CLICK = "4";//送歌按钮
	public static final String OPT_SENDSONG_SUCCESS = "5";//送歌成功
	public static final String OPT_LIKE = "6";//喜欢
	public static final String OPT_CANCEL_LIKE = "7";//取消喜欢
	public static final String OPT_COMMENT_SUCCESS = "8";//评论成功
	public static final String OPT_ONE_KEY_SET_SUIT_SUCCESS = "9";//一键设置套装成功
	public static final String OPT_DELETE = "10";//删除
	public static final String OPT_CHECKUP = "11";//点检
	public static final String OPT_SAVE_CLICK = "12";//存储按钮
	public static final String OPT_SAVE_RESULT = "14";//存储结果
	public static final String OPT_CANCEL = "15";//取消
	public static final String OPT_CONFIRM = "16";//确认
	public static final String OPT_PRAISE = "17";//赞
	public static final String OPT_PRAISE_CANCEL = "18";//取消赞
	public static final String OPT_REFRESH = "19";//刷新
	public static final String OPT_GETMORE = "20";//加载
	public static final String OPT_INTEREST = "21";//我想要
	public static final String OPT_INTEREST_CANCEL = "22";//取消我想要
	public static final String OPT_CHANGECALLER = "23";//来电秀换图
	public static final String OPT_CHANGERING = "47";//来电秀换铃
	public static final String OPT_DELAY_ALARM = "48";//延迟闹钟
	public static final String OPT_MUSIC_ALARM = "46";//单曲闹钟
	public static final String OPT_WEATHER_ALARM = "45";//天气闹钟
	public static final String OPT_ADD = "44";//新增闹钟
	public static final String OPT_DOUBLECLCIK_MV = "42";//双击视频
	public static final String OPT_AUTOPLAY = "41";//自动续播
	public static final String OPT_REPLAY = "40";//重新播放
	public static final String OPT_CLICKENTER_RELEASE_RINGSHOW = "35";//点击进入发布铃声秀页面
	public static final String OPT_RELEASE_RINGSHOW = "36";//提交发布铃声秀
	public static final String OPT_ENTER_DETAIL_SUCCESS = "37";//进入详情页结果
	public static final String OPT_REPORT = "38";//举报
	public static final String OPT_PAUSE = "39";//暂停
	public static final String OPT_CLOSE = "32";//关闭
	public static final String OPT_OPEN = "31";//开启
	public static final String OPT_ONE_KEY_SET_SUIT_CLICK = "30";//一键设置套装点击
	public static final String OPT_FULLSCREEN  = "28";//进入全屏
	public static final String OPT_EXITFULLSCREEN = "29";//退出全屏
	public static final String OPT_SHOW = "33";//显示来电
	public static final String OPT_SENDFLOWERS = "34";//送花
	public static final String OPT_SET_CLICK = "101";//设置点击
	public static final String OPT_SET_RING_CLICK = "102";//设置铃声
	public static final String OPT_SET_RING_SUCCESS = "103";//设置铃声结果
	public static final String OPT_SET_ALARM_CLICK = "104";//设置闹钟
	public static final String OPT_SET_ALARM_SUCCESS = "105";//设置闹钟结果
	public static final String OPT_SET_SMS_CLICK = "106";//设置短信
	public static final String OPT_SET_SMS_SUCCESS = "107";//设置短信结果
	public static final String OPT_SET_CONTACTRING_CLICK = "108";//设置联系人铃音
	public static final String OPT_SET_CONTACTRING_SUCCESS = "109";//设置联系人铃音结果
	public static final String OPT_SET_NOTIFI_CLICK = "112";//设置通知 
	public static final String OPT_SET_NOTIFI_SUCCESS = "113";//设置通知结果
	public static final String OPT_SET_KUYIN_ALARM_RING_CLICK = "115";//设置酷音本地闹钟
	public static final String OPT_SET_KUYIN_ALARM_RING_SUCCESS = "116";//设置酷音本地闹钟结果
	public static final String OPT_SET_PHONESHOW_CLICK = "117";//设置秀机 
	public static final String OPT_SET_PHONESHOW_ONLY_CLICK = "118";//只设置静态图点击 
	public static final String OPT_SET_PHONESHOW_BOTH_CLICK = "119";//静态图和铃音一起设置点击
	
	public static final String OPT_DOWNLOAD_CLICK = "110";//下载点击
	public static final String OPT_DOWNLOAD_SUCCESS = "111";//下载结果
	public static final String OPT_SET_DIYRING_CLICK = "201";//送铃声 
	public static final String OPT_SET_DIYRING_CONFIRM = "202";//送铃声 点击确认
	public static final String OPT_SET_DIYRING_CANCEL = "203";//送铃声 点击取消
	public static final String OPT_SET_DIYRING_RESULT = "204";//送铃声 结果
	public static final String OPT_SET_DIYRING_UNSUPPORT_TELLME = "220";//不支持的区域留给我们
	public static final String OPT_SET_OPTRING_CLICK = "205";//设运营彩铃
	public static final String OPT_SET_OPTRING_CONFIRM = "206";//设运营彩铃点击确认
	public static final String OPT_SET_OPTRING_CANCEL = "207";//设运营彩铃点击取消
	public static final String OPT_SET_OPTRING_RESULT = "208";//设运营彩铃结果
	public static final String OPT_ORDER_DIYRING_CONFIRM = "209";//订购彩铃确认
	public static final String OPT_ORDER_DIYRING_CANCEL = "210";//订购彩铃取消
	public static final String OPT_ORDER_DIYRING_RESULT = "211";//订购彩铃结果
	public static final String OPT_ORDER_DIYRING_SECOND_CONFIRM = "218";//二次确认	
	public static final String OPT_ORDER_DIYRING_SECOND_CANCEL = "219";//二次取消
	/**
	 * Same label as 209, but a distinct code for the COLORRING flow; 209 to 211, 218 and 219
	 * belong to the DIYRING flow.
	 */
	public static final String OPT_ORDER_COLORRING_CONFIRM = "212";//订购彩铃确认
	public static final String OPT_ORDER_COLORRING_CANCEL = "213";//订购彩铃取消
	public static final String OPT_ORDER_COLORRING_RESULT = "214";//订购彩铃结果
	public static final String OPT_ORDER_COLORRING_PHONECALL = "221";//点击电话客服
	public static final String OPT_ORDER_COLORRING_DIYRING_CONFIRM = "215";//彩铃转定制确认
	public static final String OPT_ORDER_COLORRING_DIYRING_CANCEL = "216";//彩铃转定制 取消
	public static final String OPT_ORDER_COLORRING_DIYRING_RESULT = "217";//彩铃转定制 结果
	
	public static final String OPT_SHARE_CLICK = "301";//分享点击
	public static final String OPT_SHARE_WXFDS_CLICK = "303";//点击分享到微信好友
    public static final String OPT_SHARE_WXFDS_SUCCESS = "304";//分享到微信好友成功
    public static final String OPT_SHARE_CIRCLE_CLICK = "305";//点击分享到微信朋友圈
    public static final String OPT_SHARE_CIRCLE_SUCCESS = "306";//分享到微信朋友圈
    public static final String OPT_SHARE_QQ_CLICK = "307";//分享到QQ
    public static final String OPT_SHARE_QQ_SUCCESS = "308";//分享到QQ
    public static final String OPT_SHARE_QZONE_CLICK = "309";//点击分享到QQ空间
    public static final String OPT_SHARE_QZONE_SUCCESS = "310";//分享到QQ空间
    public static final String OPT_SHARE_SINAWB_CLICK = "311";//点击分享到新浪微博
    public static final String OPT_SHARE_SINAWB_SUCCESS = "312";//分享到新浪微博
    public static final String OPT_SHARE_SMS = "313";//分享到短信
	
    public static final String OPT_BIND_BYTELENTONESTEP = "409";//一键绑定
	public static final String OPT_BIND_CANCEL = "406";//点击取消                
	public static final String OPT_BIND_CLICK = "405";//开始绑定                 
	public static final String OPT_BIND_RESULT = "407";//绑定结果
	public static final String OPT_GET_SMSCODE = "401";//获取验证码 点击
	public static final String OPT_GET_SMSCODE_AGAIN = "410";//再次获取验证码点击
	public static final String OPT_LOGIN_CLICK = "402";//登陆点击
	public static final String OPT_LOGIN_CANCEL = "403";//点击取消             
	public static final String OPT_LOGIN_RESULT = "404";//登陆结果
	public static final String OPT_LOGIN_BYTELENTONESTEP = "408";//一键登陆
	public static final String OPT_SERVICE_BEEN_PULL = "411";//后台拉起来
	
	public static final String OPT_CALLSHOW_PREVIEW = "49";//来电秀预览
	public static final String OPT_CALLSHOW_INCALL = "50";//来电时
	public static final String OPT_CALLSHOW_OFFHOOK = "51";//接通时
	public static final String OPT_CALLSHOW_IDLE = "52";//挂断时
	public static final String OPT_CALLSHOW_IDLE_AND_OFFHOOK = "53";//接通及挂断时
	public static final String OPT_SEARCH = "54";//搜索
	public static final String OPT_SEEALL = "55";//查看全部
	public static final String OPT_MV_PUBLIC = "56";//视频设为公开
	public static final String OPT_MV_PRIVATE  = "57";//视频设为隐私
	public static final String OPT_MV_CAN_PHONESHOW  = "58";//视频可用做秀机视频
	//视频不能用做秀机视频
	public static final String OPT_MV_CANNOT_PHONESHOW  = "59";
	//释放求铃页面
	public static final String OPT_RELEASE_SEEKRING  = "60";
	//兑换vip的结果
	public static final String OPT_EXCHANGE_VIP_RET  = "222";
	
	/**
	 * Values for ret. Success is "1" and failure "0", so a zero ret here means failure.
	 */
	public static final String RET_STATUS_SUCCESS = "1";//成功
	public static final String RET_STATUS_FAILED = "0";//失败
	
	public static final String KEY_STATINFO = "key_statinfo";
	
	/**
	 * Builds an event record (tp "0"). The regular parameters are captured first, so sid, time and
	 * net reflect the moment of construction. reqname, ret, retdesc, resobj and dur stay null. pos
	 * is stored as text: for example, 3 becomes "3" and -1 becomes "-1".
	 */
	public NewStat(String loc, String locid, String locn, String loctype,
			String obj, String objtype, String evt, int pos,
			Ext ext, String seq) {
		super();
		initRegularParam();
		this.tp = "0";
		this.loc = loc;
		this.locid = locid;
		this.locn = locn;
		this.loctype = loctype;
		this.obj = obj;
		this.objtype = objtype;
		this.evt = evt;
		this.pos = String.valueOf(pos);
		if(ext != null){
			try {
				// Adds a clone rather than the caller's own Ext object. If cloning throws, the
				// stack trace is printed and the record is still built, with an empty ext list.
				Ext temp = (Ext) ext.clone();
				this.ext.add(temp);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		this.seq = seq;
	}
	
	/**
	 * Builds an interface record (tp "1") with every field supplied directly. It uses the same
	 * capture order, pos conversion and Ext cloning as the event constructor.
	 */
	public NewStat(String loc, String locid, String locn, String loctype,
			String obj, String objtype, String evt, String reqname, String ret, String retdesc, String resobj, String dur,
			int pos, Ext ext, String seq) {
		super();
		
		initRegularParam();
		
		this.tp = "1";
		this.loc = loc;
		this.locid = locid;
		this.locn = locn;
		this.loctype = loctype;
		this.obj = obj;
		this.objtype = objtype;
		this.evt = evt;
		this.reqname = reqname;
		this.ret = ret;
		this.retdesc = retdesc;
		this.resobj = resobj;
		this.dur = dur;
		this.pos = String.valueOf(pos);
		if(ext != null){
			try {
				Ext temp = (Ext) ext.clone();
				this.ext.add(temp);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		this.seq = seq;
	}

	/**
	 * Fills this record as an event-type record (tp "0") and queues it for sending.
	 */
	public void addOptStat(String loc, String locid, String locn, String loctype,
			String obj, String objtype, String evt, int pos, Ext ext) {
		// Leaves tp, reqname, ret, retdesc, resobj, dur, seq, sid, time and net untouched. On a
		// reused instance they keep the values from construction or from an earlier addServerStat
		// call.
		setFields(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
		// Passes this same instance to the recorder, not a copy.
		StatHelper.getInstance().record(this);
	}

	/**
	 * Fills this record as an interface-type record (tp "1"): ret, retdesc and resobj as given,
	 * the request name and duration from info, and queues it for sending.
	 */
	public void addServerStat(String loc, String locid, String locn, String loctype,
			String obj, String objtype, String evt, String ret, String retdesc, String resobj,
			ServerInfo info, int pos, Ext ext) {
		// The fields shared with event records are written first. tp is then forced to "1" and the
		// result fields are overwritten, so earlier values are replaced even when the new
		// arguments are null.
		setFields(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
		this.tp = "1";
		this.ret = ret;
		this.retdesc = retdesc;
		this.resobj = resobj;
		// With a null info, reqname and dur are not reset and keep whatever the instance held
		// before, such as the values given to the interface constructor.
		if (info != null) {
			this.reqname = info.reqname;
			this.dur = info.dur;
		}
		StatHelper.getInstance().record(this);
	}

	/**
	 * Overwrites the per-event fields shared by both record kinds on an existing instance; the
	 * caller decides tp and the result fields.
	 */
	private void setFields(String loc, String locid, String locn, String loctype,
			String obj, String objtype, String evt, int pos, Ext ext) {
		this.loc = loc;
		this.locid = locid;
		this.locn = locn;
		this.loctype = loctype;
		this.obj = obj;
		this.objtype = objtype;
		this.evt = evt;
		this.pos = String.valueOf(pos);
		// Clearing first keeps at most one Ext per record. Without it, each refill of a reused
		// instance would append another entry to the list.
		this.ext.clear();
		if (ext != null) {
			try {
				this.ext.add((Ext) ext.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}

	//网络类型：1无网络，2 wifi，3 其他
	private void initRegularParam(){
		// Read once per construction. The refills through setFields do not call this method, so a
		// reused instance reports its original session id, time and network class.
		sid = AppConfig.getInstance().sessionId;
		time = TimeUtils.getCurrentTime();
		// Connectivity is checked before the wifi test. No connection gives "1", a connected wifi
		// link gives "2", and any other connected link gives "3".
		if(NetworkUtils.isNetworkConnected(MyApplication.getInstance())){
			if(ApnUtil.isWifi()){
				net = "2";
			}else {
				net = "3";
			}
		}else{
			net = "1";
		}
	}
	
	/**
	 * Field initializers run after super() and before the constructor body, so ext is already an
	 * empty list when the constructors add to it.
	 */
	public ArrayList<Ext> ext = new ArrayList<Ext>();
	public String time;
	public String loc;
	public String net;
	public String evt;
	public String obj;
	public String objtype;
	public String locid;
	public String locn;
	/**
	 * Always set from an int through String.valueOf, so it is never null after construction.
	 */
	public String pos;//统计点在界面的位置
	public String retdesc;//接口返回描述信息
	public String ret;//错误码
	public String resobj;
	/**
	 * Set as supplied by the interface constructor or taken from ServerInfo; null for event
	 * records built by the first constructor.
	 */
	public String dur;
	public String sid;
	/**
	 * Only the constructors set seq; neither refill method changes it.
	 */
	public String seq;

	public String reqname;//请求接口的名称
	public String tp;//数据类型，0：事件型数据，1：接口型数据
	/**
	 * Fixed record type code shared by every NewStat; ReqStat reports "70019" through getType
	 * instead.
	 */
	public String type = "80000";
	
	public String loctype;//当前页面类型
}
