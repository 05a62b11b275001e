/*
 * Describes one splash image parsed from XML. parse fills the id, picture URL, link URL and start
 * and end time strings. The other methods judge those times and map the picture URL to a local
 * file under the splash image directory. isValid and toFileItem both go through getFilePath, so
 * the download target and the existence check name the same file.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.FileItem;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.FileNameUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashImageItem implements Serializable {

	private static final long serialVersionUID = -5595330877288124272L;

	/**
	 * Both time checks pass mStartTime and mEndTime with this pattern, and any failure to read
	 * them is caught by their catch blocks.
	 */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public String mId;

	public String mUrl;

	public String mLinkUrl;

	public String mStartTime;

	public String mEndTime;

	/**
	 * 是否过期
	 */
	public boolean isTimeout() {
		try {
			return TimeUtils.isExpired(mEndTime, TIME_FORMAT);
		} catch (Exception e) {
			// Any failure, such as a missing or malformed end time, counts as expired.
			return true;
		}
	}

	/**
	 * 是否正处在启动图有效时间内
	 */
	public boolean isInTime() {
		try {
			return TimeUtils.isInTimeRange(mStartTime, mEndTime, TIME_FORMAT);
		} catch (Exception e) {
			// Any failure counts as outside the range, so a bad start or end time keeps the image
			// from showing.
			return false;
		}
	}

	public FileItem toFileItem() {
		return new FileItem(mUrl, getFilePath());
	}

	public boolean isValid() {
		String filePath = getFilePath();
		if (filePath == null) {
			return false;
		}

		File file = new File(filePath);
		return file.exists();
	}

	public static SplashImageItem parse(XmlPullParser xmlParser,
			String endTagName) throws IOException, XmlPullParserException {
		SplashImageItem item = new SplashImageItem();
		int eventType = xmlParser.getEventType();

		String name = null;
		// Reads events until the closing tag named endTagName (compared case-insensitively) or the
		// document end. Tags it does not recognise are passed over, and a tag that never appears
		// leaves its field null.
		while ((eventType != XmlPullParser.END_DOCUMENT)) {
			name = xmlParser.getName();
			if (name != null) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("id".equalsIgnoreCase(name)) {
						item.mId = XmlUtils.readText(xmlParser, name);
					} else if ("picurl".equalsIgnoreCase(name)) {
						item.mUrl = XmlUtils.readText(xmlParser, name);
					} else if ("linkurl".equalsIgnoreCase(name)) {
						item.mLinkUrl = XmlUtils.readText(xmlParser, name);
					} else if ("start".equalsIgnoreCase(name)) {
						item.mStartTime = XmlUtils.readText(xmlParser, name);
					} else if ("end".equalsIgnoreCase(name)) {
						item.mEndTime = XmlUtils.readText(xmlParser, name);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (endTagName.equalsIgnoreCase(name)) {
						break;
					}
				}
			}

			eventType = xmlParser.next();
		}

		return item;
	}

	public String getFilePath() {
		StoragePathHelper.getInstance();
		String dir = StoragePathHelper.getSplashImageDir();
		StoragePathHelper.ensureDirExists(dir);

		// The file name here depends only on mUrl, so two items with the same picture URL resolve
		// to one local file.
		return dir + FileNameUtils.toFileName(mUrl);
	}
}
