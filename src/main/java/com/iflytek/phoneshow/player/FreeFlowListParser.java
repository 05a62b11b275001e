/*
 * Reads and writes a list of free-flow entries as XML. Entries can be loaded from an app XML
 * resource or from a private file, and both paths end in parse(XmlPullParser), which delegates
 * each entry's fields to FreeFlowItem.parse. save turns the list back into XML and writes it to a
 * private file that loadFromCache can read. The load methods print errors and return null instead
 * of throwing.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import com.iflytek.utility.StreamUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class FreeFlowListParser {
	
	/**
	 * 从res下面的xml文件中加载免流地址列表
	 */
	public static List<FreeFlowItem> loadFromRes(Context mContext, int resourceId) {
		// Stays null if the resource is missing or the XML is malformed, so callers must handle
		// null as well as an empty list.
		List<FreeFlowItem> plist = null;
		try {
			XmlPullParser parser = mContext.getResources().getXml(resourceId);
			plist = parse(parser);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return plist;
	}
	
	/**
	 * 从cache中加载免流地址列表
	 */
	public static List<FreeFlowItem> loadFromCache(Context mContext, String fileName) {
		List<FreeFlowItem> plist = null;
		FileInputStream fis = null;
		try {
			// Opens a file in the app's private files directory, where save writes with
			// openFileOutput.
			fis = mContext.openFileInput(fileName);
			plist = parse(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether parsing succeeded or threw, so the stream is released on both paths.
			StreamUtils.closeQuietly(fis);
		}
		return plist;
	}
	
	public static List<FreeFlowItem> parse(InputStream in) throws IOException, XmlPullParserException {
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		final XmlPullParser parser = factory.newPullParser();

		parser.setInput(new InputStreamReader(in));
		return parse(parser);
	}
	
	public static List<FreeFlowItem> parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		final List<FreeFlowItem> plist = new ArrayList<FreeFlowItem>();
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			final String tagName = parser.getName();
			// Events with no usable name, such as text or the document start, are skipped before
			// the event type is checked.
			if (tagName == null || tagName.trim().length() <= 0) {
				event = parser.next();
				continue;
			}
			switch (event) {
				case XmlPullParser.START_TAG: {
					// Only freeflow start tags create items, matched case-insensitively, so the
					// freeflowlist wrapper and any other tags are passed over.
					if ("freeflow".equalsIgnoreCase(tagName)) {
						plist.add(FreeFlowItem.parse(parser, tagName));
					}
				}
				break;
			}

			event = parser.next();
		}

		return plist;
	}
	
	public static void save(List<FreeFlowItem> plist, Context mContext, String fileName) throws IOException {
		// A null list gives a null string, so nothing is written and any existing file is left as
		// it was.
		final String res = modulesToString(plist);
		if (res != null) {
			// MODE_PRIVATE replaces the file's previous contents instead of appending.
			final OutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			final OutputStreamWriter outwriter = new OutputStreamWriter(out);
			outwriter.write(res);
			outwriter.close();
			out.close();
		}
	}
	
	private static String modulesToString(List<FreeFlowItem> plist) throws IOException {
		if (plist != null) {
			final XmlSerializer xmls = Xml.newSerializer();
			final StringWriter sw = new StringWriter();
			xmls.setOutput(sw);
			xmls.startDocument("utf-8", true);
			xmls.startTag("", "freeflowlist");
			for (int i = 0; i < plist.size(); i++) {
				final FreeFlowItem item = plist.get(i);
				xmls.startTag("", "freeflow");
				// Null fields are left out, so an item with only a flow type and a host URL gets
				// two child elements.
				writeNode(xmls, item.mFlowType, "flowtype");
				writeNode(xmls, item.mHostUrl, "hosturl");
				writeNode(xmls, item.mOldHostUrl, "oldhost");
				writeNode(xmls, item.mNewHostUrl, "newhost");
				xmls.endTag("", "freeflow");
			}
			xmls.endTag("", "freeflowlist");
			xmls.endDocument();
			
			return sw.toString();
		}
		return null;
	}
	
	/**
	 * Returns whether the element was written, which the callers here ignore.
	 */
	private static boolean writeNode(XmlSerializer xmls, String value, String node) throws IOException {
		if (value != null) {
			xmls.startTag("", node);
			xmls.text(value);
			xmls.endTag("", node);
			return true;
		}
		return false;
	}

}
