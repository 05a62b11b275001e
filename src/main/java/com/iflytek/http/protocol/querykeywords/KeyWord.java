/*
 * Reads one keyword entry from an XML pull parser. It takes the text of the keyid and key
 * elements, matched case-insensitively, until it reaches the end tag named endTag or the end of
 * the document.
 */
package com.iflytek.http.protocol.querykeywords;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyWord implements Serializable{
    private static final long serialVersionUID = 1L;
    public String mKeyId;
    public String mKeyWord;

    /**
     * Starts at the parser's current event, so the caller must position the parser first. The loop
     * stops on the endTag end tag without moving past it. Elements missing from the entry leave
     * their fields null.
     */
    public static final KeyWord parse(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        KeyWord k = new KeyWord();
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();

            if (name != null) {
                if (event == XmlPullParser.START_TAG) {

                    if ("keyid".equalsIgnoreCase(name)) {
                        k.mKeyId = XmlUtils.readText(parser, name);
                    } else if ("key".equalsIgnoreCase(name)) {
                        k.mKeyWord = XmlUtils.readText(parser, name);
                    }

                } else if (event == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(name)) {
                        break;
                    }
                }
            }

            event = parser.next();
        }

        return k;
    }
}
