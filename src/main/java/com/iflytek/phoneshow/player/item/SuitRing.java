/*
 * Describes one ringtone inside a suit and fills itself either from a fastjson object or from an
 * XML pull parser; the JSON path reads more keys than the XML path. The fee, deadline and operator
 * fields are pipe-separated strings with one slot per carrier, and a mobileType of 1 to 3 picks
 * the slot. hasCRInfoAtOperator reads the operator flags, and getOperatorInfo, getFee and
 * getDeadLine return a slot only when that flag is "1". The set-local, share and send capability
 * checks default to true when their value is blank, while the type, icon and review checks compare
 * against exact code strings. Like state is kept on the object in mIsLike and in a like counter
 * that never drops below zero.
 */
package com.iflytek.phoneshow.player.item;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 套装中包含的每个铃声信息Item
 */
public class SuitRing implements Serializable {

    /**
     * 序列标识
     */
    private static final long serialVersionUID = -1259070861801634104L;

    /*
     * 铃声类型：1=来电铃声 2=闹铃 3=短信 4=彩铃
     */
    public static final String TYPE_PHONERING = "1";
    /**
     * These are the mType codes checked by SuitItem's lookups and by isPhoneRing, isAlarm, isSms
     * and isColorring.
     */
    public static final String TYPE_ALARM = "2";
    public static final String TYPE_SMS = "3";
    public static final String TYPE_COLORRING = "4";

    /*
     * 是否赞过，默认为false
     */
    private boolean mIsLike = false;

    /*
     * 装铃结果标识
     */
    public int mSetStatus = 0;
    /**
     * mSetStatus holds one of these three values; the field starts at 0, which equals
     * SET_STATUS_UNSET.
     */
    public static final int SET_STATUS_UNSET = 0;
    public static final int SET_STATUS_SUCCESS = 1;
    public static final int SET_STATUS_FAILED = 2;

    /*
     * 套装铃声ID
     */
    public String mWorkId;
    
    /*
     * 类型
     */
    public String mType;
    
    /*
     * AAC URL
     */
    private String mAACUrl;
    
    /*
     * MP3 URL
     */
    private String mResUrl;
    
    /*
     * 铃声名称
     */
    public String mResName;
    
    /*
     * 歌手名
     */
    public String mSingerName;
    
    /*
     * 作品类型
     */
    public String mWorkType;
    
    /*
     * 类型，1酷铃2彩铃
     */
    public String mRingType;

    /*
     * 资费
     */
    public String mFee;

    /*
     * 截止时间
     */
    public String mDeadLine;

    /*
     * 运营商
     */
    public String mOperator;

    /*
     * 点赞条数
     */
    private int mLikeCount;

    /*
     * 铃声时长
     */
    public String mDuration;

    /*
     * 是否通过审核
     */
    public String mIsUnCheck;

    /*
     * 评论条数
     */
    public String mCommentCount;

    /*
     * 二次制作次数
     */
    public String mDiyRingCount;

    /*
     * 试听次数
     */
    public String mPlayCount;

    /*
     * 在套装中的说明
     */
    public String mRingResDesc;

    /*
     * 新资源标识 0：无 1：New 2：Hot
     */
    public String mIcon;

    /*
     * 是否能装入本地，1为能装入，0为不能装入
     */
    public String mSetLocal;

    /*
     * 是否能分享，1为能分享，0为不能分享
     */
    public String mCanShare;

    /*
     * 能否发送到手机，1能, 0不能
     */
    public String mCanSend;
    
    /*
     * 移动音乐ID
     */
    public String mMobileMusicID;

    /**
     * 构造函数
     * 
     */
    public SuitRing() {

    }

    /**
     * 构造
     * 
     * @param ring JSONObject
     */
    public SuitRing(JSONObject ring) {

        // Uses the same containsKey pattern as SuitItem, so missing keys leave their defaults.
        if (ring.containsKey("workid")) {
            mWorkId = ring.getString("workid");
        }
        if (ring.containsKey("type")) {
            mType = ring.getString("type");
        }
        if (ring.containsKey("resurl")) {
            mResUrl = ring.getString("resurl");
        }
        if (ring.containsKey("aacurl")) {
            mAACUrl = ring.getString("aacurl");
        }
        if (ring.containsKey("resname")) {
            mResName = ring.getString("resname");
        }
        if (ring.containsKey("singername")) {
            mSingerName = ring.getString("singername");
        }
        if (ring.containsKey("worktype")) {
            mWorkType = ring.getString("worktype");
            // worktype is trimmed only after the null check, so a present but null value stays
            // null, and " 2 " becomes "2".
            if (mWorkType != null) {
                mWorkType = mWorkType.trim();
            }
        }
        if (ring.containsKey("ringtype")) {
            mRingType = ring.getString("ringtype");
        }
        if (ring.containsKey("fee")) {
            mFee = ring.getString("fee");
        }
        if (ring.containsKey("deadline")) {
            mDeadLine = ring.getString("deadline");
        }
        if (ring.containsKey("operator")) {
            mOperator = ring.getString("operator");
        }
        if (ring.containsKey("likecount")) {
            // The like count goes through setLikeCount, so non-numeric text becomes 0 instead of
            // throwing.
            setLikeCount(ring.getString("likecount"));
        }
        if (ring.containsKey("duration")) {
            mDuration = ring.getString("duration");
        }
        if (ring.containsKey("isuncheck")) {
            mIsUnCheck = ring.getString("isuncheck");
        }
        if (ring.containsKey("commentcount")) {
            mCommentCount = ring.getString("commentcount");
        }
        if (ring.containsKey("diyringcount")) {
            mDiyRingCount = ring.getString("diyringcount");
        }
        if (ring.containsKey("listencount")) {
            mPlayCount = ring.getString("listencount");
        }
        if (ring.containsKey("aword")) {
            mRingResDesc = ring.getString("aword");
        }
        if (ring.containsKey("icon")) {
            mIcon = ring.getString("icon");
        }
        if (ring.containsKey("setlocal")) {
            mSetLocal = ring.getString("setlocal");
        }
        if (ring.containsKey("canshare")) {
            mCanShare = ring.getString("canshare");
        }
        if (ring.containsKey("cansend")) {
            mCanSend = ring.getString("cansend");
        }
        // This key is camel-case and containsKey matches it exactly, so a key spelled
        // "mobilemusicid" is not read.
        if (ring.containsKey("mobileMusicID")) {
            mMobileMusicID = ring.getString("mobileMusicID");
        }
    }

    /**
     * 获取铃声url
     * 
     * @return the url
     */
    public String getAudioUrl() {
        return mResUrl;
    }

    /**
     * 获取铃声AACurl
     * 
     * @return the url
     */
    public String getAACUrl() {

        return mAACUrl;
    }

    /**
     * 是否有地址
     * 
     * @return true 连接不能空 false 连接空
     */
    public boolean hasPlayUrl() {

        // Only checks for non-null references, so either URL being set is enough, whatever its
        // content.
        return mResUrl != null || mAACUrl != null;
    }

    /**
     * 解析xml
     * 
     * @param parser XmlPullParser
     * @param endTagName String
     * @return 铃声列表项
     * @throws IOException IOException
     * @throws XmlPullParserException XmlPullParserException
     */
    public static final SuitRing parse(XmlPullParser parser, String endTagName)
            throws IOException, XmlPullParserException {

        // Same pull loop as SuitItem.parse: it starts at the current event, dispatches known child
        // tags ignoring case, and returns on the matching end tag without advancing, so the
        // caller's next() moves past it.
        int eventType = 0;
        String name = null;
        SuitRing item = new SuitRing();

        eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            if (name != null) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Only these tags are read from XML. aacurl, setlocal, canshare, cansend,
                    // diyringcount and mobileMusicID stay null on this path, so isCanSetLocal,
                    // isCanShare and isCanSend return true for XML-built rings.
                    if ("workid".equalsIgnoreCase(name)) {
                        item.mWorkId = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("type".equalsIgnoreCase(name)) {
                        item.mType = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("resurl".equalsIgnoreCase(name)) {
                        item.mResUrl = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("resname".equalsIgnoreCase(name)) {
                        item.mResName = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("singername".equalsIgnoreCase(name)) {
                        item.mSingerName = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("worktype".equalsIgnoreCase(name)) {
                        item.mWorkType = XmlResourceParserHelper.getTextValue(parser, name);
                        // Trimmed the same way as on the JSON path, so padded codes compare
                        // cleanly.
                        item.mWorkType = item.mWorkType.trim();
                    } else if ("ringtype".equalsIgnoreCase(name)) {
                        item.mRingType = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("fee".equalsIgnoreCase(name)) {
                        item.mFee = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("deadline".equalsIgnoreCase(name)) {
                        item.mDeadLine = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("operator".equalsIgnoreCase(name)) {
                        item.mOperator = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("likecount".equalsIgnoreCase(name)) {
                        item.setLikeCount(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("duration".equalsIgnoreCase(name)) {
                        item.mDuration = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("isuncheck".equalsIgnoreCase(name)) {
                        item.mIsUnCheck = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("commentcount".equalsIgnoreCase(name)) {
                        item.mCommentCount = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("listencount".equalsIgnoreCase(name)) {
                        item.mPlayCount = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("aword".equalsIgnoreCase(name)) {
                        item.mRingResDesc = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("icon".equalsIgnoreCase(name)) {
                        item.mIcon = XmlResourceParserHelper.getTextValue(parser, name);
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && endTagName.equalsIgnoreCase(name)) {
                    return item;
                }
            }
            eventType = parser.next();
        }

        return item;
    }
    
    /**
     * 是否能装入本地,其中1为能装入本地
     *
     * @return true为能装入本地
     */
    public boolean isCanSetLocal() {

        // A value that StringUtil.isEmptyOrWhiteBlack accepts counts as allowed. Otherwise only
        // "1", in any case, gives true, so "0" or "yes" give false.
        return StringUtil.isEmptyOrWhiteBlack(mSetLocal) ? true : mSetLocal
                .equalsIgnoreCase("1");
    }

    /**
     * 项目是否可分享, 1为可分享
     *
     * @return true为可分享
     */
    public boolean isCanShare() {

        // Same default-allow rule as isCanSetLocal, applied to mCanShare.
        return StringUtil.isEmptyOrWhiteBlack(mCanShare) ? true : mCanShare
                .equalsIgnoreCase("1");
    }

    /**
     * 
     * 是否能发送内容,其中1为能发送内容
     *
     * @return true为能发送内容
     */ 
    public boolean isCanSend() {

        // Same default-allow rule as isCanSetLocal, applied to mCanSend.
        return StringUtil.isEmptyOrWhiteBlack(mCanSend) ? true : mCanSend
                .equalsIgnoreCase("1");
    }

    /**
     * 审核标识
     * 
     * @return 1为不通过
     */
    public boolean isUnCheck() {

        // Only an exact "1" flags the ring; null or any other text reads as not flagged.
        return "1".equals(mIsUnCheck);
    }

    /**
     * 是否是酷铃资源,true为酷铃资源
     * 
     * @return the true为酷铃资源
     */
    public boolean isCoolRingRes() {

        // A blank ring type is treated like type "1", so null gives true while "2" or "3" give
        // false.
        return StringUtil.isEmptyOrWhiteBlack(mRingType) || "1".equals(mRingType);
    }

    /**
     * 
     * 是否能够设置彩铃,类型为空或不为3时能设置彩铃
     *
     * @return true为能设置彩铃
     */
    public boolean isCanSetColorRing() {

        // Only ring type "3" blocks this; blank, "1" and "2" all give true.
        return StringUtil.isEmptyOrWhiteBlack(mRingType) || !"3".equals(mRingType);
    }

    /**
     * 获取该用户是否可以设置彩铃
     *
     * @param mobileType 运营商类型
     * @return true为能设置彩铃
     */
    public boolean isCanSetColorRing(int mobileType) {

        // Delegates to RingResItem, passing the raw ring type and operator string, so the
        // per-carrier decision is made there.
        return RingResItem.isCansetColorring(mobileType, mRingType, mOperator);
    }

    /**
     * 是否有彩铃信息
     *
     * @param mobileType 运营商类型
     * @return true为有彩铃信息
     */
    public boolean hasCRInfoAtOperator(int mobileType) {

        // 运营商格式
        // 0|0|1
        if (mOperator != null) {
            // mOperator holds three flags such as "0|0|1". String.split drops trailing empty
            // strings, so "1|0|" yields two parts and the method returns false, as it does for any
            // string that does not split into exactly three parts.
            String[] strArray = mOperator.split("\\|");
            if (strArray != null && strArray.length == 3) {
                if (mobileType > 0 && mobileType <= 3) {
                    // mobileType picks the slot. With "0|0|1", mobileType 3 reads "1" and returns
                    // true, while mobileType 1 reads "0" and returns false.
                    return "1".equals(strArray[mobileType - 1]);
                } else {
                    // With a well-formed three-slot value, a mobileType outside 1 to 3 (such as 0)
                    // is treated as having info.
                    return true;
                }

            }
        }
        return false;
    }
    
    /**
     * 获取设置彩铃和查询彩铃结果对应的运营商提示
     * 
     * @param mobileType mobileType 运营商类型
     * @return String 运营商提示
     */
    public String getOperatorInfo(int mobileType) {

        // 运营商格式
        // 0|0|1
        String strOperator = null;
        if (mOperator != null) {
            // Uses the same three-slot parsing as hasCRInfoAtOperator. A label comes back only
            // when that carrier's flag is "1"; otherwise the result is null.
            String[] strArray = mOperator.split("\\|");
            if (strArray != null && strArray.length == 3) {
                if (mobileType > 0 && mobileType <= 3) {
                    if ("1".equals(strArray[mobileType - 1])) {
                        if (mobileType == 1) {
                            strOperator = "中国移动";
                        } else if (mobileType == 2) {
                            strOperator = "中国联通";
                        } else if (mobileType == 3) {
                            strOperator = "中国电信";
                        }
                    }
                } else {
                    // An out-of-range mobileType falls back to the same label that mobileType 1
                    // returns.
                    strOperator = "中国移动";
                }

            }
        }
        return strOperator;
    }

    /**
     * 截止时间
     * @param operator 1 中国移动 2 中国联通 3 中国电信
     * @return 截止时间
     */
    public String getDeadLine(int operator) {
        
        String strDeadLine = null;
        if (mDeadLine != null) {
            // mDeadLine is split with StringUtil.splitBy rather than String.split, and its three
            // slots line up with mOperator's flags.
            String[] strArray = StringUtil.splitBy(mDeadLine, "|");
            if (strArray != null && strArray.length == 3) {
                if (operator > 0 && operator <= 3) {
                    // A slot is returned only when mOperator flags that carrier. With mDeadLine
                    // "a|b|c" and mOperator "0|1|0", operator 2 gives "b" but operator 1 gives
                    // null.
                    if (hasCRInfoAtOperator(operator)) {
                        strDeadLine = strArray[operator - 1];
                    }
                } else {
                    // An out-of-range operator returns the first slot without consulting
                    // mOperator.
                    strDeadLine = strArray[0];
                }
            }
        }
        return strDeadLine;
        
    }
    
    /**
     * 获取资费信息
     * 
     * @param mobileType 运营商类别，1为移动，2为联通，3为电信
     * @return 资费信息
     */
    public String getFee(int mobileType) {

        String strFee = null;
        if (mFee != null) {
            String[] strArray = StringUtil.splitBy(mFee, "|");
            if (strArray != null && strArray.length == 3) {
                if (mobileType > 0 && mobileType <= 3) {
                    // Follows the same slot-and-flag rule as getDeadLine. With mFee "x|y|z" and
                    // mOperator "1|0|0", mobileType 1 gives "x", mobileType 2 gives null, and
                    // mobileType 0 gives "x".
                    if (hasCRInfoAtOperator(mobileType)) {
                        strFee = strArray[mobileType - 1];
                    }
                } else {
                    strFee = strArray[0];
                }
            }
        }
        return strFee;

    }
    
    /**
     * 是否是普通彩铃，true为普通彩铃
     *
     * @return true为普通彩铃
     */ 
    public boolean isNormalCR() {

        // For ring type "2", isCoolRingRes returns false while isCanSetColorRing returns true.
        return "2".equals(mRingType);
    }

    /**
     * 设置点赞数
     *
     * @param  likecount 点赞数
     */ 
    public void setLikeCount(String likecount) {

        try {
            // Integer.parseInt throws for null, blank or non-numeric text and for values beyond
            // int range, and any such failure resets the count to 0. Negative text such as "-5" is
            // kept as is.
            this.mLikeCount = Integer.parseInt(likecount);
        } catch (Exception e) {
            this.mLikeCount = 0;
        }
    }

    /**
     * 获取点赞数
     *
     * @return 点赞数
     */ 
    public int getLikeCount() {

        return mLikeCount;
    }

    /**
     * 增加赞的数目，gap为负数则减少-gap个，最少为0
     *
     * @param gap 数量
     */ 
    public void addLikeCount(int gap) {

        // The count is clamped at zero: a count of 1 with gap -3 ends at 0. An addition that
        // overflows past Integer.MAX_VALUE wraps negative and is then clamped to 0 too.
        mLikeCount += gap;
        if (mLikeCount < 0) {
            mLikeCount = 0;
        }
    }

    /**
     * 是否赞过
     *
     * @return true为赞过
     */ 
    public boolean isLike() {

        // Neither the JSON constructor nor parse sets mIsLike, so it stays false until setLike is
        // called.
        return mIsLike;
    }

    /**
     * 设置是否赞过
     *
     * @param isLike true为点过赞
     */ 
    public void setLike(boolean isLike) {

        mIsLike = isLike;
    }
    
    /**
     * 是否是来电铃声
     * 
     * @return 是否为来电铃声 
     */
    public boolean isPhoneRing() {
        // An exact match against the type code, so a null mType makes all four type checks false.
        return TYPE_PHONERING.equals(mType);
    }
    
    /**
     * 是否是彩铃
     * 
     * @return 是否为彩铃 
     */
    public boolean isColorring() {
        return TYPE_COLORRING.equals(mType);
    }
    
    /**
     * 是否是闹铃
     * 
     * @return 是否为闹铃 
     */
    public boolean isAlarm() {
        return TYPE_ALARM.equals(mType);
    }
    
    /**
     * 是否是短信铃声
     * 
     * @return 是否为短信铃声 
     */
    public boolean isSms() {
        return TYPE_SMS.equals(mType);
    }

    /**
     * 是否是新铃声 
     * 
     * @return true为新的
     */
    public boolean isNewIcon() {

        // A null or "0" icon makes both isNewIcon and isHotIcon false; only "1" and "2" match
        // them.
        return "1".equals(mIcon);
    }

    /**
     * 是否是热门铃声 0：无 1：New 2：Hot 
     * 
     * @return true为热门
     */
    public boolean isHotIcon() {
        
        return "2".equals(mIcon);
    }
}
