/*
 * Holds one suit, a bundle of ringtones of different kinds, and builds it either from a fastjson
 * object or from an XML pull parser. Each ring in the bundle is built by the matching SuitRing
 * constructor or SuitRing.parse. Both paths fill the same public fields, and an absent key or tag
 * leaves its field at the default (null or 0). The ring list starts out empty, so lookups work
 * even when no rings arrive. After building, callers pick rings by position with getRingItem, or
 * by kind with the four type lookups, each of which returns the first ring whose type code
 * matches.
 */
package com.iflytek.phoneshow.player.item;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.AuthorItem;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 套装信息Item
 */
public class SuitItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /*
     * 套装ID
     */
    public String mSuitNo;

    /*
     * 套装名称
     */
    public String mSuitName;

    /*
     * 套装内容
     */
    public String mSuitContent;

    /*
     * 图片地址
     */
    public String mImgUrl;

    /*
     * 小图片地址
     */
    public String mSmallImageUrl;

    /*
     * 创建时间
     */
    public String mCreatedTime;

    /*
     * 分享次数
     */
    public String mShareTimes;

    /*
     * 评论条数
     */
    public int mCommentTimes;

    /*
     * 套装下铃声个数
     */
    public int mRingCount;

    /*
     * 套装内容说明
     */
    public String mSuitDesc;

    /*
     * 作者信息
     */
    public AuthorItem mAuthor;

    /*
     * 铃声列表
     */
    public List<SuitRing> mRingList = new ArrayList<SuitRing>();

    /**
     * 构造函数
     * 
     */
    public SuitItem() {

    }

    /**
     * 构造函数
     * 
     * @param ring JSONObject
     */
    public SuitItem(JSONObject ring) {
        // Every key is guarded with containsKey, so a missing key keeps the field default. A key
        // that is present but holds JSON null still assigns null through getString.
        if (ring.containsKey("suitno")) {
            mSuitNo = ring.getString("suitno");
        }
        if (ring.containsKey("suitname")) {
            mSuitName = ring.getString("suitname");
        }
        if (ring.containsKey("suitcon")) {
            mSuitContent= ring.getString("suitcon");
        }
        if (ring.containsKey("imgurl")) {
            mImgUrl = ring.getString("imgurl");
        }
        if (ring.containsKey("simgurl")) {
            mSmallImageUrl = ring.getString("simgurl");
        }
        if (ring.containsKey("createdtime")) {
            mCreatedTime = ring.getString("createdtime");
        }
        if (ring.containsKey("sharetimes")) {
            mShareTimes = ring.getString("sharetimes");
        }
        if (ring.containsKey("commenttimes")) {
            // Counts are read with getString and converted by NumberUtil.parseInt, so they are
            // accepted whether the JSON stores them as text or as numbers.
            mCommentTimes = NumberUtil.parseInt(ring.getString("commenttimes"));
        }
        if (ring.containsKey("ringcount")) {
            mRingCount = NumberUtil.parseInt(ring.getString("ringcount"));
        }
        if (ring.containsKey("suitdesc")) {
            mSuitDesc = ring.getString("suitdesc");
        }
        // The second check skips an author key that is present but null, leaving mAuthor null
        // instead of passing null to the AuthorItem constructor.
        if (ring.containsKey("author") && ring.getJSONObject("author") != null) {
            mAuthor = new AuthorItem(ring.getJSONObject("author"));
        }
        if (ring.containsKey("reslist")) {
            JSONArray resArray = ring.getJSONArray("reslist");
            if (resArray != null) {
                Iterator<Object> aListItem = resArray.iterator();
                // A fresh list replaces the initial one, so only rings from this array end up in
                // it. When reslist is absent, the initial empty list stays.
                mRingList = new ArrayList<SuitRing>();

                while (aListItem.hasNext()) {
                    // Each element is cast to JSONObject, so a non-object element such as a bare
                    // string throws ClassCastException and aborts construction. Null elements are
                    // skipped.
                    JSONObject item = (JSONObject) aListItem.next();
                    if (item != null) {
                        SuitRing suitItem = new SuitRing(item);
                        mRingList.add(suitItem);
                    }
                }
            }
        }
    }

    /**
     * 解析xml
     * 
     * @param parser XmlPullParser
     * @param endTagName String
     * @return 套装信息
     * @throws IOException IOException
     * @throws XmlPullParserException XmlPullParserException
     */
    public static final SuitItem parse(XmlPullParser parser, String endTagName)
            throws IOException, XmlPullParserException {

        // Parsing starts from whatever event the parser currently sits on, and every tag name is
        // compared ignoring case.
        int eventType = 0;
        String name = null;
        SuitItem item = new SuitItem();

        eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            if (name != null) {
                // Only known child start tags are dispatched; text, unknown tags and the suit's
                // own start tag fall through, and the loop just advances.
                if (eventType == XmlPullParser.START_TAG) {
                    if ("suitno".equalsIgnoreCase(name)) {
                        item.mSuitNo = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("suitname".equalsIgnoreCase(name)) {
                        item.mSuitName = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("suitcon".equalsIgnoreCase(name)) {
                        item.mSuitContent= XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("imgurl".equalsIgnoreCase(name)) {
                        item.mImgUrl = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("simgurl".equalsIgnoreCase(name)) {
                        item.mSmallImageUrl = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("createdtime".equalsIgnoreCase(name)) {
                        item.mCreatedTime = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("sharetimes".equalsIgnoreCase(name)) {
                        item.mShareTimes = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("commenttimes".equalsIgnoreCase(name)) {
                        item.mCommentTimes = NumberUtil.parseInt(XmlResourceParserHelper
                                .getTextValue(parser, name));
                    } else if ("ringcount".equalsIgnoreCase(name)) {
                        item.mRingCount = NumberUtil.parseInt(XmlResourceParserHelper
                                .getTextValue(parser, name));
                    } else if ("suitdesc".equalsIgnoreCase(name)) {
                        item.mSuitDesc = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("author".equalsIgnoreCase(name)) {
                        item.mAuthor = AuthorItem.parse(parser, name);
                    } else if ("suitring".equalsIgnoreCase(name)) {
                        // Each suitring element appends one ring in document order, so
                        // getRingItem(0) is the first suitring in the XML. SuitRing.parse stops on
                        // its own end tag without moving past it, so the next() at the bottom of
                        // this loop steps beyond it.
                        item.mRingList.add(SuitRing.parse(parser, name));
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && endTagName.equalsIgnoreCase(name)) {
                    // Returning on the matching end tag leaves the parser on that tag, so an
                    // enclosing parser's own next() resumes right after this suit.
                    return item;
                }
            }
            eventType = parser.next();
        }

        // This is reached only when the document ends before the end tag, and the partly filled
        // item is returned instead of an error.
        return item;
    }

    /**
     * 获取铃声个数
     * 
     * @return 铃声个数
     */
    public int size() {
        // The null guard covers mRingList being set to null from outside, since the field is
        // public.
        return mRingList == null ? 0 : mRingList.size();
    }

    /**
     * 彩铃
     * 
     * @return SuitRing
     */
    public SuitRing getColorring() {
        // Returns the first ring whose mType equals TYPE_COLORRING ignoring case, skipping null
        // entries. It returns null when nothing matches; for example, a suit with rings of types
        // "1" and "2" gives null here.
        SuitRing ring = null;
        if (mRingList != null && mRingList.size() > 0) {
            Iterator<SuitRing> itemIterator = mRingList.iterator();
            while (itemIterator.hasNext()) {
                SuitRing item = itemIterator.next();
                if (item != null && SuitRing.TYPE_COLORRING.equalsIgnoreCase(item.mType)) {
                    ring = item;
                    break;
                }
            }
        }
        return ring;
    }

    /**
     * 闹钟
     * 
     * @return SuitRing
     */
    public SuitRing getAlarm() {
        // Same first-match scan as getColorring, keyed on TYPE_ALARM.
        SuitRing ring = null;
        if (mRingList != null && mRingList.size() > 0) {
            Iterator<SuitRing> itemIterator = mRingList.iterator();
            while (itemIterator.hasNext()) {
                SuitRing item = itemIterator.next();
                if (item != null && SuitRing.TYPE_ALARM.equalsIgnoreCase(item.mType)) {
                    ring = item;
                    break;
                }
            }
        }
        return ring;
    }

    /**
     * 铃声
     * 
     * @return SuitRing
     */
    public SuitRing getPhoneRing() {
        // Same first-match scan as getColorring, keyed on TYPE_PHONERING.
        SuitRing ring = null;
        if (mRingList != null && mRingList.size() > 0) {
            Iterator<SuitRing> itemIterator = mRingList.iterator();
            while (itemIterator.hasNext()) {
                SuitRing item = itemIterator.next();
                if (item != null && SuitRing.TYPE_PHONERING.equalsIgnoreCase(item.mType)) {
                    ring = item;
                    break;
                }
            }
        }
        return ring;
    }

    /**
     * 短信
     * 
     * @return SuitRing
     */
    public SuitRing getSms() {
        // Same first-match scan as getColorring, keyed on TYPE_SMS.
        SuitRing ring = null;
        if (mRingList != null && mRingList.size() > 0) {
            Iterator<SuitRing> itemIterator = mRingList.iterator();
            while (itemIterator.hasNext()) {
                SuitRing item = itemIterator.next();
                if (item != null && SuitRing.TYPE_SMS.equalsIgnoreCase(item.mType)) {
                    ring = item;
                    break;
                }
            }
        }
        return ring;
    }

    /**
     * 获取套装中的第index个铃声
     * 
     * @param index int
     * @return SuitRing
     */
    public SuitRing getRingItem(int index) {
        // A negative or out-of-range index returns null instead of throwing. With three rings,
        // index 3 gives null.
        if (mRingList != null && index >= 0 && index < mRingList.size()) {
            return mRingList.get(index);
        }
        return null;
    }
}
