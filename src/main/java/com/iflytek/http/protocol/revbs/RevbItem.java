/*
 * Describes one selectable item with an id, a name, a description, two image references and a
 * sample audio reference. It is built either from a fastjson object or from an XML resource. The
 * XML parser creates an item at each item tag and fills the latest one from the child tags that
 * follow.
 */
package com.iflytek.http.protocol.revbs;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.NumberUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RevbItem implements Serializable
{
	private static final long serialVersionUID = 8360219027313109685L;
	public int id;
	public String name;
	public String desc;
	public String bimg;
	public String simg;
	public String sampleaudio;

	public RevbItem()
	{
	}

	/**
	 * Only the keys present are copied. id is read as a string and converted with
	 * NumberUtils.parseInt, passing 0 as the default.
	 */
	public RevbItem(JSONObject object)
	{
		if (object.containsKey("id")) {
			this.id = NumberUtils.parseInt(object.getString("id"), 0);
		}

		if (object.containsKey("name")) {
			this.name = object.getString("name");
		}

		if (object.containsKey("desc")) {
			this.desc = object.getString("desc");
		}

		if (object.containsKey("bimg")) {
			this.bimg = object.getString("bimg");
		}

		if (object.containsKey("simg")) {
			this.simg = object.getString("simg");
		}

		if (object.containsKey("sampleaudio")) {
			this.sampleaudio = object.getString("sampleaudio");
		}
	}
	
	/* 是否被选中 */
	public boolean mSelect = false;
	/**
	 * picname is filled only by the XML parser; the JSON constructor never sets it.
	 */
	public String picname;

	/**
	 * Reads an XML resource of the app through its Resources, and hands the parser's IO and XML
	 * errors on to the caller.
	 */
	public static List<RevbItem> parse(int resId, Context context)
			throws IOException, XmlPullParserException
	{
		List<RevbItem> mlist = new ArrayList<RevbItem>();

		RevbItem item = null;
		XmlPullParser parser = context.getResources().getXml(resId);

		// xml解析
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
				.next()) {
			// getName is read for every event; for text events it returns null, and the switch
			// ignores those events.
			String name = parser.getName();
			switch (event) {
				case XmlPullParser.START_TAG:
					// Each item tag starts a new RevbItem that goes into the list at once, so
					// later child tags write into the newest item.
					if ("item".equalsIgnoreCase(name)) {
						item = new RevbItem();
						mlist.add(item);
					} else if ("name".equalsIgnoreCase(name)) {
						// XmlUtils.readText reads the text of the named tag. Field tags must come
						// inside an item, because item is null before the first item tag.
						item.name = XmlUtils.readText(parser, name);
					} else if ("id".equalsIgnoreCase(name)) {
						item.id = NumberUtils.parseInt(
								XmlUtils.readText(parser, name), 0);
					} else if ("picname".equalsIgnoreCase(name)) {
						item.picname = XmlUtils.readText(parser, name);
					}else if ("desc".equalsIgnoreCase(name)) {
						item.desc = XmlUtils.readText(parser, name);
					}else if ("bimg".equalsIgnoreCase(name)) {
						item.bimg = XmlUtils.readText(parser, name);
					}else if ("simg".equalsIgnoreCase(name)) {
						item.simg = XmlUtils.readText(parser, name);
					}else if ("sampleaudio".equalsIgnoreCase(name)) {
						item.sampleaudio = XmlUtils.readText(parser, name);
					}
					break;

				case XmlPullParser.END_TAG:
					// Closing the list tag ends parsing; tags after it are never read.
					if ("list".equalsIgnoreCase(name)) {
						return mlist;
					}
					break;
				default:
					// ignore.
			}
		}

		// Reached when the document ends without a closing list tag; the items seen so far are
		// returned.
		return mlist;
	}
}
