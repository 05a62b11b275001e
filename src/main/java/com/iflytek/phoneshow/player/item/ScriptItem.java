/*
 * A serializable script entry whose type is 1 for text, 2 for recording and 3 for audio effect,
 * with id, audio and picture URLs, name, text and anchor name. It also holds an in-memory Bitmap
 * for the entry's picture. parse fills an entry from XML pull events through the setters.
 * hasEffect and hasAnchor decide from the type and the text fields which extras an entry shows.
 */
package com.iflytek.phoneshow.player.item;

import android.graphics.Bitmap;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptItem implements Serializable {
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_RECORD = 2;
	public static final int TYPE_AUDIO = 3;

	private String mItemId;

	/**
	 * 类型，1:文字 2:语音 3:音效
	 */
	private int mItemType;

	private String mItemAudioUrl;

	private String mItemPicUrl;

	private String mItemName;

	/**
	 * 段子文字
	 */
	private String mItemText;
	
	/**
	 * 主播名片
	 */
	private String mAnchorName;

	/**
	 * 段子图片
	 */
	private Bitmap mItemBitmap;

	public ScriptItem() {
	}

	/**
	 * Every field except the bitmap is copied, so the copy starts with a null bitmap; info must
	 * not be null.
	 */
	public ScriptItem(ScriptItem info) {
		mItemType = info.mItemType;
		mItemId = info.mItemId;
		mItemAudioUrl = info.mItemAudioUrl;
		mItemPicUrl = info.mItemPicUrl;
		mItemName = info.mItemName;
		mItemText = info.mItemText;
		mAnchorName = info.mAnchorName;
	}
	
	public boolean hasEffect() {
		// True only for type 3 with a non-empty name; a name of " " counts as present here because
		// it is not trimmed.
		return (TYPE_AUDIO == mItemType  && mItemName != null && !"".equals(mItemName));
	}
	
	public boolean hasAnchor(){
		// Audio entries never report an anchor, and an anchor name made only of spaces counts as
		// missing: type 1 with "  " gives false.
		return TYPE_AUDIO != mItemType && null != mAnchorName && !"".equals(mAnchorName.trim());
	}

	public Bitmap getItemBitmap() {
		return mItemBitmap;
	}

	public void setItemBitmap(Bitmap mItemBitmap) {
		this.mItemBitmap = mItemBitmap;
	}

	public void setItemType(int type) {
		mItemType = type;
	}

	public void setItemType(String type) {
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, such as "a"
		// or " 1".
		mItemType = Integer.parseInt(type);
	}

	public int getItemType() {
		return mItemType;
	}

	public void setItemId(String id) {
		mItemId = id;
	}

	public String getItemId() {
		return mItemId;
	}

	public void setItemAudioUrl(String audioUrl) {
		mItemAudioUrl = audioUrl;
	}

	public String getItemAudioUrl() {
		return mItemAudioUrl;
	}

	public void setItemPicUrl(String picUrl) {
		mItemPicUrl = picUrl;
	}

	public String getItemPicUrl() {
		return mItemPicUrl;
	}

	public void setItemName(String name) {
		mItemName = name;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemText(String text) {
		mItemText = text;
	}

	public String getItemText() {
		return mItemText;
	}

	public String getAnchorName() {
		return mAnchorName;
	}

	public void setAnchorName(String anchorName) {
		this.mAnchorName = anchorName;
	}

	/**
	 * Walks the events from the current position until the closing tag named currentTag, matched
	 * without case, filling fields by child tag name. The itemtype text goes through
	 * setItemType(String), so a non-numeric value there ends parsing with NumberFormatException.
	 */
	public static ScriptItem parse(XmlPullParser parser, String currentTag)
			throws IOException, XmlPullParserException {
		ScriptItem info = new ScriptItem();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			// Text events have no name and are skipped here.
			if (name != null) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("itemid".equalsIgnoreCase(name)) {
						info.setItemId(XmlResourceParserHelper.getTextValue(
								parser, name));
					} else if ("itemaudiourl".equalsIgnoreCase(name)) {
						info.setItemAudioUrl(XmlResourceParserHelper
								.getTextValue(parser, name));
					} else if ("itempicurl".equalsIgnoreCase(name)) {
						info.setItemPicUrl(XmlResourceParserHelper
								.getTextValue(parser, name));
					} else if ("itemtype".equalsIgnoreCase(name)) {
						info.setItemType(XmlResourceParserHelper.getTextValue(
								parser, name));
					} else if ("itemname".equalsIgnoreCase(name)) {
						info.setItemName(XmlResourceParserHelper.getTextValue(
								parser, name));
					} else if ("itemtext".equalsIgnoreCase(name)) {
						info.setItemText(XmlResourceParserHelper.getTextValue(
								parser, name));
					}else if("anchorname".equalsIgnoreCase(name)){
						info.setAnchorName(XmlResourceParserHelper.getTextValue(
								parser, name));
					}
					break;
				case XmlPullParser.END_TAG:
					if (currentTag.equalsIgnoreCase(name)) {
						return info;
					}
				}
			}
			eventType = parser.next();
		}
		// Reached only when the document ends before the closing tag, returning whatever fields
		// were read.
		return info;
	}
}
