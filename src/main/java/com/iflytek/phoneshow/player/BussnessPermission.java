/*
 * Encodes business permissions as an int bit mask and keeps four per-feature permission values
 * that round-trip through XML. Static helpers build and test the mask, where any negative value
 * means no permission. Instance values start at -1, writeXML stores them under four tags, and
 * parsePermission reads the same tags back.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BussnessPermission implements Serializable {

	// bit 1: caller, bit 2: ringtone, bit 4: DIY ring; -1 means no permission
	public static final int buildPermission(String ringTonePermission, String diyRingPermission) {
		// A "-1" in either input gives -1 regardless of the other. Otherwise ("1","1") sets 2 and
		// 4, then 1, giving 7; ("1","0") gives 3; and ("0","0") stays 0 with no caller bit.
		if ("-1".equals(ringTonePermission) || "-1".equals(diyRingPermission)) {
			return -1;
		}
		int result = 0;
		if ("1".equals(ringTonePermission)) {
			result |= 2;
		}

		if ("1".equalsIgnoreCase(diyRingPermission)) {
			result |= 4;
		}
		if (0 != result) {
			result |= 1;
		}
		return result;
	}

	public static final boolean permissionIsInvalid(int permission) {
		return !permissionIsValid(permission);
	}

	public static final boolean permissionIsValid(int permission) {
		return permission >= 0;
	}

	public static final boolean checkRingtonePermission(int permission) {
		return (permissionIsValid(permission) && (0 != (permission & 2)));
	}

	public static final boolean checkCallerPermission(int permission) {
		return (permissionIsValid(permission) && (0 != (permission & 1)));
	}

	public static final boolean checkDiyRingPermission(int permission) {
		return (permissionIsValid(permission) && (0 != (permission & 4)));
	}

	/**
	 * Masks to the low three bits and accepts 6 or 7, which means the ringtone and DIY bits must
	 * both be set while the caller bit is ignored. For example, 6 and 7 pass but 3 fails.
	 */
	public static final boolean checkBothPermission(int permission) {
		if (!permissionIsValid(permission)) {
			return false;
		}
		permission &= 7;
		return (permission == 7 || permission == 6);
	}

	/**
	 * Reverts only the save and download values to -1; the color-ring and post values keep
	 * whatever they hold.
	 */
	public void reset() {
		mSaveDiyRing = -1;
		mDownloadRingring = -1;
	}

	public void setSaveRingPermission(int saveRingPermission) {
		mSaveDiyRing = saveRingPermission;
	}

	public int getSaveRingPermission() {
		return mSaveDiyRing;
	}

	public void setDownloadRingingPermission(int downloadRingringPermission) {
		mDownloadRingring = downloadRingringPermission;
	}

	public int getDownloadRingingPermission() {
		return mDownloadRingring;
	}

	public void setSetColorRingPermission(int permission) {
		mSetColorRing = permission;
	}

	public int getSetColorRingPermission() {
		return mSetColorRing;
	}

	public void setPostPermission(int postPermission) {
		mPost = postPermission;
	}

	public int getPostPermission() {
		return mPost;
	}

	/**
	 * Writes four nodes in a fixed order as decimal strings, so an unset value is stored as "-1".
	 */
	public void writeXML(XmlSerializer xmlSerializer) throws IOException {
		ConfigInfoParser.writeNode(xmlSerializer, String.valueOf(mSaveDiyRing), "saveringtone");
		ConfigInfoParser.writeNode(xmlSerializer, String.valueOf(mDownloadRingring), "downloadringing");
		ConfigInfoParser.writeNode(xmlSerializer, String.valueOf(mPost), "releasescript");
		ConfigInfoParser.writeNode(xmlSerializer, String.valueOf(mSetColorRing), "setcolorring");
	}

	/**
	 * Starts at the parser's current event and stops at END_DOCUMENT (1) or at the END_TAG (3) of
	 * "permission", matching tag names case-insensitively. Unknown tags are skipped, and missing
	 * tags leave their value at -1. Non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static BussnessPermission parsePermission(XmlPullParser parser) throws IOException, XmlPullParserException {
		BussnessPermission permission = new BussnessPermission();
		int eventType = parser.getEventType();
		while (eventType != 1) {
			String tag = parser.getName();
			if (tag != null)
				if (eventType == 2) {
					if ("saveringtone".equalsIgnoreCase(tag)) {
						permission.setSaveRingPermission(Integer.parseInt(XmlResourceParserHelper.getTextValue(parser,
								tag)));
					} else if ("downloadringing".equalsIgnoreCase(tag)) {
						permission.setDownloadRingingPermission(Integer.parseInt(XmlResourceParserHelper.getTextValue(
								parser, tag)));
					} else if ("releasescript".equalsIgnoreCase(tag)) {
						permission.setPostPermission(Integer
								.parseInt(XmlResourceParserHelper.getTextValue(parser, tag)));
					} else if ("setcolorring".equalsIgnoreCase(tag)) {
						permission.setSetColorRingPermission(Integer.parseInt(XmlResourceParserHelper.getTextValue(
								parser, tag)));
					}
				} else if (eventType == 3 && "permission".equalsIgnoreCase(tag))
					return permission;
			eventType = parser.next();
		}

		return permission;
	}

	/**
	 * -1 is the default, which permissionIsValid treats as no permission.
	 */
	private int mSaveDiyRing = -1;
	private int mDownloadRingring = -1;
	private int mSetColorRing = -1;
	private int mPost = -1;
}
