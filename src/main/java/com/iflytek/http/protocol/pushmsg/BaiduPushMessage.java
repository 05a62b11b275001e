/*
 * Models one push message parsed from a JSON payload and turns it into Android intents. The
 * constructors copy top-level keys and the nested custom_content object into public fields, and
 * the nested b object becomes a PushMessageMetaData. The type and subtype codes decide, through
 * the validity checks, whether getPendingIntentOrReceiver or getDeletePendingIntent wraps the
 * message in a broadcast PendingIntent. getActivityIntent maps a notification subtype to the
 * screen or action it opens. The message and its metadata are Serializable because the whole
 * object travels as an intent extra.
 */
package com.iflytek.http.protocol.pushmsg;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.push.PushMessageTransitReceiver;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.search.SearchResultActivity;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.Random;

/**
 * Instances are filled once by a constructor and then only read by the methods below; all fields
 * are public and mutable, so callers can also set them directly before building intents.
 */
public class  BaiduPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Action of the intent getActivityIntent builds for subtype "1"; unlike the other branches it
     * names no activity class, so what handles it depends on which components register this
     * action.
     */
    public static final String NOTIFICATION_UPDATE = "com.iflytek.ringdiyclient_notificationupdate";
    public static final String NOTIFICATION_CLICK = "com.iflytek.ringdiyclient_notificationclick";
    public static final String REQUEST_PUSH_MESSAGE = "com.iflytek.ringdiyclient.request_push_message";
    public static final String NOTIFY_PUSH_MESSAGE = "com.iflytek.ringdiyclient.notify_push_message";

    /**
     * Extra key under which getActivityIntent stores this whole message in the update intent's
     * Bundle.
     */
    public static final String PUSHINFO_TAG = "data";
    public static final String PUSHINFO_USERID = "userid";

    // Push 来源平台
    public static final String PUSHSP_BAIDU = "1";
    /**
     * Compared against mPushSp by isGetuiMsg; any other value, including null when push_sp is
     * absent, counts as not from this platform.
     */
    public static final String PUSHSP_GETUI = "2";

    // 消息类型
    public static final String MT_SYSTEM_NOTIFICATION = "1";
    /**
     * Value of mMsgType that isSystemUserMessage tests; only the notification type above makes
     * getActivityIntent build an intent.
     */
    public static final String MT_SYSTEM_MESSAGE = "2";
    public static final String MT_USER_MESSAGE = "3";

    // 系统设置信息子类型
    public static final String MST_UPDATE = "1";//软件升级
    public static final String MST_STARTUP_CLIENT = "2";//启动应用
    //3:外部浏览器打开网页
    public static final String MST_BROWSER = "3";
    //4:内网浏览网页
    public static final String MST_INNET_WEBVIEW = "4";
    // 用户消息子类型
    public static final String MST_SEEKRING = "5";//求铃声
    /**
     * Subtype codes are plain strings compared by equality, and the same string can carry
     * different meanings: "5" is both MST_SEEKRING and MST_GUANZHU, so a subtype is only
     * meaningful together with mMsgType.
     */
    public static final String MST_GUANZHU = "5";
    public static final String MST_VIDEO_ALBUM = "6";
    public static final String MST_PIC_ALBUM = "7";
    public static final String MST_RING_SKIN = "8";
    public static final String MST_SINGLE_RING = "9";
    public static final String MST_HUODONG = "10";
    public static final String MST_DUJIA = "11";//独家
    public static final String MST_CREATE = "12";//创作
    public static final String MST_TEXTSWARCH = "13";//文本搜索
    public static final String MST_SEARCHRESULT = "14";//搜索结果
    public static final String MST_RINGSHOW_MAKELABEL = "19";//炫铃标签页入口
    public static final String MST_RINGMVDETAIL = "15";//炫铃详情
    public static final String MST_RINGMV_ACT = "16";//炫铃活动入口
    public static final String MST_H5 = "18";//H5页入口
    /**
     * These reuse values of the subtypes above, so isUserMessageValid cannot tell them apart; for
     * example "10" passes both as MST_HUODONG and as MST_OPENDIY_SUCCESS.
     */
    public static final String MST_OPENDIY_SUCCESS = "10";//通知参加发声活动成功
    public static final String MST_OPENDIY_FAILED = "11";//通知参加发声活动失败
    public static final String MST_SENDFLOWER = "13";//留言板留言送花
    public static final String MST_COMMENTED_RINGCOMMENT = "15";//留言板回复
    public static final String MST_COMMENTED_RINGMV = "14";//炫铃被评论
    public static final String MST_COMMENTED_RINGMVCOMMENT = "16";//炫铃的评论被回复

    ////////////////////////////// 求铃消息类型
    public static final String MST_CR_NOTPASS = "1";//用户提供的铃声没有审核通过
    /**
     * This group again reuses "1" to "4", the same strings as MST_UPDATE to MST_INNET_WEBVIEW.
     */
    public static final String MST_CR_CHECKPASS = "2";//用户提供的铃声审核通过
    public static final String MST_CR_SET_OK = "3";//用户求的铃声已达成
    public static final String MST_CR_COMMITED = "4";//当前铃声有了应答
    //////////////////////////////
    public static final String MST_SEEKRING_ANSWERD = "7";//您的铃声有求铃声的人关注了
    public static final String MST_SEEKRING_TACKED = "8";//有人应答您的求铃声

    /**
     * Subtypes 17, 18, 19 and 23 to 26 are accepted only by isUserMessageValid, never by
     * isNotificationValid, so such a message gets a click PendingIntent only when mMsgType is the
     * system message type.
     */
    public static final String MST_LOVEDUSER_DYN = "17";//关注的用户有了动态

    public static final String MST_WORK_STORED = "6";//采用你的作品
    public static final String MST_RING_HAS_BEEN_DELETE = "9";//你的作品被删除

    public static final String MST_ANSWER_USERFEED = "12";//他人求铃被应答

    public static final String MST_LEAVEWORD = "23";//留言消息

    public static final String MST_RELEAVEWORD = "24";//回复留言消息
    public static final String MST_CATEGORY_SELECTED = "25";//点名消息
    public static final String MST_SET_PHONESHOW = "26";//设置炫铃盒子

    public static final String LAST_TIMING_TIME = "last_TIMING_time";
    public static final String PUSH_CYCLE_TIME = "push_cycle_time";

    /**
     * Leaves every field null so callers can fill the public fields themselves.
     */
    public BaiduPushMessage() {
    }

    /**
     * Parses the text with fastjson and delegates; the cast requires the text to be a JSON object,
     * so an array payload throws ClassCastException before any field is set.
     */
    public BaiduPushMessage(String aMsgJsonString) 
    {
        this((JSONObject) JSONObject.parse(aMsgJsonString));
    }

    /**
     * Each key is copied only when present, so absent keys leave the field null. The routing keys
     * mt, mst and id live inside custom_content; when that object is missing the message has no
     * type or ID, and getPendingIntentOrReceiver will return null.
     */
    public BaiduPushMessage(JSONObject aJsonObject) 
    {////////////////////////////// 准备消息信息字段
        if (aJsonObject.containsKey("title")) {
            mTitle = aJsonObject.getString("title");
        }
        
        if (aJsonObject.containsKey("description")) 
        {
            mDescription = aJsonObject.getString("description");
        }
        if (aJsonObject.containsKey("timg")) 
        {
            mBigImgUrl = aJsonObject.getString("timg");
            LogUtils.log("imgdev", mBigImgUrl);
        }
        
        if (aJsonObject.containsKey("push_sp")) 
        {
            mPushSp = aJsonObject.getString("push_sp");
        }

        if (aJsonObject.containsKey("custom_content")) 
        {
            JSONObject lJsonObject = aJsonObject.getJSONObject("custom_content");
            if(lJsonObject.containsKey("v"))
            {
                mVersion = lJsonObject.getString("v");
            }
            
            if(lJsonObject.containsKey("mt"))
            {
                mMsgType = lJsonObject.getString("mt");
            }
            
            if(lJsonObject.containsKey("id"))
            {
                mID = lJsonObject.getString("id");
            }
            
            if(lJsonObject.containsKey("uid"))
            {
                mUserID = lJsonObject.getString("uid");
            }
            
            if(lJsonObject.containsKey("mst"))
            {
                mMsgSubType = lJsonObject.getString("mst");
            }
            
            if(lJsonObject.containsKey("met"))
            {
                mMsgTime = lJsonObject.getString("met");
            }
            
            if (lJsonObject.containsKey("burl"))
            {
                mBurl = lJsonObject.getString("burl");
            }
            
            // A JSON null under b is skipped, leaving mMetaData null, which every branch of
            // getActivityIntent that needs metadata checks first.
            if (lJsonObject.containsKey("b"))
            {
                JSONObject lJsonMetaData = lJsonObject.getJSONObject("b");
                if (lJsonMetaData != null) {
                    mMetaData = new PushMessageMetaData(lJsonMetaData);
                }
            }
        }
    }
    public String getTitle(){
        return mTitle;
    }
    public String getDescription(){
        return mDescription;
    }
    
    /**
     * A non-null argument overrides the stored type: isNotification("2") is false even when
     * mMsgType is "1", while isNotification(null) falls back to mMsgType.
     */
    public boolean isNotification(String aMsgType) {
        if (aMsgType == null)
        {
            return (MT_SYSTEM_NOTIFICATION.equals(mMsgType));
        } 
        else 
        {
            return (MT_SYSTEM_NOTIFICATION.equals(aMsgType));
        }
    }

    public boolean isNotification() 
    {
        return isNotification(null);
    }

    public boolean isGetuiMsg() {
        return PUSHSP_GETUI.equals(mPushSp);
    }

    /**
     * Accepts exactly the subtypes "1" to "16" by listing each constant; MST_SEEKRING also covers
     * MST_GUANZHU since both hold "5". A null mMsgSubType matches none and yields false.
     */
    public boolean isNotificationValid() 
    {
        return MST_UPDATE.equalsIgnoreCase(mMsgSubType) 
            || MST_STARTUP_CLIENT.equalsIgnoreCase(mMsgSubType)
            || MST_BROWSER.equalsIgnoreCase(mMsgSubType)
            || MST_INNET_WEBVIEW.equalsIgnoreCase(mMsgSubType)
            || MST_SEEKRING.equalsIgnoreCase(mMsgSubType)
            || MST_VIDEO_ALBUM.equalsIgnoreCase(mMsgSubType)
            || MST_PIC_ALBUM.equalsIgnoreCase(mMsgSubType)
            || MST_RING_SKIN.equalsIgnoreCase(mMsgSubType)
            || MST_SINGLE_RING.equalsIgnoreCase(mMsgSubType)
            || MST_HUODONG.equalsIgnoreCase(mMsgSubType)
            || MST_DUJIA.equalsIgnoreCase(mMsgSubType)
            || MST_CREATE.equalsIgnoreCase(mMsgSubType)
            || MST_TEXTSWARCH.equalsIgnoreCase(mMsgSubType)
            || MST_SEARCHRESULT.equalsIgnoreCase(mMsgSubType)
            || MST_RINGMVDETAIL.equals(mMsgSubType)
            || MST_RINGMV_ACT.equals(mMsgSubType);
        }

    public boolean isSystemUserMessage() 
    {
        return (MT_SYSTEM_MESSAGE.equals(mMsgType));
    }

    /**
     * Same override rule as isNotification(String): a non-null argument decides instead of
     * mMsgType.
     */
    public boolean isSystemUserMessage(String aMsgType) 
    {
        if (aMsgType == null) 
        {
            return (MT_SYSTEM_MESSAGE.equals(mMsgType));
        } 
        else 
        {
            return (MT_SYSTEM_MESSAGE.equals(aMsgType));
        }
    }

    /**
     * A superset of isNotificationValid: the same sixteen codes plus 17, 18, 19 and 23 to 26;
     * codes 20 to 22, null and anything non-numeric are rejected.
     */
    public boolean isUserMessageValid() 
    {
        return MST_UPDATE.equals(mMsgSubType) 
            || MST_STARTUP_CLIENT.equals(mMsgSubType)
            || MST_BROWSER.equals(mMsgSubType) 
            || MST_INNET_WEBVIEW.equals(mMsgSubType) 
            || MST_SEEKRING.equals(mMsgSubType)
            || MST_VIDEO_ALBUM.equals(mMsgSubType) 
            || MST_PIC_ALBUM.equals(mMsgSubType) 
            || MST_RING_SKIN.equals(mMsgSubType) 
            || MST_SINGLE_RING.equals(mMsgSubType) 
            || MST_HUODONG.equals(mMsgSubType)
            || MST_DUJIA.equals(mMsgSubType) 
            || MST_CREATE.equals(mMsgSubType) 
            || MST_TEXTSWARCH.equals(mMsgSubType)
            || MST_SEARCHRESULT.equals(mMsgSubType) 
            || MST_RINGMVDETAIL.equals(mMsgSubType)
            || MST_RINGMV_ACT.equals(mMsgSubType)
            || MST_LOVEDUSER_DYN.equals(mMsgSubType)
            || MST_H5.equals(mMsgSubType)
            || MST_RINGSHOW_MAKELABEL.equals(mMsgSubType)
            || MST_LEAVEWORD.equals(mMsgSubType)
            || MST_RELEAVEWORD.equals(mMsgSubType)
            || MST_CATEGORY_SELECTED.equals(mMsgSubType)
            || MST_SET_PHONESHOW.equals(mMsgSubType);
    }

    /**
     * True for subtypes "6" and "7", the two that getActivityIntent sends to the same detail
     * screen with the same resource type.
     */
    public boolean isAlbum() 
    {
        return (MST_PIC_ALBUM.equals(mMsgSubType) || MST_VIDEO_ALBUM.equals(mMsgSubType));
    }

    /**
     * Builds the navigation intent for a notification, or returns null. aMsgType and aMsgSubType
     * let a caller override the stored codes. Only the notification type reaches the subtype
     * chain; a system message type takes an empty branch and any other type is logged, so both
     * return null. Inside the chain, a branch whose required metadata is missing also leaves the
     * result null, so callers must handle null. aTagLoc is forwarded as tag_loc by several
     * branches.
     */
    public Intent getActivityIntent(Context aContext, String aMsgType, String aMsgSubType,String aTagLoc) 
    {
        Intent lRetIntent = null;
        if (this.isNotification(aMsgType)) 
        {
            String lMsgSubType = aMsgSubType;
            // isEmpty rather than a null test is used for the subtype, so an empty string argument
            // also falls back; for the type only null falls back, so an empty string type matches
            // neither branch and is logged as unsupported.
            if (StringUtils.isEmpty(lMsgSubType)) 
            {
                lMsgSubType = mMsgSubType;
            }
            
            // 1,升级
            if (MST_UPDATE.equals(lMsgSubType)) 
            {
                // Requires a non-empty metadata URL, though the URL itself is not put on the
                // intent; the receiver gets it from the whole message serialized under
                // PUSHINFO_TAG.
                if ((mMetaData != null) && !StringUtils.isEmpty(mMetaData.mUrl)) 
                {
                    lRetIntent = new Intent(NOTIFICATION_UPDATE);
                    Bundle lBundle = new Bundle();
                    lBundle.putSerializable(PUSHINFO_TAG, this);
                    lRetIntent.putExtras(lBundle);
                }
            }
            // 2，启动应用 
            else if (MST_STARTUP_CLIENT.equals(lMsgSubType)) 
            {
                // 仅作提醒，不跳转
            }
            // 3:跳转外部浏览器
            else if (MST_BROWSER.equals(lMsgSubType)) 
            {
                if (mMetaData != null) 
                {
                    String lUrl = mMetaData.mUrl;
                    // The URL must be non-empty and pass StringUtil2.isValidUrl before it is
                    // handed to ACTION_VIEW, so a link failing either test produces no intent.
                    if (!StringUtils.isEmpty(lUrl) && StringUtil2.isValidUrl(lUrl))
                    {
                        lRetIntent = new Intent(Intent.ACTION_VIEW);
                        lRetIntent.setData(Uri.parse(lUrl));
                    }
                }
            }
            // 4:内网浏览网页
            else if (MST_INNET_WEBVIEW.equals(lMsgSubType)) 
            {
                if (mMetaData != null) 
                {
                    String lUrl = mMetaData.mUrl;
                    if (!StringUtils.isEmpty(lUrl) && StringUtil2.isValidUrl(lUrl))
                    {
                            // Opens the in-app page with URL, title, description and the metadata
                            // ID; the HUODONG branch below opens the same activity but skips the
                            // isValidUrl check and sends no sub_title.
                            lRetIntent = new Intent(aContext,KuRingCordovaActivity.class);
                         lRetIntent.putExtra("link_url", mMetaData.mUrl);
                         lRetIntent.putExtra("title", mTitle);
                         lRetIntent.putExtra("sub_title", mDescription);
                         lRetIntent.putExtra("actid", mMetaData.mID);
                        lRetIntent.putExtra("tag_loc",aTagLoc);
                    }
                }
            }
            // 5
            else if (MST_SEEKRING.equals(lMsgSubType))
            {
                if (mMetaData != null && !StringUtils.isEmpty(mMetaData.mID)) 
                {
                    // The extras are nested in one Bundle under come_from_seekringtab, so the
                    // detail screen must read them from that Bundle, not from top-level extras.
                    lRetIntent = new Intent(aContext, SeekRingDetailActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("askring_id", mMetaData.mID);

                    bundle.putString("from_type", "from_type_msg");
                    bundle.putString("tag_loc",aTagLoc);
                    lRetIntent.putExtra("come_from_seekringtab", bundle);

                }

            }
            // 6 7
            else if (MST_VIDEO_ALBUM.equals(lMsgSubType) || MST_PIC_ALBUM.equals(lMsgSubType)) 
            {
                // 进入对应专题页面
                if (mMetaData != null && !StringUtils.isEmpty(mMetaData.mID)) 
                {
                    lRetIntent = new Intent(aContext, KuRingDetailActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("kuring_res_id", mMetaData.mID);

                    // Albums are sent as type "3" while the skin branch below uses "2"; the rest
                    // of the bundle, including from_pid "7", is identical in both branches.
                    bundle.putString("kuring_res_type", "3");

                    bundle.putString("from_pid", "7");// 标示类型--消息
                    bundle.putString("from_pname", "消息");

                    bundle.putString("tag_loc",aTagLoc);
                    lRetIntent.putExtra("key_item", bundle);
                }
            }
            // 8
            else if (MST_RING_SKIN.equals(lMsgSubType)) 
            {
                if (mMetaData != null && !StringUtils.isEmpty(mMetaData.mID)) 
                {
                    lRetIntent = new Intent(aContext, KuRingDetailActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("kuring_res_id", mMetaData.mID);
                    bundle.putString("kuring_res_type", "2");

                    bundle.putString("from_pid", "7");// 标示类型--消息
                    bundle.putString("from_pname", "消息");
                    bundle.putString("tag_loc",aTagLoc);
                    lRetIntent.putExtra("key_item", bundle);
                }
              
            }
            // 9
            else if (MST_SINGLE_RING.equals(lMsgSubType)) 
            {
                if (mMetaData != null && !StringUtils.isEmpty(mMetaData.mID)) 
                {
                    // Unlike the neighbouring branches this one forwards no tag_loc, only the work
                    // ID and fixed from_type and reqforcomment values.
                    lRetIntent = new Intent(aContext, RingDetailActivity.class);
                    lRetIntent.putExtra("workid", mMetaData.mID);
                    lRetIntent.putExtra("from_type","msg");
                    lRetIntent.putExtra("reqforcomment",false);
                }
            }
            // 10 活动
            else if (MST_HUODONG.equals(lMsgSubType)) 
            {
                // Checks mUrl but not mID, so actid may be null on the resulting intent.
                if ((mMetaData != null) && !StringUtils.isEmpty(mMetaData.mUrl)) 
                {
                    lRetIntent = new Intent(aContext, KuRingCordovaActivity.class);
                    lRetIntent.putExtra("link_url", mMetaData.mUrl);
                    lRetIntent.putExtra("title", mTitle);
                    lRetIntent.putExtra("actid", mMetaData.mID);
                    lRetIntent.putExtra("tag_loc",aTagLoc);
                    lRetIntent.putExtra("reqforcomment",false);
                }
            }
            // 11 独家
            else if (MST_DUJIA.equals(lMsgSubType)) 
            {
                if ((mMetaData != null) &&  !StringUtils.isEmpty(mMetaData.mID)  ) 
                {
                    lRetIntent = new Intent(aContext, ExclusiveMainPageActivity.class);
                    lRetIntent.putExtra("excid",mMetaData.mID);
                    lRetIntent.putExtra("tag_loc",aTagLoc);
                    lRetIntent.putExtra("from_type","fromtype_msg");
                }
            }
            // 12 创作
            else if (MST_CREATE.equalsIgnoreCase(lMsgSubType)) {
                // Needs no metadata: the intent always carries an empty Bundle under
                // tts_bundle_param, and equalsIgnoreCase behaves like equals here because the code
                // is digits.
                lRetIntent = new Intent(aContext, CreateWorkActivity.class);
                Bundle lBundle = new Bundle();
                lRetIntent.putExtra("tts_bundle_param", lBundle);
            }
            else if(MST_TEXTSWARCH.equals(lMsgSubType))
            {
                // Also needs no metadata; the text search screen opens with no extras.
                lRetIntent = new Intent(aContext, TextSearchActivity.class);
            }
            else if (MST_SEARCHRESULT.equals(lMsgSubType) && mMetaData != null)
            {
                // mTxt may still be null when the b object lacked txt; it is wrapped in a
                // SearchKey as it is.
                lRetIntent = new Intent(aContext, SearchResultActivity.class);
                // This branch and the next two require mMetaData.
                lRetIntent.putExtra("search_key", new SearchKey(mMetaData.mTxt));
            }
            else if (MST_RINGMVDETAIL.equals(lMsgSubType) && mMetaData != null)
            {
                // Unlike most metadata branches, this one and the next do not test mID for
                // emptiness, so a null ID can reach the target screen.
                lRetIntent = new Intent(aContext, RingshowDetailActivity.class);
                lRetIntent.putExtra("ringshow_id",mMetaData.mID);
                lRetIntent.putExtra("tag_loc",aTagLoc);
            }
            else if (MST_RINGMV_ACT.equals(lMsgSubType) && mMetaData != null)
            {
                lRetIntent = new Intent(aContext, RingShowActDetailActivity.class);
                // The activity record is built from the metadata ID and the notification title and
                // passed as one extra, which putExtra accepts only because RingShowAct is
                // Serializable or Parcelable.
                RingShowAct lAct = new RingShowAct();
                lAct.id = mMetaData.mID;
                lAct.name = mTitle;
                lRetIntent.putExtra("tag_act", lAct);
                lRetIntent.putExtra("tag_loc",aTagLoc);
            }
        } 
        else if (isSystemUserMessage(aMsgType)) 
        {
           
        } 
        else 
        {
            LogUtils.log("msgdev", "不支持的类型");
        }
        ////////////////////////////// 建立对应转向的Activity Intent
        
        return lRetIntent;
    }
    
   
    /**
     * 生成点击通知时发往中转广播的PendingIntent，不支持的消息返回null
     */
    public PendingIntent getPendingIntentOrReceiver(Context aContext) 
    {
        PendingIntent lRet = null;
        String lAction = PushMessageTransitReceiver.NOTIFICATION_CLICK_ACTION;
        // An empty or null mID is rejected first, because the ID also supplies the request code
        // through getPendingIntentId.
        if (StringUtils.isEmpty(mID)) 
        {
            LogUtils.log("msgdev", "消息的ID为空，直接忽略");
        } 
        else if ((isNotification() && isNotificationValid()) || (isSystemUserMessage() && isUserMessageValid())) 
        {
            // Notifications pass with subtypes 1 to 16 and system messages with the wider user
            // list; the message travels under extra msg to the transit receiver's click action.
            Intent lNotifyIntent = new Intent(lAction);
            lNotifyIntent.putExtra("msg", this);
            // FLAG_UPDATE_CURRENT means a later message with the same numeric ID reuses the
            // existing PendingIntent and replaces its msg extra, since extras are not part of
            // PendingIntent identity.
            lRet = PendingIntent.getBroadcast(aContext, getPendingIntentId(), lNotifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        } 
        else 
        {
            LogUtils.log("msgdev", "不支持的类型");
        }
        return lRet;
    }

    /**
     * Mirrors getPendingIntentOrReceiver for the delete action, but only notifications qualify;
     * system messages always get null. Because the action differs from the click action, both
     * PendingIntents can share one request code without replacing each other.
     */
    public PendingIntent getDeletePendingIntent(Context aContext) 
    {
        PendingIntent lRet = null;
        String lAction = PushMessageTransitReceiver.NOTIFICATION_DELETE_ACTION;
        if (StringUtils.isEmpty(mID)) 
        {
            LogUtils.log("msgdev", "消息的ID为空，直接忽略");
        } 
        else if ((isNotification() && isNotificationValid())) 
        {
            Intent lNotifyIntent = new Intent(lAction);
            lNotifyIntent.putExtra("msg", this);
            lRet = PendingIntent.getBroadcast(aContext, getPendingIntentId(), lNotifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        } 
        else 
        {
            LogUtils.log("msgdev", "不支持的类型");
        }
        return lRet;
    }

    // 消息ID不是数字时使用随机值
    public int getPendingIntentId() 
    {
        // Numeric IDs map directly, e.g. "123" gives 123. Null, non-numeric text such as "abc", or
        // a value beyond int range falls back to a random 0 to 9998, drawn anew on each call, so
        // click and delete intents for such a message get different codes and two messages may
        // collide.
        int lID = 0;
        if (mID != null) 
        {
            try {
                lID = Integer.parseInt(mID);
            } 
            catch (Exception e) 
            {
                Random lRandom = new Random();
                lID = lRandom.nextInt(9999);
            }
        } 
        else 
        {
            Random lRandom = new Random();
            lID = lRandom.nextInt(9999);
        }
        
        return lID;
    }

    // 消息提示
    public  String mTitle;
    public String mDescription;
    /**
     * Filled from the top-level timg key and logged when read.
     */
    public String mBigImgUrl;

    /**
     * Filled from push_sp; only isGetuiMsg reads it here.
     */
    public  String mPushSp;

    // 消息链接
    public  String mBurl;

    /**
     * mVersion, mMsgType, mID, mUserID, mMsgSubType and mMsgTime mirror the custom_content keys v,
     * mt, id, uid, mst and met.
     */
    public  String mVersion;

    public  String mMsgType;

    /**
     * Must be non-empty for any PendingIntent to be built, and its integer value becomes the
     * request code.
     */
    public  String mID;

    public  String mUserID;

    public  String mMsgSubType;

    public  String mMsgTime;

    /**
     * Null when custom_content or its b object is absent; getActivityIntent checks it before every
     * use.
     */
    public  PushMessageMetaData mMetaData;

    /**
     * Holds the nested b object. Fields keep their defaults when their key is missing, so bt stays
     * "0" and mCoin stays 0.
     */
    public static class PushMessageMetaData implements Serializable {
        private static final long serialVersionUID = 1L;
         public String mForce;

         public String mNewVersion;

         public String mUrl;

         /**
          * Distinct from the outer mID: this is the content ID passed to the detail screens, while
          * the outer one drives PendingIntent request codes.
          */
         public String mID;

        // 排期时间
         public String mSETT;

         public String bt = "0";// 默认为0

         public String l;

         public String mRN;

         public String mText;

         public String mFN;

         public String mFID;

         /**
          * Parsed from coin via NumberUtils.parseInt with 0 passed as the fallback.
          */
         public int mCoin;

    	//搜索的关键字
        public  String mTxt;

        //相关的资源id
        public String mRid;

        //评论对应内容的id
        public String mCid;

        //评论对应内容的id
        public String mRCid;

         /**
          * Filled from the keys coln and colid.
          */
         public String mColn;
         public String mColid;

         public String mFlowers;

         /**
          * Leaves every field at its declared default, so bt is "0" rather than null.
          */
         public PushMessageMetaData()
        {
            
        }
        
        /**
         * Same present-key-only pattern as the outer constructor, mapping short keys onto fields,
         * e.g. u to mUrl and id to mID; the v read here is separate from the outer custom_content
         * v.
         */
        public PushMessageMetaData(JSONObject aJsonObject)
        {
            if (aJsonObject.containsKey("f")) {
                mForce = aJsonObject.getString("f");
            }
            
            if (aJsonObject.containsKey("v")) {
                mNewVersion = aJsonObject.getString("v");
            }
            
            if (aJsonObject.containsKey("u")) {
                mUrl = aJsonObject.getString("u");
            }
            
            if (aJsonObject.containsKey("id")) 
            {
                mID = aJsonObject.getString("id");
            }
            
            if (aJsonObject.containsKey("rn")) 
            {
                mRN = aJsonObject.getString("rn");
            }
            
            if (aJsonObject.containsKey("text")) 
            {
                mText = aJsonObject.getString("text");
            }
            
            if (aJsonObject.containsKey("fn")) 
            {
                mFN = aJsonObject.getString("fn");
            }
            
            if (aJsonObject.containsKey("fid")) 
            {
                mFID = aJsonObject.getString("fid");
            }
            
            if (aJsonObject.containsKey("sett")) 
            {
                mSETT = aJsonObject.getString("sett");
            }
            
            if (aJsonObject.containsKey("coin")) 
            {
                // The value is read as a string first, so both numeric and quoted coin values go
                // through the same parser.
                mCoin = NumberUtils.parseInt(aJsonObject.getString("coin"), 0);
            }
            
            if (aJsonObject.containsKey("txt"))
            {
                mTxt = aJsonObject.getString("txt");
            }
            
            if (aJsonObject.containsKey("rid"))
            {
                mRid = aJsonObject.getString("rid");
            }
            
            if (aJsonObject.containsKey("cid"))
            {
                mCid = aJsonObject.getString("cid");
            }
            
            if (aJsonObject.containsKey("rcid"))
            {
                mRCid = aJsonObject.getString("rcid");
            }
            
            if (aJsonObject.containsKey("bt"))
            {
                // Overwrites the "0" default only when bt is present.
                bt = aJsonObject.getString("bt");
            }
            
            if (aJsonObject.containsKey("l"))
            {
                l = aJsonObject.getString("l");
            }
            
            if (aJsonObject.containsKey("colid"))
            {
                mColid = aJsonObject.getString("colid");
            }
            if (aJsonObject.containsKey("coln"))
            {
                mColn = aJsonObject.getString("coln");
            }
        }
    }

}
