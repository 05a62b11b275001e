/*
 * Models a background-music category and its background audio entries, both built from XML by
 * nested pull parsers. Category.parse reads the category's own fields. On each bgaudio start tag
 * it hands the parser to BgAudio.parse, which consumes events up to that entry's end tag and
 * returns, and the outer loop then advances past it. Both loops stop at the end tag whose name
 * matches the tag they are given, so correct parsing depends on the caller naming the enclosing
 * element.
 */
package com.iflytek.http.protocol.querybackgroundmusics;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 背景音乐分类
 * 
 */
public class Category implements Serializable
{
    private static final long serialVersionUID = -4865715533872755805L;
    
    /**
     * The deprecated id and title fields are still filled whenever id and title tags appear,
     * alongside the type fields.
     */
    @Deprecated
    public String mId;
    @Deprecated
    public String mTitle;
    
    public String mTypeId;
    public String mTypeName;
    
    public List<Category.BgAudio> mBgMusicList = new ArrayList<Category.BgAudio>();
    
    /**
     * Begins at the current event and matches parentXmlTag, which must be non-null,
     * case-insensitively against end tags. Unknown tags are ignored, and a category without
     * bgaudio entries keeps an empty list.
     */
    public static final Category parse(XmlPullParser parser, String parentXmlTag) throws IOException, XmlPullParserException
    {
        Category category = new Category();
        
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String name = parser.getName();
            if (name == null)
            {
                eventType = parser.next();
                continue;
            }
            
            if (eventType == XmlPullParser.START_TAG)
            {
                if ("id".equalsIgnoreCase(name))
                {
                    category.mId = XmlUtils.readText(parser, name);
                }
                else if ("title".equalsIgnoreCase(name))
                {
                    category.mTitle = XmlUtils.readText(parser, name);
                }
                else if ("typeid".equalsIgnoreCase(name))
                {
                    category.mTypeId = XmlUtils.readText(parser, name);
                }
                else if ("typename".equalsIgnoreCase(name))
                {
                    category.mTypeName = XmlUtils.readText(parser, name);
                }
                else if ("bgaudio".equalsIgnoreCase(name))
                {
                    // The tag name is passed as the stop tag, so the nested parser returns on this
                    // entry's end tag and the parser.next() below resumes after it. Entries are
                    // appended in document order.
                    category.mBgMusicList.add(Category.BgAudio.parse(parser, name));
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                if (parentXmlTag.equalsIgnoreCase(name))
                {
                    break;
                }
            }
            
            eventType = parser.next();
        }
        
        return category;
    }

    /**
     * A null list also counts as empty, since the public field can be reassigned.
     */
    public boolean isEmpty()
    {
        return mBgMusicList == null || mBgMusicList.isEmpty();
    }

    /**
     * 配音时背景音名称和url
     * 
     * 
     */
    public static class BgAudio implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String mName;

        public String mAudioUrl;

        /**
         * Filled from the audiourl2 tag. Tags are compared as whole names, so audiourl does not
         * set it.
         */
        public String mAudioUrl2;

        /**
         * 该背景音频是否需要重采样
         */
        public boolean mNeedResample = false;

        /**
         * Walks the events the same way as Category.parse, reading name, audiourl and audiourl2
         * until the end tag named parentXmlTag. mNeedResample is never set here and keeps its
         * default of false.
         */
        public static final Category.BgAudio parse(XmlPullParser parser, String parentXmlTag) throws IOException, XmlPullParserException
        {
            Category.BgAudio item = new Category.BgAudio();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String name = parser.getName();
                if (name == null)
                {
                    eventType = parser.next();
                    continue;
                }

                if (eventType == XmlPullParser.START_TAG)
                {
                    if ("name".equalsIgnoreCase(name))
                    {
                        item.mName = XmlUtils.readText(parser, name);
                    }
                    else if ("audiourl".equalsIgnoreCase(name))
                    {
                        item.mAudioUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("audiourl2".equalsIgnoreCase(name))
                    {
                        item.mAudioUrl2 = XmlUtils.readText(parser, name);
                    }
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    if (parentXmlTag.equalsIgnoreCase(name))
                    {
                        break;
                    }
                }

                eventType = parser.next();
            }

            return item;
        }
    }
}
