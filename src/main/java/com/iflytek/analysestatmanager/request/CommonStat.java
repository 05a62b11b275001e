/*
 * A single statistics event whose public fields form the record that is cached and uploaded. The
 * request-result constructor sets tp to "1" and fills the request fields, while the operation
 * constructor sets tp to "0" and leaves them null. Both constructors first call initRegularParam
 * to fill type, sid, time and net from the current state. The static string constants are codes
 * that callers pass in as the evt, loctype and objtype values.
 */
package com.iflytek.analysestatmanager.request;

import android.content.Context;

import com.iflytek.analysestatmanager.AnalyseEventManager.BaseEvtData;
import com.iflytek.ringdiyclient.commonlibrary.utils.NetworkUtils;
import com.iflytek.ringdiyclient.commonlibrary.utils.TimeUtils;
import com.iflytek.stat.Ext;

import java.util.ArrayList;

/**
 * 公用统计实体类
 * 
 * 
 */
public class CommonStat extends BaseEvtData
{
    public static final String KEY_STATINFO = "key_statinfo";
    
    /**
     * Values meant for the ret field of a request-result event.
     */
    public static final String RET_STATUS_SUCCESS = "1";
    
    public static final String RET_STATUS_FAILED = "0";
    
    public static final String TAG_LOC = "tag_loc";
    
    /**
     * Codes for the evt field, sent as decimal strings; the numbers are not contiguous or ordered,
     * so any new code must be checked against all existing values to avoid a duplicate.
     */
    public static final String OPT_ENTER_DETAIL = "1",OPT_CANCEL = "15", OPT_PLAY = "2", OPT_STOP = "3",
            OPT_SENDSONG_CLICK = "4", OPT_SENDSONG_SUCCESS = "5", OPT_LIKE = "6",
            OPT_CANCEL_LIKE = "7", OPT_COMMENT_SUCCESS = "8",
            OPT_ONE_KEY_SET_SUIT_SUCCESS = "9", OPT_DELETE = "10", OPT_CHECKUP = "11", OPT_SAVE_CLICK = "12", OPT_SAVE_RESULT = "14", OPT_CONFIRM = "16",
            OPT_PRAISE = "17", OPT_PRAISE_CANCEL = "18", OPT_ENTER_DETAIL_SUCCESS = "37",
            
            OPT_AUTOPLAY = "41",
            
            OPT_SHARE_CLICK = "301", OPT_SHARE_WXFDS_CLICK = "303", OPT_SHARE_WXFDS_SUCCESS = "304", OPT_SHARE_CIRCLE_CLICK = "305",
            OPT_SHARE_CIRCLE_SUCCESS = "306", OPT_SHARE_QQ_CLICK = "307", OPT_SHARE_QQ_SUCCESS = "308",
            OPT_SHARE_QZONE_CLICK = "309", OPT_SHARE_QZONE_SUCCESS = "310", OPT_SHARE_SINAWB_CLICK = "311", OPT_SHARE_SINAWB_SUCCESS = "312",
            OPT_SHARE_SMS = "313",
            OPT_REFRESH = "19", OPT_GETMORE = "20", OPT_INTEREST = "21", OPT_INTEREST_CANCEL = "22", OPT_CHANGECALLER = "23",
            OPT_REPORT = "38",
            
            OPT_DOUBLECLCIK_MV = "42",
            
            OPT_FULLSCREEN = "28", OPT_CLOSE = "32", OPT_EXITFULLSCREEN = "29", OPT_OPEN = "31", OPT_REPLAY = "40",
            
            OPT_RELEASE_RINGSHOW = "36", OPT_CLICKENTER_RELEASE_RINGSHOW = "35",
            
            OPT_WEATHER_ALARM = "45", OPT_CHANGERING = "47", OPT_MUSIC_ALARM = "46", OPT_DELAY_ALARM = "48",
            
            OPT_SHOW = "33", OPT_SENDFLOWERS = "34",
            
            OPT_PAUSE = "39", OPT_ONE_KEY_SET_SUIT_CLICK = "30",
            
            OPT_SET_CLICK = "101", OPT_SET_RING_CLICK = "102", OPT_SET_RING_SUCCESS = "103", OPT_SET_ALARM_CLICK = "104",
            OPT_SET_ALARM_SUCCESS = "105", OPT_SET_SMS_CLICK = "106", OPT_SET_SMS_SUCCESS = "107", OPT_SET_CONTACTRING_CLICK = "108",
            OPT_SET_CONTACTRING_SUCCESS = "109", OPT_DOWNLOAD_CLICK = "110", OPT_DOWNLOAD_SUCCESS = "111",
            OPT_SET_NOTIFI_CLICK = "112", OPT_SET_NOTIFI_SUCCESS = "113",
            OPT_SET_DIYRING_CLICK = "201", OPT_SET_DIYRING_CONFIRM = "202", OPT_SET_DIYRING_CANCEL = "203", OPT_SET_DIYRING_RESULT = "204",
            OPT_SET_DIYRING_UNSUPPORT_TELLME = "220",
            OPT_SET_OPTRING_CLICK = "205", OPT_SET_OPTRING_CONFIRM = "206", OPT_SET_OPTRING_CANCEL = "207", OPT_SET_OPTRING_RESULT = "208",
            OPT_ORDER_DIYRING_CONFIRM = "209", OPT_ORDER_DIYRING_CANCEL = "210", OPT_ORDER_DIYRING_RESULT = "211",
            OPT_ORDER_DIYRING_SECOND_CONFIRM = "218", OPT_ORDER_DIYRING_SECOND_CANCEL = "219",
            OPT_ORDER_COLORRING_CONFIRM = "212", OPT_ORDER_COLORRING_CANCEL = "213", OPT_ORDER_COLORRING_RESULT = "214",
            OPT_ORDER_COLORRING_PHONECALL = "221",
            OPT_ORDER_COLORRING_DIYRING_CONFIRM = "215", OPT_ORDER_COLORRING_DIYRING_CANCEL = "216", OPT_ORDER_COLORRING_DIYRING_RESULT = "217",
            
            OPT_GET_SMSCODE = "401", OPT_LOGIN_CLICK = "402", OPT_LOGIN_CANCEL = "403", OPT_LOGIN_RESULT = "404",
            OPT_LOGIN_BYTELENTONESTEP = "408", OPT_BIND_BYTELENTONESTEP = "409",
            OPT_GET_SMSCODE_AGAIN = "410",
            OPT_BIND_CLICK = "405", OPT_BIND_CANCEL = "406", OPT_BIND_RESULT = "407",
            
            OPT_ADD = "44", OPT_EXCHANGE_VIP_RET = "222";
    
    // 日志发送位置
    public static String LOCTYPE_SEEKRING = "1", LOCTYPE_VIDEO_ALBUM = "2", LOCTYPE_NOR_ALBUM = "3", LOCTYPE_SUIT = "4", LOCTYPE_SINGLE_ALBUM = "5",
                                LOCTYPE_PROG = "6", LOCTYPE_ACT = "7", LOCTYPE_EXC_MAINPAGE = "8", LOCTYPE_MSG = "9", LOCTYPE_RING_DETAIL = "10",
                                LOCTYPE_CUR_RING_REC = "11", LOCTYPE_RANK = "12", LOCTYPE_CATEGORY = "13", LOCTYPE_CHOICE_RING = "14", LOCTYPE_MY_DOWNLOAD = "15",
                                LOCTYPE_MY_WORKS = "16", LOCTYPE_MY_STOREING = "17", LOCTYPE_RINGCHECK = "18", LOCTYPE_STARZONE = "19", LOCTYPE_RINGDETAILREC = "20",
                                LOCTYPE_COLORRINGHISTORY = "21", LOCTYPE_RINGHISTORY = "22", LOCTYPE_ALARMHISTORY = "23", LOCTYPE_SMSHISTORY = "24", LOCTYPE_RECRING = "25",
                                LOCTYPE_LOCALRING = "26", LOCTYPE_GOODAPP = "27", LOCTYPE_CALLSHOW = "28", LOCTYPE_SETTING = "29", LOCTYPE_LOCALMUSICEDIT = "30",
                                LOCTYPE_RECORDING = "31", LOCTYPE_TTS = "32", LOCTYPE_SEARCH = "33", LOCTYPE_NOTIFIHISTORY = "34", LOCTYPE_SEEKRING_SQUARE = "35",
                                LOCTYPE_SEEKRING_ABOUTME = "36", LOCTYPE_SEEKRING_DETAIL = "37", LOCTYPE_YAOYIYAO = "38", LOCTYPE_RINGSHOWSQUARE = "39",
                                LOCTYPE_RINGSHOWACT = "40", LOCTYPE_RINGSHOWDAYRANK = "41", LOCTYPE_RINGSHOWDETAIL = "42", LOCTYPE_EXCHANGEVIP = "43", LOCTYPE_RELEASERINGSHOW = "44",
                                LOCTYPE_RINGSHOWFLOWERHIS = "47", LOCTYPE_MINETAB = "48", LOCTYPE_SIGNEDIN = "49", LOCTYPE_RELEASERINGSHOW_SELECT_RING = "50",
                                LOCTYPE_USERPAGE = "51", LOCTYPE_EDITINFO = "52", LOCTYPE_EDITPHONENAME = "53",
                                LOCTYPE_MYMSG = "54", LOCTYPE_KURINGMSG = "55", LOCTYPE_USERNOTIFI = "56", LOCTYPE_KURINGNOTIFI = "57",
                                LOCTYPE_RECOMJX = "58", LOCTYPE_ALARM_LIST = "60", LOCTYPE_ALARM_EDIT = "61", LOCTYPE_ALARM_ALERT = "62";
    
    // 统计对象的类型
    public static String OBJTYPE_SEEKRING = "1",
    
    OBJTYPE_VIDEO_ALBUM = "2", OBJTYPE_PIC_ALBUM = "3", OBJTYPE_SUIT = "4", OBJTYPE_SINGLERING = "5",
            OBJTYPE_PROG = "6", OBJTYPE_ACT = "7", OBJTYPE_EXC_MAINPAGE = "8", OBJTYPE_MSG = "9", OBJTYPE_RING = "10",
            OBJTYPE_CREATETHEME = "11", OBJTYPE_RINGCHECK = "12", OBJTYPE_STARZONE = "13", OBJTYPE_GOODAPP = "14", OBJTYPE_CALLSHOW = "15",
            OBJTYPE_RINGEDIT = "16", OBJTYPE_RECORDING = "17", OBJTYPE_TTS = "18", OBJTYPE_USER = "19", OBJTYPE_RINGSHOW = "20", OBJTYPE_EXCHANGEVIP_CALLER = "21",
            OBJTYPE_DAYREGISTER = "22", OBJTYPE_DAYREGISTER_GETCOIN = "23", OBJTYPE_RINGSHOWACT = "24", OBJTYPE_USERNOTIFI = "25",
            OBJTYPE_KURINGNOTIFI = "26", OBJTYPE_ALARM = "28";
    
    /**
     * Kept fixed so events already stored in the cache can still be deserialized.
     */
    private static final long serialVersionUID = -116201952323014016L;
    
    /**
     * Each constructor adds at most one element, a clone of the Ext it was given.
     */
    public ArrayList<Ext> ext = new ArrayList<Ext>();
    
    /**
     * "1" for request-result events and "0" for operation events, set by the constructors.
     */
    public String tp;// 类型
    public String loc;// 日志记录发生的位置
    public String locid; // ID
    public String locn;
    public String loctype;
    public String obj;
    public String objtype;// 操作对象类型
    public String evt;
    /**
     * Always "80000", set by initRegularParam.
     */
    public String type;
    public String sid;
    /**
     * The user operation sequence number as the caller supplied it, already converted to a string.
     */
    public String seq;
    /**
     * "1" means no network, "2" means network type 1, and "3" means any other available type.
     */
    public String net;
    public String reqname;
    public String ret;
    public String retdesc;
    public String resobj;
    /**
     * String form of the position argument; logEvent always passes 0, giving "0".
     */
    public String pos;// 操作位置
    /**
     * Set when the event is constructed, not when it is sent.
     */
    public String time;
    public String dur;// 持续时间
    /**
     * Transient, so it is not stored with cached events and is null after deserialization; it is
     * only read during construction.
     */
    private transient Context mContext;
    
    /**
     * 请求结果的日志记录
     * */
    public CommonStat(Context context, String refSid, String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, String reqname, String ret, String retdesc,
            String resobj, String dur, int position, Ext extParam,
            String userOpSeq)
    {
        // Must be assigned before initRegularParam runs, because that method reads the network
        // state from mContext.
        this.mContext = context;
        initRegularParam(refSid);
        tp = "1";
        this.loc = loc;
        this.locid = locid;
        this.locn = locn;
        this.loctype = loctype;
        this.obj = obj;
        this.objtype = objtype;
        this.evt = evt;
        this.reqname = reqname;// 请求类型
        this.ret = ret;// 状态
        this.retdesc = retdesc;// 状态的具体描述
        this.resobj = resobj;// response类型
        this.dur = dur;
        this.pos = String.valueOf(position);
        if (extParam != null)
        {
            try
            {
                // A clone is stored, so the caller can reuse or reassign its own Ext afterwards;
                // if cloning is refused, the event keeps an empty ext list.
                Ext ext = (Ext) extParam.clone();
                this.ext.add(ext);
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        }
        this.seq = userOpSeq;
    }
    
    /**
     * 操作事件的日志记录
     * */
    public CommonStat(Context context, String sid, String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int position, Ext extParam,
            String userOpSeq)
    {
        // The same setup as the request-result constructor, except that reqname, ret, retdesc,
        // resobj and dur stay null.
        this.mContext = context;
        initRegularParam(sid);
        tp = "0";
        this.loc = loc;
        this.locid = locid;
        this.locn = locn;
        this.loctype = loctype;
        this.obj = obj;
        this.objtype = objtype;
        this.evt = evt;
        this.pos = String.valueOf(position);
        if (extParam != null)
        {
            try
            {
                Ext ext = (Ext) extParam.clone();
                this.ext.add(ext);
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        }
        this.seq = userOpSeq;
    }
    
    /**
     * Maps the device state to the net code; for example, an available network of type 1 gives
     * "2", another available type gives "3", and no network gives "1".
     */
    private void initRegularParam(String refSid)
    {
        type = "80000";
        sid = refSid;
        time = TimeUtils.getCurrentTime();
        // 设置当前手机的网络类型
        if (NetworkUtils.isNetworkAvailable(mContext))
        {
            if (1 == NetworkUtils.getNetworkType(mContext))
            {
                net = "2";
            }
            else
            {
                net = "3";
            }
        }
        else
        {
            net = "1";
        }
    }
}
