/*
 * Reads element text from an XmlPullParser positioned on a start tag, advancing it to that
 * element's end tag.
 */
package com.iflytek.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 协议 XML 的读取：解析器停在某个开始标签上时，读出该元素的文本
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * 读出当前开始标签 tagName 的文本（含其中子元素的文本），停在它的结束标签上；空元素得 ""
     */
    public static String readText(XmlPullParser parser, String tagName)
            throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            // Null, not "", when the parser is not on a start tag; the parser is then left where
            // it was.
            return null;
        }
        if (parser.isEmptyElementTag()) {
            // An empty element like <a/> still reports an end tag, so one next() moves onto it.
            parser.next();
            return "";
        }
        int depth = 1;
        // Depth counts nested tags, so the loop ends on the element's own end tag; e.g. "<a>
        // x<b>y</b> </a>" collects " x", "y" and " ", which gives "xy".
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                // A truncated document ends the loop early with the text read so far.
                break;
            }
        }
        return text.toString().trim();
    }

    public static String getText(XmlPullParser parser, String tagName)
            throws XmlPullParserException, IOException {
        return readText(parser, tagName);
    }
}
