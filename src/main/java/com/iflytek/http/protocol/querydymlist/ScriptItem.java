/*
 * Models one script clip of a feed entry: its numeric type, id, audio and picture URLs, name,
 * text, anchor name and an in-memory bitmap. Fields are filled by parse from XML or through the
 * setters, and the type constants drive hasEffect and hasAnchor. Custom serialization writes the
 * bitmap as null, so a deserialized or copied item has no bitmap until setItemBitmap is called.
 */
package com.iflytek.http.protocol.querydymlist;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 剧本文件子项
 * 
 * 
 */
public class ScriptItem implements Serializable {

    /**
     * These are compared against mItemType; a parsed item with no itemtype tag keeps 0, which
     * matches none of them.
     */
    public static final int TYPE_TEXT = 1;

    public static final int TYPE_RECORD = 2;

    public static final int TYPE_AUDIO = 3;

    private int mItemType;
    private String mItemId;
    private String mItemAudioUrl;
    private String mItemPicUrl;
    private String mItemName;
    private String mItemText;
    private String mAnchorName;
    private Bitmap mItemBitmap;

    public ScriptItem() {
    }

    /**
     * Copies the type and all text fields but not the bitmap, which stays null in the copy.
     */
    public ScriptItem(ScriptItem that) {
        this.mItemType = that.mItemType;
        this.mItemId = that.mItemId;
        this.mItemAudioUrl = that.mItemAudioUrl;
        this.mItemPicUrl = that.mItemPicUrl;
        this.mItemName = that.mItemName;
        this.mItemText = that.mItemText;
        this.mAnchorName = that.mAnchorName;
    }

    /**
     * True only for audio items with a non-empty name; unlike hasAnchor, this check does not trim,
     * so a name made only of spaces still counts.
     */
    public boolean hasEffect() {
        return TYPE_AUDIO == mItemType && mItemName != null
                && !"".equals(mItemName);
    }

    /**
     * True for any non-audio type, including the default 0, when the anchor name is not blank
     * after trimming.
     */
    public boolean hasAnchor() {
        return TYPE_AUDIO != mItemType && mAnchorName != null
                && !"".equals(mAnchorName.trim());
    }

    /**
     * Writes every field except the bitmap, which is written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("mItemType", mItemType);
        fields.put("mItemId", mItemId);
        fields.put("mItemAudioUrl", mItemAudioUrl);
        fields.put("mItemPicUrl", mItemPicUrl);
        fields.put("mItemName", mItemName);
        fields.put("mItemText", mItemText);
        fields.put("mAnchorName", mAnchorName);
        fields.put("mItemBitmap", null);
        out.writeFields();
    }

    public Bitmap getItemBitmap() {
        return mItemBitmap;
    }

    public void setItemBitmap(Bitmap itemBitmap) {
        this.mItemBitmap = itemBitmap;
    }

    public void setItemType(int type) {
        this.mItemType = type;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and parse lets
     * that exception reach its caller.
     */
    public void setItemType(String type) {
        this.mItemType = Integer.parseInt(type);
    }

    public int getItemType() {
        return this.mItemType;
    }

    public void setItemId(String id) {
        this.mItemId = id;
    }

    public String getItemId() {
        return this.mItemId;
    }

    public void setItemAudioUrl(String url) {
        this.mItemAudioUrl = url;
    }

    public String getItemAudioUrl() {
        return this.mItemAudioUrl;
    }

    public void setItemPicUrl(String pic) {
        this.mItemPicUrl = pic;
    }

    public String getItemPicUrl() {
        return this.mItemPicUrl;
    }

    public void setItemName(String name) {
        this.mItemName = name;
    }

    public String getItemName() {
        return this.mItemName;
    }

    public void setItemText(String text) {
        this.mItemText = text;
    }

    public String getItemText() {
        return this.mItemText;
    }

    public String getAnchorName() {
        return mAnchorName;
    }

    public void setAnchorName(String anchorName) {
        this.mAnchorName = anchorName;
    }

    public static ScriptItem parse(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        ScriptItem item = new ScriptItem();
        // Starts at the current event and reads each known child tag, ignoring case; it returns
        // when the end tag named by endTag closes or the document ends, and any absent tags leave
        // their fields null or 0.
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    if ("itemid".equalsIgnoreCase(text)) {
                        item.setItemId(XmlUtils.readText(parser, text));
                    } else if ("itemaudiourl".equalsIgnoreCase(text)) {
                        item.setItemAudioUrl(XmlUtils.readText(parser, text));
                    } else if ("itempicurl".equalsIgnoreCase(text)) {
                        item.setItemPicUrl(XmlUtils.readText(parser, text));
                    } else if ("itemtype".equalsIgnoreCase(text)) {
                        item.setItemType(XmlUtils.readText(parser, text));
                    } else if ("itemname".equalsIgnoreCase(text)) {
                        item.setItemName(XmlUtils.readText(parser, text));
                    } else if ("itemtext".equalsIgnoreCase(text)) {
                        item.setItemText(XmlUtils.readText(parser, text));
                    } else if ("anchorname".equalsIgnoreCase(text)) {
                        item.setAnchorName(XmlUtils.readText(parser, text));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return item;
    }
}
