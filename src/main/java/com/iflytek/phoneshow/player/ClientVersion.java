/*
 * Exposes client options read from the client_config XML resource through a lazily created shared
 * instance. Callers get it with getInstance and must call init before the getters reflect the
 * resource; until then they return the field defaults. unInit drops the shared instance, so the
 * next getInstance starts over from defaults and needs init again.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClientVersion {
	public static final int VERSION_MOBILE_MM = 10;

	public static final int VERSION_MOBILE = 11;

	// 标准版
	public static final int VERSION_STANDARD = 0;

	private static ClientVersion mInstance = null;

	private int mMaxRingLength = -1; // 设置为铃声的时候允许的最大铃声长度
	private String mSaveFolderName = null; // 用于存储文档的文件夹名称
	private int mClientVer = VERSION_STANDARD;
	private boolean mIsSupportSetRingring = false; // 是否支持设置为来电铃声
	private boolean mIsSupportWeiXinFriends = true; // 是否分享到微信
	private boolean mIsSupportWeiXinCircle=true;//是否分享到微信朋友圈
	private ClientVersion() {

	}

	public static ClientVersion getInstance() {
		if (mInstance == null) {
			mInstance = new ClientVersion();
		}
		return mInstance;
	}

	public void unInit() {
		mInstance = null;
	}

	public int getClientVersion() {
		return mClientVer;
	}

	public boolean isMobileMMVersion() {
		return mClientVer == VERSION_MOBILE_MM;
	}

	public String getSaveFolderName() {
		return mSaveFolderName;
	}

	/**
	 * A parse error is only printed; fields already read keep their values and the rest keep their
	 * defaults.
	 */
	public void init(Context context) {
		try {
			XmlResourceParser parser = context.getResources().getXml(
					R.xml.client_config);
			parse(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否支持设置为来电铃声
	 */
	public boolean isSupportSetRingring() {
		return mIsSupportSetRingring;
	}

	/**
	 * 是否支持分享到微信朋友
	 */
	public boolean isSupportWeiXinFriends() {
		return mIsSupportWeiXinFriends;
	}

	/**
	 * 是否支持分享到微信朋友圈
	 */
	public boolean isSupportWeiXinCircle() {
		return mIsSupportWeiXinCircle;
	}
	/**
	 * 是否是支持免流量的版本
	 */
	public static boolean isSupportFreeFlowVersion(Context context) {
		Context appcontext = PhoneShowAPI.getApplicationContext();
		String str = appcontext.getString(R.string.support_free_flow).trim();
		return "1".equals(str);
	}

	private void parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			// Text and other nameless events have a null name and are skipped; tag names match
			// regardless of case.
			if (tagName != null) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("folder".equalsIgnoreCase(tagName)) {
						mSaveFolderName = XmlResourceParserHelper.getTextValue(parser, tagName);
					} else if ("support_set_ringring".equalsIgnoreCase(tagName)) {
						// Boolean.parseBoolean gives true only for "true" in any case, so a
						// present tag with other text, such as "yes", turns the default-true
						// sharing flags off.
						mIsSupportSetRingring = Boolean.parseBoolean(XmlResourceParserHelper.getTextValue(parser, tagName));
					} else if ("support_weixin_friends".equalsIgnoreCase(tagName)) {
						mIsSupportWeiXinFriends = Boolean.parseBoolean(XmlResourceParserHelper.getTextValue(parser, tagName));
					} else if ("support_weixin_circle".equalsIgnoreCase(tagName)) {
						mIsSupportWeiXinCircle = Boolean.parseBoolean(XmlResourceParserHelper.getTextValue(parser, tagName));
					}
					break;
				case XmlPullParser.END_TAG:
					// Reading stops at the closing config tag even if the document continues.
					if ("config".equalsIgnoreCase(tagName)) {
						return;
					}
					break;
				}
			}
			eventType = parser.next();
		}
	}


}
