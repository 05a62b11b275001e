/*
 * Holds a label's id, title and count as strings, parsed from XML, with helpers that render the
 * label as "title(count)" and change the count as a number.
 */
package com.iflytek.http.protocol.querydymlist;

import java.io.IOException;
import java.io.Serializable;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 标签
 * 
 */
public class RingLabel implements Serializable {

    private static final long serialVersionUID = -2917042122403460476L;
    public String mId;
    public String mTitle;
    public String mCount;

    public RingLabel() {

    }

    /**
     * Copies the three fields; other must be non-null.
     */
    public RingLabel(RingLabel other) {
        this.mId = other.mId;
        this.mTitle = other.mTitle;
        this.mCount = other.mCount;
    }

    public RingLabel(String id, String title, String count) {
        this.mId = id;
        this.mTitle = title;
        this.mCount = count;
    }

    /**
     * Builds the title followed by the display form of the count in parentheses, where
     * FriendsDymInfo.getDisPlayCount turns the stored count into that display form.
     */
    public CharSequence formatText() {
        StringBuilder ret = new StringBuilder();
        ret.append(mTitle).append("(")
                .append(FriendsDymInfo.getDisPlayCount(mCount)).append(")");
        return ret.toString();

    }

    /**
     * A null or non-integer count counts as 0 before the addition, so "12" plus 3 becomes "15" and
     * null plus 1 becomes "1"; a negative argument lowers the count.
     */
    public void increse(int count) {
        int num = 0;
        try {
            num = Integer.parseInt(mCount);
        } catch (Exception e) {
        }
        mCount = String.valueOf(num + count);
    }

    @SuppressWarnings("unused")
    public static final RingLabel parse(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        // Starts at the current event, reads the id, title and count tags ignoring case, and stops
        // at the end tag named by endTag or at the end of the document.
        RingLabel label = new RingLabel();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    if ("id".equalsIgnoreCase(text)) {
                        label.mId = XmlUtils.readText(parser, text);
                    } else if ("title".equalsIgnoreCase(text)) {
                        label.mTitle = XmlUtils.readText(parser, text);
                    } else if ("count".equalsIgnoreCase(text)) {
                        label.mCount = XmlUtils.readText(parser, text);
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return label;
    }
}
