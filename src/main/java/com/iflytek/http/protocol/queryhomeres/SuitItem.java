/*
 * Models a home-page ring suit and the ring resources it contains, filled either from a fastjson
 * JSONObject or from an XmlPullParser stream. SuitItem holds the suit's metadata and a list of
 * SuitRing entries, and both parse paths copy values by key or tag name into public fields. Lookup
 * helpers on SuitItem scan that list in order and return the first ring whose type code matches.
 * SuitRing stores several values as pipe-separated triples indexed by operator 1 to 3, and it
 * gates its fee and deadline lookups on hasCRInfoAtOperator. The like count and like flag are
 * mutable client state that parsing only sets as a starting value.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 首页里的套装(套铃)数据结构
 */
public class SuitItem implements Serializable{
    
    /**
     * Fixed serialization id, so serialized instances still load while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 套装编号
     */
    public String mSuitNo;      
    /**
     * 套铃名称
     */
    public String mSuitName;
    /**
     * 套铃主题
     */
    public String mSuitContent;        
    /**
     * 套铃图片URL
     */
    public String mImgUrl;
    /**
     * 套铃图片URL(小图)
     */
    public String mSmallImageUrl;
    
    /**
     * 套铃创建时间
     */
    public String mCreatedTime;
    /**
     * 套铃分享次数
     */
    public String mShareTimes;
    /**
     * 套铃评论次数
     */
    public int mCommentTimes;
    /**
     * 套铃中铃音资源个数
     */
    public int mRingCount;
    /**
     * 套装描述
     */
    public String mSuitDesc;
    /**
     * 套装创建者信息节点
     */
    public AuthorItem mAuthor;
    /**
     * 铃声信息节点 reslist
     */
    public List<SuitRing> mRingList = new ArrayList<SuitRing>();
    
    /**
     * Used by the XML parse method: every string starts null, the counters start at 0, and
     * mRingList starts as an empty list, so parse can append rings without checking for null.
     */
    public SuitItem()
    {
    }
    
    /**
     * JSON解析
     */
    public SuitItem(JSONObject jsonObject)
    {
        // Each key is copied only when present, so absent keys leave the defaults from the field
        // initialisers; jsonObject itself must not be null, because containsKey is called on it
        // directly.
        if (jsonObject.containsKey("suitno"))
        {
            mSuitNo = jsonObject.getString("suitno");
        }
        
        if (jsonObject.containsKey("suitname"))
        {
            mSuitName = jsonObject.getString("suitname");
        }
        
        if (jsonObject.containsKey("suitcon"))
        {
            mSuitContent = jsonObject.getString("suitcon");
        }
        
        if (jsonObject.containsKey("imgurl"))
        {
            mImgUrl = jsonObject.getString("imgurl");
        }
        
        if (jsonObject.containsKey("simgurl"))
        {
            mSmallImageUrl = jsonObject.getString("simgurl");
        }
        
        if (jsonObject.containsKey("createdtime"))
        {
            mCreatedTime = jsonObject.getString("createdtime");
        }
        
        if (jsonObject.containsKey("sharetimes"))
        {
            mShareTimes = jsonObject.getString("sharetimes");
        }
        
        if (jsonObject.containsKey("commenttimes"))
        {
            // The count arrives as text and goes through NumberUtils.parseInt with 0 as the
            // fallback argument, so the field stays an int even when the JSON sends it as a
            // string.
            mCommentTimes = NumberUtils.parseInt(jsonObject.getString("commenttimes"), 0);
        }
        
        if (jsonObject.containsKey("ringcount"))
        {   
            // mRingCount is the server-reported count and is kept separately from mRingList;
            // size() counts the parsed list instead, so the two can differ.
            mRingCount = NumberUtils.parseInt(jsonObject.getString("ringcount"), 0);
        }
        
        if (jsonObject.containsKey("suitdesc"))
        {
            mSuitDesc = jsonObject.getString("suitdesc");
        }
        
        // The second check skips an "author" key whose value is JSON null, which would otherwise
        // hand null to the AuthorItem constructor.
        if (jsonObject.containsKey("author") && jsonObject.getJSONObject("author") != null)
        {
            mAuthor = new AuthorItem(jsonObject.getJSONObject("author"));
        }
        
        if (jsonObject.containsKey("reslist"))
        {
            // A "reslist" key holding null gives a null array here; the guard below then keeps the
            // empty default list.
            JSONArray array = jsonObject.getJSONArray("reslist");
            
            if (null != array)
            {
                Iterator<Object> it = array.iterator();
                
                // Replaces the default list, so a present but empty array still ends with an
                // empty, non-null mRingList.
                mRingList = new ArrayList<SuitRing>();
            
                while (it.hasNext()) 
                {
                    // Elements must be JSON objects, because the cast throws ClassCastException
                    // for any other element type; null elements are skipped, so the list never
                    // holds null from this path.
                    JSONObject next = (JSONObject)it.next();
                    if (null != next)
                    {
                        SuitRing ring = new SuitRing(next);
                        
                        mRingList.add(ring);
                    }
                }
            }
        }
    }
    
    /**
     * Pull-parses one suit, starting from the parser's current event, and returns at the END_TAG
     * whose name equals rootName ignoring case, or at END_DOCUMENT if that tag never closes.
     * rootName must not be null, since it is dereferenced at every end tag.
     */
    public static final SuitItem parse(XmlPullParser parser, String rootName) throws IOException,
            XmlPullParserException
    {
        SuitItem item = new SuitItem();

        int type;
        String name;

        for (type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next())
        {
            name = parser.getName();

            // Text and other events without a name are skipped, so only start and end tags reach
            // the switch.
            if (null == name)
            {
                continue;
            }

            switch (type)
            {
                case XmlPullParser.START_TAG:
                {
                    // Tag names are matched ignoring case, and unknown tags fall through with no
                    // effect while the loop keeps advancing past them.
                    if ("suitno".equalsIgnoreCase(name))
                    {
                        item.mSuitNo = XmlUtils.readText(parser, name);
                    }
                    else if ("suitname".equalsIgnoreCase(name))
                    {
                        item.mSuitName = XmlUtils.readText(parser, name);
                    }
                    else if ("suitcon".equalsIgnoreCase(name))
                    {
                        item.mSuitContent = XmlUtils.readText(parser, name);
                    }
                    else if ("imgurl".equalsIgnoreCase(name))
                    {
                        item.mImgUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("simgurl".equalsIgnoreCase(name))
                    {
                        item.mSmallImageUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("createdtime".equalsIgnoreCase(name))
                    {
                        item.mCreatedTime = XmlUtils.readText(parser, name);
                    }
                    else if ("sharetimes".equalsIgnoreCase(name))
                    {
                        item.mShareTimes = XmlUtils.readText(parser, name);
                    }
                    else if ("commenttimes".equalsIgnoreCase(name))
                    {
                        item.mCommentTimes = NumberUtils.parseInt(XmlUtils.readText(parser, name), 0);
                    }
                    else if ("ringcount".equalsIgnoreCase(name))
                    {
                        item.mRingCount = NumberUtils.parseInt(XmlUtils.readText(parser, name), 0);
                    }
                    else if ("suitdesc".equalsIgnoreCase(name))
                    {
                        item.mSuitDesc = XmlUtils.readText(parser, name);
                    }
                    else if ("author".equalsIgnoreCase(name))
                    {
                        // AuthorItem.parse is passed the same tag name as its own root, so it
                        // should stop at the matching "author" end tag and leave the outer loop to
                        // resume after it.
                        item.mAuthor = AuthorItem.parse(parser, name);
                    }
                    else if ("suitring".equalsIgnoreCase(name))
                    {
                        // Each "suitring" element is appended in document order, and the nested
                        // parser returns at its closing "suitring" tag; order matters because the
                        // getters below return the first ring of each type.
                        item.mRingList.add(SuitRing.parse(parser, name));
                    }
                }
                    break;

                case XmlPullParser.END_TAG:
                {
                    // Closing tags of child elements such as "suitno" do not match rootName, so
                    // only the suit's own closing tag ends the loop early.
                    if (rootName.equalsIgnoreCase(name))
                    {
                        return item;
                    }
                }
                break;
            }
        }

        // Reached only when the document ends before rootName closes; the partly filled item is
        // still returned.
        return item;
    }
    
    /**
     * 
     * @return 资源数量
     */
    public int size()
    {
        // Counts the parsed ring list, not mRingCount; a null list, possible only after external
        // assignment, reports 0.
        return (null == mRingList) ? 0 : mRingList.size();
    }
    
    /**
     * 彩铃。如果存在多个彩铃的节点，按出现顺序，仅处理第一个
     */
    public SuitRing getColorring()
    {
        // Linear scan in list order that returns the first ring whose mType equals TYPE_COLORRING
        // ignoring case; null entries are stepped over, and null is returned when no ring matches
        // or the list is null or empty.
        if (null != mRingList && mRingList.size() > 0)
        {
            Iterator<SuitRing> it = mRingList.iterator();
            
            while (it.hasNext()) {
                SuitRing ring = it.next();
                if (null != ring && SuitRing.TYPE_COLORRING.equalsIgnoreCase(ring.mType))
                {
                    return ring;
                }
            }
        }
        
        return null;
    }
    
    /**
     * 闹铃。如果存在多个闹铃的节点，按出现顺序，仅处理第一个
     */
    public SuitRing getAlarm()
    {
        if (null != mRingList && mRingList.size() > 0)
        {
            Iterator<SuitRing> it = mRingList.iterator();
            
            while (it.hasNext()) {
                SuitRing ring = it.next();
                // Same first-match scan as getColorring, keyed on TYPE_ALARM.
                if (null != ring && SuitRing.TYPE_ALARM.equalsIgnoreCase(ring.mType))
                {
                    return ring;
                }
            }
        }
        
        return null;
    }
    
    /**
     * 振铃。如果存在多个振铃的节点，按出现顺序，仅处理第一个
     */
    public SuitRing getPhoneRing()
    {
        if (null != mRingList && mRingList.size() > 0)
        {
            Iterator<SuitRing> it = mRingList.iterator();
            
            while (it.hasNext()) {
                SuitRing ring = it.next();
                // Same first-match scan, keyed on TYPE_PHONERING.
                if (null != ring && SuitRing.TYPE_PHONERING.equalsIgnoreCase(ring.mType))
                {
                    return ring;
                }
            }
        }
        
        return null;
    }
    
    /**
     * 信息。如果存在多个信息的节点，按出现顺序，仅处理第一个
     */
    public SuitRing getSms()
    {
        if (null != mRingList && mRingList.size() > 0)
        {
            Iterator<SuitRing> it = mRingList.iterator();
            
            while (it.hasNext()) {
                SuitRing ring = it.next();
                // Same first-match scan, keyed on TYPE_SMS.
                if (null != ring && SuitRing.TYPE_SMS.equalsIgnoreCase(ring.mType))
                {
                    return ring;
                }
            }
        }
        
        return null;
    }
    
    public SuitRing getRingItem(int index)
    {
        // Bounds-checked lookup: a negative index, an index at or past the size, or a null list
        // gives null instead of an exception; a null stored in the list is returned as is.
        if (null != mRingList && index >= 0 && index < mRingList.size())
        {
            return mRingList.get(index);
        }
        
        return null;
    }
    
    /**
     * 每个套装(套铃)下的铃音资源
     */
    public static class SuitRing implements Serializable {

        /**
         * Fixed serialization id for the nested class, kept apart from the outer class's id.
         */
        private static final long serialVersionUID = -1259070861801634104L;

        /** 振铃 */
        public static final String TYPE_PHONERING = "1";
        /** 闹铃 */
        public static final String TYPE_ALARM = "2";
        /** 信息铃 */
        public static final String TYPE_SMS = "3";
        /** 彩铃 */
        public static final String TYPE_COLORRING = "4";
        
        /**
         * Initial value of mSetStatus, used before any set attempt has been recorded.
         */
        public static final int SET_STATUS_UNSET = 0;
        /** 设置铃声成功 */
        public static final int SET_STATUS_SUCCESS = 1;
        /** 设置铃声失败 */
        public static final int SET_STATUS_FAILED = 2;
        
        /**
         * 类型：参考TYPE_*的定义
         */
        public String mType;
        /**
         * 铃声资源播放URL
         */
        private String mResUrl;
        /**
         * Audio AAC格式
         */
        private String mAACUrl;
        /**
         * 铃声资源名称
         */
        public String mResName;
        /**
         * 歌手名
         */
        public String mSingerName;
        /**
         * 类型名称
         */
        public String mWorkType;
        /**
         * 铃音资源业务类型（标识铃音是酷铃还是普通酷铃）,取值“1”-酷铃，“2”-普通彩铃
         */
        public String mRingType;
        /**
         * 费用
         */
        public String mFee;
        
        /**
         * 有效期
         */
        public String mDeadLine;
        
        /**
         * Pipe-separated triple of flags, one per operator in the order 1, 2, 3;
         * hasCRInfoAtOperator and getOperatorInfo read it, and "1" in a slot means that operator
         * has color-ring info.
         */
        public String mOperator;
        
        /**
         * Kept private so every write goes through setLikeCount, which maps bad text to 0, or
         * addLikeCount, which clamps at 0.
         */
        private int mLikeCount;
        
        public String mDuration;
        
        public String mWorkId;
        /**
         * 0:checked(审核通过)
         * 1:uncheck(审核中)
         */
        public String mIsUnCheck;
        /**
         * 评论数
         */
        public String mCommentCount;
        
        /**
         * 个性化资源应用次数
         */
        public String mDiyRingCount;
        /**
         * 试听次数
         */
        public String mPlayCount;
        /**
         * 描述
         */
        public String mRingResDesc;
        
        /**
         * 是否显示一些标签，取值“1”-New图标，“2”-Hot图标
         */
        public String mIcon;
        
        /**
         * 是否可设置本地铃声，取值“1”或为空可设置，其他不可设置
         */
        public String mSetLocal;
        
        /**
         * 是否可以分享，取值“1”或为空可以，其他不可以
         */
        public String mCanShare;
        
        /**
         * 是否可以赠送，取值“1”或为空可以，其他不可以
         */
        public String mCanSend;
        
        public String mMobileMusicID;
        
        /**
         * 是否点过赞
         */
        private boolean mIsLike = false;
        
        /**
         * Holds one of the SET_STATUS_* values; nothing in this class changes it after
         * construction.
         */
        public int mSetStatus = SET_STATUS_UNSET;
        
        public SuitRing()
        {
        }
        
        /**
         * JSON解析
         */
        public SuitRing(JSONObject jsonObject)
        {
            // Same copy-if-present pattern as SuitItem's JSON constructor; values not found keep
            // their defaults, so the isCan* checks treat a missing flag as allowed.
            if (jsonObject.containsKey("workid"))
            {
                mWorkId = jsonObject.getString("workid");
            }
            
            if (jsonObject.containsKey("type"))
            {
                mType = jsonObject.getString("type");
            }
            
            if (jsonObject.containsKey("resurl"))
            {
                mResUrl = jsonObject.getString("resurl");
            }
            
            if (jsonObject.containsKey("aacurl"))
            {
                mAACUrl = jsonObject.getString("aacurl");
            }
            
            if (jsonObject.containsKey("resname"))
            {
                mResName = jsonObject.getString("resname");
            }
            
            if (jsonObject.containsKey("singername"))
            {
                mSingerName = jsonObject.getString("singername");
            }
            
            if (jsonObject.containsKey("worktype"))
            {
                mWorkType = jsonObject.getString("worktype");
                // A null "worktype" value leaves mWorkType null; otherwise it is trimmed.
                if (null != mWorkType)
                {
                    mWorkType = mWorkType.trim();
                }
            }
            
            if (jsonObject.containsKey("ringtype"))
            {
                mRingType = jsonObject.getString("ringtype");
            }

            if (jsonObject.containsKey("fee"))
            {
                mFee = jsonObject.getString("fee");
            }
            
            if (jsonObject.containsKey("deadline"))
            {
                mDeadLine = jsonObject.getString("deadline");
            }
            
            if (jsonObject.containsKey("operator"))
            {
                mOperator = jsonObject.getString("operator");
            }
            
            if (jsonObject.containsKey("likecount"))
            {
                // Goes through setLikeCount so that a non-numeric or null "likecount" becomes 0
                // instead of throwing.
                setLikeCount(jsonObject.getString("likecount"));
            }
            
            if (jsonObject.containsKey("duration"))
            {
                mDuration = jsonObject.getString("duration");
            }
            
            if (jsonObject.containsKey("isuncheck"))
            {
                mIsUnCheck = jsonObject.getString("isuncheck");
            }
            
            if (jsonObject.containsKey("commentcount"))
            {
                mCommentCount = jsonObject.getString("commentcount");
            }
            
            if (jsonObject.containsKey("diyringcount"))
            {
                mDiyRingCount = jsonObject.getString("diyringcount");
            }
            
            if (jsonObject.containsKey("listencount"))
            {
                mPlayCount = jsonObject.getString("listencount");
            }
            
            if (jsonObject.containsKey("aword"))
            {
                mRingResDesc = jsonObject.getString("aword");
            }
            if (jsonObject.containsKey("icon")) {
                mIcon = jsonObject.getString("icon");
            }
            if (jsonObject.containsKey("setlocal")) {
                mSetLocal = jsonObject.getString("setlocal");
            }
            if (jsonObject.containsKey("canshare")) {
                mCanShare = jsonObject.getString("canshare");
            }
            if (jsonObject.containsKey("cansend")) {
                mCanSend = jsonObject.getString("cansend");
            }
            if (jsonObject.containsKey("mobileMusicID")) {
                mMobileMusicID = jsonObject.getString("mobileMusicID");
            }
        }
        
        public String getAudioUrl()
        {
            return mResUrl;
        }
        
        public String getAACUrl()
        {
            return mAACUrl;
        }
        
        public boolean hasPlayUrl()
        {
            // True when either URL is non-null; an empty string still counts as present, because
            // only null is tested.
            if (null != mResUrl || null != mAACUrl)
            {
                return true;
            }
            
            return false;
        }
        
        /**
         * xml解析
         */
        public static final SuitRing parse(XmlPullParser parser, String rootName) throws IOException,
                XmlPullParserException
        {
            // Pull-parses one ring in the same way as SuitItem.parse, returning at the END_TAG
            // matching rootName ignoring case. Unlike the JSON constructor, it recognises no
            // aacurl, diyringcount, setlocal, canshare, cansend or mobileMusicID tags, so after
            // XML parsing those fields stay null: hasPlayUrl then depends on resurl alone, and the
            // isCan* checks treat the null values as allowed.
            SuitRing advResult = new SuitRing();

            int type;
            String name;

            for (type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next())
            {
                name = parser.getName();

                if (name == null)
                {
                    continue;
                }

                switch (type)
                {
                    case XmlPullParser.START_TAG:
                    {
                        if ("workid".equalsIgnoreCase(name))
                        {
                            advResult.mWorkId = XmlUtils.readText(parser, name);
                        }

                        else if ("type".equalsIgnoreCase(name))
                        {
                            advResult.mType = XmlUtils.readText(parser, name);
                        }
                        
                        else if ("resurl".equalsIgnoreCase(name))
                        {
                            advResult.mResUrl = XmlUtils.readText(parser, name);
                        }
                        
                        else if ("resname".equalsIgnoreCase(name))
                        {
                            advResult.mResName = XmlUtils.readText(parser, name);
                        }
                        
                        else if ("singername".equalsIgnoreCase(name))
                        {
                            advResult.mSingerName = XmlUtils.readText(parser, name);
                        }
                        else if ("worktype".equalsIgnoreCase(name))
                        {
                            // Trimmed so that type names compare without surrounding whitespace;
                            // this relies on readText returning a non-null string here.
                            advResult.mWorkType = XmlUtils.readText(parser, name).trim();
                            
                        }
                        else if ("ringtype".equalsIgnoreCase(name))
                        {
                            advResult.mRingType = XmlUtils.readText(parser, name);
                        }
                        else if ("fee".equalsIgnoreCase(name))
                        {
                            advResult.mFee = XmlUtils.readText(parser, name);
                        }
                        else if ("deadline".equalsIgnoreCase(name))
                        {
                            advResult.mDeadLine = XmlUtils.readText(parser, name);
                        }
                        else if ("operator".equalsIgnoreCase(name))
                        {
                            advResult.mOperator = XmlUtils.readText(parser, name);
                        }
                        else if ("likecount".equalsIgnoreCase(name))
                        {
                            advResult.setLikeCount(XmlUtils.readText(parser, name));
                        }
                        else if ("duration".equalsIgnoreCase(name))
                        {
                            advResult.mDuration = XmlUtils.readText(parser, name);
                        }
                        else if ("isuncheck".equalsIgnoreCase(name))
                        {
                            advResult.mIsUnCheck = XmlUtils.readText(parser, name);
                        }
                        else if ("commentcount".equalsIgnoreCase(name))
                        {
                            advResult.mCommentCount = XmlUtils.readText(parser, name);
                        }
                        else if ("listencount".equalsIgnoreCase(name))
                        {
                            advResult.mPlayCount = XmlUtils.readText(parser, name);
                        }
                        else if ("aword".equalsIgnoreCase(name))
                        {
                            advResult.mRingResDesc = XmlUtils.readText(parser, name);
                        }
                        else if ("icon".equalsIgnoreCase(name))
                        {
                            advResult.mIcon = XmlUtils.readText(parser, name);
                        }
                    }
                        break;

                    case XmlPullParser.END_TAG:
                    {
                        // Nested END_TAGs such as "type" do not match the root name, so the ring's
                        // own closing tag is the only early exit.
                        if (rootName.equalsIgnoreCase(name))
                        {
                            return advResult;
                        }
                    }
                    break;
                }
            }

            return advResult;
        }
        
        /**
         * 是否能设置本地铃声
         */
        public boolean isCanSetLocal()
        {
            // Empty counts as allowed: for example, null or "" gives true, "1" gives true with
            // case ignored, and "0" gives false.
            return StringUtils.isEmpty((CharSequence) mSetLocal) ? true
                    : mSetLocal.equalsIgnoreCase("1") ? true : false;
        }
        
        public boolean isCanShare()
        {
            // Same rule as isCanSetLocal, applied to mCanShare.
            return StringUtils.isEmpty((CharSequence) mCanShare) ? true
                    : mCanShare.equalsIgnoreCase("1") ? true : false;
        }
        
        public boolean isCanSend()
        {
            // Same rule as isCanSetLocal, applied to mCanSend.
            return StringUtils.isEmpty((CharSequence) mCanSend) ? true
                    : mCanSend.equalsIgnoreCase("1") ? true : false;
        }
        
        /**
         * 铃音是否在审核前(铃音是否通过审核0:已审核，1：未审核) 
         */
        public boolean isUnCheck()
        {
            // Exact match on "1"; null, "0" or any other value means the ring is treated as
            // checked.
            return "1".equals(mIsUnCheck);
        }
        
        /**
         * 是否是酷铃，默认为true
         * @return true - 当ringType=1或ringType为空,否则false
         */
        public boolean isCoolRingRes()
        {
            // An empty or null ring type also counts as true, so a ring with no type information
            // is reported as the first kind.
            return (StringUtils.isEmpty((CharSequence) mRingType))
                    || ("1".equals(mRingType)) ? true
                    : false;
        }
        
        /**
         * 是否可以设为彩铃
         * @return true - 当ringType为空或ringType!=3,false - 当ringType=3 
         */
        public boolean isCanSetColorRing()
        {
            // Only the exact value "3" blocks; for example, "1", "2" and null all give true.
            return (StringUtils.isEmpty((CharSequence) mRingType))
                    || (!"3".equals(mRingType)) ? true
                    : false;
        }
        
        /**
         * 运营商是否支持设置成彩铃
         * @param operator 运营商信息（1:移动 2:联通 3:电信）
         * @return true可以被设置成彩铃，false否则
         */
        public boolean isCanSetColorRing(int operator){
            // Delegates to RingResItem with this ring's ring type and operator triple, so the rule
            // stays the same as the one RingResItem applies.
            return RingResItem.isCansetColorring(operator, mRingType, mOperator);
        }
        
        /**
         * 判断铃音在该运营商具不具备彩铃信息
         * @param operator 运营商（1:移动 2:联通 3:电信）
         * @return true 有彩铃信息，false 没有
         */
        public boolean hasCRInfoAtOperator(int operator){
            boolean rc = false;
            if (mOperator != null)
            {
                // String.split drops trailing empty strings: "1|0|1" gives three parts, but "1||"
                // gives one part and so fails the length test below, yielding false.
                String[] operatorArray = mOperator.split("\\|");
                // Only a well-formed triple is trusted; any other part count leaves rc false.
                if (operatorArray != null && operatorArray.length == 3)
                {
                    if (operator > 0 && operator <= 3)
                    {
                        // The operator is 1-based, so slot operator - 1 is read; for example,
                        // mOperator "1|0|1" with operator 2 reads "0" and returns false, while
                        // operator 3 reads "1" and returns true.
                        rc = "1".equals(operatorArray[operator - 1]);
                    }
                    else
                    {
                        // An operator outside 1 to 3 is treated as having info, provided the
                        // triple is well formed.
                        rc = true;
                    }
                }
            }
            return rc;
        }
        
        /**
         * 如果运营商有彩铃信息，则返回运营商
         * @param operator 运营商信息（1:移动 2:联通 3:电信）
         * @return operator不在1到3之间时返回“中国移动”，否则在有彩铃信息时返回“中国移动”/“中国联通”/“中国电信”，无则返回null
         */
        public String getOperatorInfo(int operator){
            String operatorRc = null;
            if (mOperator != null)
            {
                // Same triple parsing as hasCRInfoAtOperator, including the loss of trailing empty
                // parts through split.
                String[] operatorArray = mOperator.split("\\|");
                if (operatorArray != null && operatorArray.length == 3)
                {
                    // For operators 1 to 3 a name is returned only when that slot is "1"; for
                    // example, "0|1|0" with operator 2 returns the second name and with operator 1
                    // returns null.
                    if (operator > 0 && operator <= 3)
                    {
                        if ("1".equals(operatorArray[operator - 1]))
                        {
                            if (operator == 1)
                            {
                                operatorRc = "中国移动";
                            }
                            else if (operator == 2)
                            {
                                operatorRc = "中国联通";
                            }
                            else if (operator == 3)
                            {
                                operatorRc = "中国电信";
                            }
                        }
                    }
                    else
                    {
                        // An operator outside 1 to 3 falls back to the first operator's name
                        // whenever the triple is well formed, matching the true result that
                        // hasCRInfoAtOperator gives in that case.
                        operatorRc = "中国移动";
                    }
                }
            }
            return operatorRc;
        }
        
        /**
         * 根据运营商返回对应的费用
         * @param operator 运营商信息（1:移动 2:联通 3:电信）
         * @return 根据运营商返回对应的费用
         */
        public String getFee(int operator) {
            String fee = null;
            if (mFee != null) {
                // Splitting is done by StringUtils here, not String.split, so how empty segments
                // are kept depends on that helper.
                String[] feeA = StringUtils.split(mFee, "|");
                if (feeA != null) {
                    // Only a three-part fee list is indexed; any other count returns null.
                    if (feeA.length == 3) {
                        if (operator > 0 && operator <= 3) {
                            // The fee slot is used only if the operator triple marks that operator
                            // as having info; for example, mFee "2|3|5" with mOperator "0|0|1"
                            // gives "5" for operator 3 and null for operator 1.
                            if (hasCRInfoAtOperator(operator)) {
                                fee = feeA[operator - 1];
                            } 
                        } else {
                            // An operator outside 1 to 3 takes the first slot without consulting
                            // mOperator, so "2|3|5" with operator 0 gives "2".
                            fee = feeA[0];
                        }
                    }
                }
            }
            return fee;
        }
        
        /**
         * Picks the deadline for an operator from the pipe-separated triple, with the same rules
         * as getFee: a three-part list is required, and slots 1 to 3 are gated by
         * hasCRInfoAtOperator, while any other operator takes the first slot.
         */
        public String getDeadLine(int operator) {
            String deadLine = null;
            if (mDeadLine != null) {
                String[] deadlineA = StringUtils.split(mDeadLine, "|");
                if (deadlineA != null) {
                    if (deadlineA.length == 3) {
                        if (operator > 0 && operator <= 3) {
                            if (hasCRInfoAtOperator(operator)) {
                                deadLine = deadlineA[operator - 1];
                            } 
                        } else {
                            deadLine = deadlineA[0];
                        }
                    }
                }
            }
            return deadLine;
        }
        
        /**
         * True only for the exact value "2"; a null or empty type is not counted here, although
         * isCoolRingRes counts it as the other kind.
         */
        public boolean isNormalCR()
        {
            return "2".equals(mRingType);
        }
        
        public void setLikeCount(String count) {
            try {
                // Integer.parseInt throws NumberFormatException for null, blank or non-numeric
                // text such as "12a", and the catch maps all of these to 0.
                mLikeCount = Integer.parseInt(count);
            } catch (Exception e) {
                mLikeCount = 0;
            }
        }
        
        public int getLikeCount() {
            return mLikeCount;
        }
        
        public void addLikeCount(int addCount) {
            // Negative deltas are allowed: for example, a count of 1 with an addCount of -3
            // reaches -2 and is then clamped to 0.
            mLikeCount += addCount;
            if (mLikeCount < 0) {
                mLikeCount = 0;
            }
        }
        
        public boolean isLike() {
            return mIsLike;
        }
        
        public void setLike(boolean isLike) {
            mIsLike = isLike;
        }
        
        /**
         * 是否为振铃
         */
        public boolean isPhoneRing() {
            // Uses the literal "1", which equals TYPE_PHONERING; like the other is* checks, this
            // match is case-sensitive, while SuitItem's getters ignore case.
            return "1".equals(mType);
        }
        
        /**
         * 是否为彩铃
         */
        public boolean isColorring() {
            // Exact, case-sensitive match against TYPE_COLORRING, so a null mType gives false.
            return TYPE_COLORRING.equals(mType);
        }
        
        /**
         * 是否为闹铃
         */
        public boolean isAlarm() {
            return TYPE_ALARM.equals(mType);
        }
        
        /**
         * 是否为信息铃
         */
        public boolean isSms() {
            return TYPE_SMS.equals(mType);
        }
        
        public boolean isNewIcon() {
            // The two icon checks are exclusive: "1" selects the new label, "2" selects the hot
            // label, and any other value, including null, selects neither.
            return "1".equals(mIcon);
        }
        
        public boolean isHotIcon() {
            return "2".equals(mIcon);
        }
        
    }
    
}
