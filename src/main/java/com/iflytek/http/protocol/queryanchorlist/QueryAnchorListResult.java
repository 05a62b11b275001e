/*
 * Carries a list of anchors parsed from XML, the raw XML text, and the cache support inherited
 * from HasCacheResult. Each AnchorItem is built by its static parse, which walks pull-parser
 * events from the current position to the closing anchor tag. Callers then add items with
 * addAnchor, which always appends, or addAnchorCheck, which rejects duplicate ids. Besides the
 * parsed fields, an item holds UI state that parse leaves unset: bitmaps, display bytes and a
 * selected flag. Its permission is kept both as text and as an int.
 */
package com.iflytek.http.protocol.queryanchorlist;

import android.graphics.Bitmap;

import com.iflytek.http.protocol.HasCacheResult;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 精品库请求返回结果数据
 * 
 */
public class QueryAnchorListResult extends HasCacheResult implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The list is created eagerly and never reassigned here, so size and get calls need no null
     * check.
     */
    public List<QueryAnchorListResult.AnchorItem> mAnchorList = new ArrayList<QueryAnchorListResult.AnchorItem>();
    
    private String mXml;

    public void addAnchor(QueryAnchorListResult.AnchorItem anchor)
    {
        mAnchorList.add(anchor);
    }

    /**
     * Appends only an anchor whose id is non-null and not already in the list, and returns true in
     * that case. A null anchor, a null id or an id equal to an existing item's id gives false and
     * leaves the list unchanged. The duplicate check is a linear scan.
     */
    public boolean addAnchorCheck(QueryAnchorListResult.AnchorItem anchor)
    {
        boolean result = false;
        
        if (anchor != null && anchor.mId != null)
        {
            for (int i = 0; i < mAnchorList.size(); i++)
            {
                QueryAnchorListResult.AnchorItem item = mAnchorList.get(i);
                if (anchor.mId.equals(item.mId))
                {
                    return result;
                }
            }
            
            mAnchorList.add(anchor);
            result = true;
        }
        
        return result;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this result.
     */
    public List<QueryAnchorListResult.AnchorItem> getAnchorList()
    {
        return mAnchorList;
    }

    public int getAnchorListSize()
    {
        return mAnchorList.size();
    }

    public void setXml(String mXml)
    {
        this.mXml = mXml;
    }

    public String getXml()
    {
        return mXml;
    }

    /**
     * 精品人工播报员
     * 
     */
    public static final class AnchorItem implements Serializable {
        private static final long serialVersionUID = 1L;

        // 发音人id
        public String mId;
        // 发音人名称
        public String mName;
        // 性别
        public String mSex;
        // 年龄
        public String mAge;
        // 发音人语言
        public String mLanguage;
        // 主播优势
        public String mSpecialty;
        // 发音人代表图片
        public String mPicUrl;
        // 说话时图片
        public String mSpeakingPicUrl;
        // 主图
        public String mMainPicUrl;
        // 发音人试听地址
        public String mAudioUrl;

        /**
         * mBitmap, mMainBitmap and mDisplayData are not filled by parse and stay null until
         * assigned from outside.
         */
        public Bitmap mBitmap;

        private String mPerm;
        /**
         * Numeric form of mPerm; it stays 0 until setPerm or parse assigns it.
         */
        private int mIntPerm = 0;

        public Bitmap mMainBitmap;

        public byte[] mDisplayData;

        public boolean mIsSelected = false;

        public final Bitmap getMainBitmap() {
            return mMainBitmap;
        }

        public final void setMainBitmap(Bitmap mainBitmap) {
            mMainBitmap = mainBitmap;
        }

        /**
         * A null or whitespace-only permission reads as an empty string, so callers never receive
         * null.
         */
        public final String getPerm() {
            return mPerm == null || mPerm.trim().equals("") ? "" : mPerm;
        }

        /**
         * A null argument is stored as "0", so both fields end up at zero. Text that is not a
         * decimal integer makes Integer.parseInt throw NumberFormatException after mPerm has
         * already been replaced.
         */
        public final void setPerm(String perm) {
            mPerm = perm;

            if (mPerm == null) {
                mPerm = "0";
            }

            mIntPerm = Integer.parseInt(mPerm);
        }

        /**
         * A null or whitespace-only URL is returned as an empty string; any other value is
         * returned untrimmed. getSpeakingPicUrl below follows the same rule.
         */
        public final String getPicUrl() {
            return mPicUrl == null || mPicUrl.trim().equals("") ? "" : mPicUrl;
        }

        public final String getSpeakingPicUrl() {
            return mSpeakingPicUrl == null || mSpeakingPicUrl.trim().equals("") ? "" : mSpeakingPicUrl;
        }

        public final int getIntPerm() {
            return mIntPerm;
        }

        public final void setSelect(boolean selected) {
            mIsSelected = selected;
        }

        public final boolean getSelected() {
            return mIsSelected;
        }

        /**
         * Identity is by id only. The result is false when the argument is null or this item has
         * no id, even if both ids are null.
         */
        public final boolean isTheSame(QueryAnchorListResult.AnchorItem item) {
            if (item != null && mId != null) {
                return mId.equals(item.mId);
            }

            return false;
        }

        /**
         * Consumes events from the parser's current position up to the end tag named anchor, or to
         * the end of the document. It expects to start at or inside an anchor element. Known child
         * tags are read through XmlUtils.readText, tag names match case-insensitively, and unknown
         * tags are ignored.
         */
        public static final QueryAnchorListResult.AnchorItem parse(XmlPullParser parser) throws IOException, XmlPullParserException {
            QueryAnchorListResult.AnchorItem item = new QueryAnchorListResult.AnchorItem();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                // Text and other unnamed events carry no tag name and are stepped over.
                if (name == null) {
                    eventType = parser.next();
                    continue;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase(name)) {
                        item.mId = XmlUtils.readText(parser, name);
                    } else if ("name".equalsIgnoreCase(name)) {
                        item.mName = XmlUtils.readText(parser, name);
                    } else if ("sex".equalsIgnoreCase(name)) {
                        item.mSex = XmlUtils.readText(parser, name);
                    } else if ("age".equalsIgnoreCase(name)) {
                        item.mAge = XmlUtils.readText(parser, name);
                    } else if ("language".equalsIgnoreCase(name)) {
                        item.mLanguage = XmlUtils.readText(parser, name);
                    } else if ("specialty".equalsIgnoreCase(name)) {
                        item.mSpecialty = XmlUtils.readText(parser, name);
                    } else if ("picurl".equalsIgnoreCase(name)) {
                        item.mPicUrl = XmlUtils.readText(parser, name);
                    } else if ("speakpicurl".equalsIgnoreCase(name)) {
                        item.mSpeakingPicUrl = XmlUtils.readText(parser, name);
                    } else if ("mainpicurl".equalsIgnoreCase(name)) {
                        item.mMainPicUrl = XmlUtils.readText(parser, name);
                    } else if ("audiourl".equalsIgnoreCase(name)) {
                        item.mAudioUrl = XmlUtils.readText(parser, name);
                    } else if ("perm".equalsIgnoreCase(name)) {
                        // Stored directly rather than through setPerm; a value that is not a
                        // decimal integer leaves getIntPerm at 0.
                        item.mPerm = XmlUtils.readText(parser, name);
                        try {
                            item.mIntPerm = Integer.parseInt(item.mPerm);
                        } catch (NumberFormatException e) {
                            item.mIntPerm = 0;
                        }
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    // The stop tag is fixed to anchor rather than passed in, so this parser only
                    // fits anchor elements.
                    if ("anchor".equalsIgnoreCase(name)) {
                        break;
                    }
                }

                eventType = parser.next();
            }

            return item;
        }
    }
}
