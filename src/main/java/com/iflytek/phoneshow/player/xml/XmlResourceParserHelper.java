package com.iflytek.phoneshow.player.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xmlPull的解析工具
 */
public class XmlResourceParserHelper {

    /***
     * xml解析公共方法
     * 
     * @param parser
     * @param tag
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static String getTagValue(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        String result = null;
        // This advances one event before checking, so the parser must sit just before the wanted
        // start tag.
        parser.next();
        // getName() returns null on text events, so such events are treated as not matching.
        if (parser.getName() != null && parser.getName().equals(tag)) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                parser.next();
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // This moves onto the end tag, so the next call starts from there. Empty
                    // elements return null.
                    parser.next();
                    result = text;
                }
            }
        }
        return result;
    }

    /**
     * 查找所有的xml 值属性的公共方法
     * 
     * @param parser xml解析
     * @param tagname 标签名称
     * @return 返回 值
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static String getTextValue(XmlPullParser parser, String tagname) throws IOException,
            XmlPullParserException {
        String result = null;
        // This skips events until the first text node or the closing tag of tagname. It also
        // stops at END_DOCUMENT, so a missing tag returns null at the end of input.
        while (true) {
            if (parser.getEventType() != XmlPullParser.TEXT
                    && parser.getEventType() != XmlPullParser.END_DOCUMENT
                    && !(parser.getName() != null && parser.getName().equals(tagname)
                    && parser.getEventType() == XmlPullParser.END_TAG)) {
                parser.next();
            } else {
                break;
            }
        }
        // Reaching the end tag first means the element had no text, and null is returned.
        if (parser.getEventType() == XmlPullParser.TEXT) {
            result = parser.getText();
        }
        return result;
    }
}
