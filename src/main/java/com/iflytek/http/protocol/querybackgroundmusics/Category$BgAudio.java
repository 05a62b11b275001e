package com.iflytek.http.protocol.querybackgroundmusics;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 配音时背景音名称和url
 * 
 * 
 */
public class Category$BgAudio implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public String mName;
    
    public String mAudioUrl;
    
    public String mAudioUrl2;
    
    /**
     * 该背景音频是否需要重采样
     */
    public boolean mNeedResample = false;
    
    /**
     * Reads name and both audio URLs until the end tag named parentXmlTag, matched
     * case-insensitively.
     */
    public static final Category$BgAudio parse(XmlPullParser parser, String parentXmlTag) throws IOException, XmlPullParserException
    {
        Category$BgAudio item = new Category$BgAudio();
        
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
