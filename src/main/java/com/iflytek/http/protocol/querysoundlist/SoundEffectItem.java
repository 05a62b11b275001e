/*
 * One sound effect entry parsed from XML: id, name, two audio URLs, picture URL and a total, plus
 * an in-memory Bitmap. The parse loop works like the category parser, and custom serialization
 * writes every field but puts null in place of the bitmap.
 */
package com.iflytek.http.protocol.querysoundlist;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundEffectItem implements Serializable {
    public String mId;
    public String mName;
    public String mAudioUrl;
    public String mAudioUrl2;
    public String mPicUrl;
	/**
	 * Held in memory only; writeObject always writes null in its place.
	 */
	public Bitmap mBitmap;
    public int mTotal;

    /**
     * Begins at the parser's current event; each matching start tag, compared case-insensitively,
     * fills one field, and total goes through Integer.parseInt, so non-numeric text throws
     * NumberFormatException. audiourl and audiourl2 are compared as whole names, so one tag never
     * fills the other field.
     */
    public static final SoundEffectItem parse(XmlPullParser parser,
                                              String itemName) throws IOException, XmlPullParserException {
        SoundEffectItem item = new SoundEffectItem();

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();

            if (nodeName != null) {
                if (type == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase(nodeName)) {
                        item.mId = com.iflytek.xml.XmlUtils.readText(parser, nodeName);
                    } else if ("name".equalsIgnoreCase(nodeName)) {
                        item.mName = com.iflytek.xml.XmlUtils.readText(parser,
                                nodeName);
                    } else if ("audiourl".equalsIgnoreCase(nodeName)) {
                        item.mAudioUrl = com.iflytek.xml.XmlUtils.readText(parser,
                                nodeName);
                    }else if ("picurl".equalsIgnoreCase(nodeName)) {
                        item.mPicUrl = com.iflytek.xml.XmlUtils.readText(parser,
                                nodeName);
                    } else if ("total".equalsIgnoreCase(nodeName)) {
                        item.mTotal = Integer.parseInt(com.iflytek.xml.XmlUtils
                                .readText(parser, nodeName));
                    }else if ("audiourl2".equalsIgnoreCase(nodeName)) {
                        item.mAudioUrl2 = com.iflytek.xml.XmlUtils
                                .readText(parser, nodeName);
                    }
                } else {
                    // Stops at the END_TAG named itemName; if END_DOCUMENT comes first, the loop
                    // ends and the partly filled item is returned.
                    if (type == XmlPullParser.END_TAG
                            && itemName.equalsIgnoreCase(nodeName)) {
                        return item;
                    }
                }
            }

            type = parser.next();
        }
        return item;
    }

    /**
     * Writes fields by name through PutField so mBitmap can be replaced with null; each name must
     * match a declared field, or put throws IllegalArgumentException. Default reading then
     * restores the item with mBitmap null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("mId", mId);
        fields.put("mName", mName);
        fields.put("mAudioUrl", mAudioUrl);
        fields.put("mAudioUrl2", mAudioUrl2);
        fields.put("mPicUrl", mPicUrl);
        fields.put("mBitmap", null);
        fields.put("mTotal", mTotal);
        out.writeFields();
    }
}
