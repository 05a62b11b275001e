/*
 * Converts a ConfigInfo to and from XML. The three parse overloads feed one pull-parser loop: a
 * byte buffer becomes an input stream, the stream gets a namespace-aware parser reading UTF-8, and
 * the loop fills a fresh ConfigInfo from the start tags it recognises. write goes the other way,
 * serialising the same fields under a config root, and writeNode writes each simple element but
 * skips null values.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.util.Xml;

import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ConfigInfoParser {
	/**
	 * Copies the buffer's current bytes, so later writes to output do not affect this parse.
	 */
	public static ConfigInfo parse(ByteArrayOutputStream output) {
		ByteArrayInputStream input = new ByteArrayInputStream(
				output.toByteArray());
		return parse(input);
	}

	public static ConfigInfo parse(InputStream input) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(input, "utf-8");
			return parse(xpp);
		} catch (Throwable e) {
			// rethrow throws e itself, including a checked IOException or XmlPullParserException,
			// so callers see the original exception even though this method declares none; the
			// throw here only satisfies the compiler's flow check.
			throw ConfigInfoParser.<RuntimeException>rethrow(e);
		}
	}

	public static ConfigInfo parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		ConfigInfo result = new ConfigInfo();

		// Starts from whatever event the parser is on and runs to END_DOCUMENT. Nothing checks for
		// a config root, so any element with a known name at any depth is picked up, and a later
		// duplicate overwrites an earlier one.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// Non-tag events can give a null name; each comparison calls equals on the literal, so
			// a null name simply matches nothing.
			String node = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				// status, baseurl, needupdate, updateversion, sid and uid must match exactly in
				// case, while caller, userbussnessinfo and accountinfo match ignoring case.
				if ("status".equals(node)) {
					result.setStatus(XmlResourceParserHelper.getTextValue(
							parser, "status"));
				} else if ("baseurl".equals(node)) {
					result.setBaseUrl(XmlResourceParserHelper.getTextValue(
							parser, "baseurl"));
				} else if ("needupdate".equals(node)) {
					result.setNeedupdate(XmlResourceParserHelper.getTextValue(
							parser, "needupdate"));
				} else if ("updateversion".equals(node)) {
					result.setUpdateVersion(XmlResourceParserHelper
							.getTextValue(parser, "updateversion"));
				} else if ("caller".equalsIgnoreCase(node)) {
					result.setCaller(XmlResourceParserHelper.getTextValue(
							parser, node));
				} else if ("sid".equals(node)) {
					result.setSid(XmlResourceParserHelper.getTextValue(parser,
							"sid"));
				} else if ("uid".equals(node)) {
					result.setUid(XmlResourceParserHelper.getTextValue(parser,
							"uid"));
				} else if ("userbussnessinfo".equalsIgnoreCase(node)) {
					// The nested blocks go to their own parse methods along with the shared
					// parser, which continue reading from this start tag.
					result.setUserBussnessInfo(UserBussnessInfo.parse(parser));
				} else if ("accountinfo".equalsIgnoreCase(node)) {
					result.setAccountInfo(AccountInfo.parse(parser, node));
				}
				break;
			}
			// Other event types and unknown tags fall through to here and are skipped.
			event = parser.next();
		}
		return result;
	}

	/**
	 * Builds the whole document in memory and returns it as a string; the top-level element names
	 * match the ones parse looks for.
	 */
	public static String write(Context ctx, ConfigInfo ci) throws IOException {
		XmlSerializer serializer = android.util.Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("utf-8", true);
		serializer.startTag("", "config");

		// Each simple field becomes one element only when its value is non-null, so null fields
		// make the document shorter instead of producing empty elements.
		ConfigInfoParser.writeNode(serializer, ci.getStatus(), "status");
		ConfigInfoParser.writeNode(serializer, ci.getBaseUrl(), "baseurl");
		ConfigInfoParser.writeNode(serializer, ci.getNeedupdate(), "needupdate");
		ConfigInfoParser.writeNode(serializer, ci.getUpdateVersion(),
				"updateversion");

		ConfigInfoParser.writeNode(serializer, ci.getCaller(), "caller");
		ConfigInfoParser.writeNode(serializer, ci.getUid(), "uid");
		ConfigInfoParser.writeNode(serializer, ci.getSid(), "sid");
		// Nested blocks are written only when present; the business info writes its own children
		// between the tags emitted here.
		UserBussnessInfo ubi = ci.getUserBussnessInfo();
		if (ubi != null) {
			serializer.startTag("", "userbussnessinfo");
			ubi.writeXML(serializer);
			serializer.endTag("", "userbussnessinfo");
		}
		AccountInfo ai = ci.getAccountInfo();
		if (ai != null) {
			serializer.startTag("", "accountinfo");

			ConfigInfoParser.writeNode(serializer, ai.mId, "id");
			ConfigInfoParser.writeNode(serializer, ai.mAccount, "account");
			ConfigInfoParser.writeNode(serializer, ai.mNickName, "nickname");
			ConfigInfoParser.writeNode(serializer, ai.mHeadPicUrl, "picurl");
			ConfigInfoParser.writeNode(serializer, ai.mAccType, "acctype");
			ConfigInfoParser.writeNode(serializer, ai.mBgUrl, "bgurl");
			// These values pass through String.valueOf, so unlike the plain string fields above
			// they are not dropped by writeNode's null check.
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mEnjoyCount), "enjoy");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mOptType), "opttype");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mMoney), "money");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mFrezzMoney), "frezzmoney");
			ConfigInfoParser.writeNode(serializer, String.valueOf(ai.mSex),
					"sex");
			ConfigInfoParser.writeNode(serializer, String.valueOf(ai.mSign),
					"sign");

			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mRingShowCount), "rsc");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mFlowerCount), "flwc");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mDiyPhoneDesc), "cuspm");
			ConfigInfoParser.writeNode(serializer,
					String.valueOf(ai.mRealPhoneModel), "realpm");
			// A null or empty bind list leaves out the bindlist element entirely; otherwise each
			// entry becomes one bindinfo element with up to five children.
			List<BindInfo> bindList = ai.getBindList();
			if (bindList != null && bindList.size() > 0) {
				serializer.startTag("", "bindlist");
				for (BindInfo bi : bindList) {
					serializer.startTag("", "bindinfo");
					ConfigInfoParser.writeNode(serializer, bi.mId, "id");
					ConfigInfoParser.writeNode(serializer, bi.mAccount,
							"account");
					ConfigInfoParser.writeNode(serializer, bi.mHeadPicUrl,
							"picurl");
					ConfigInfoParser.writeNode(serializer, bi.mNickName,
							"nickname");
					ConfigInfoParser.writeNode(serializer, bi.mAccType,
							"acctype");
					serializer.endTag("", "bindinfo");
				}
				serializer.endTag("", "bindlist");
			}

			serializer.endTag("", "accountinfo");
		}

		serializer.endTag("", "config");
		// endDocument closes any open tags and flushes output to the StringWriter, so the string
		// must be read after this call.
		serializer.endDocument();
		return writer.toString();
	}

	private static String bool2Str(boolean value) {
		return value ? "1" : "0";
	}

	/**
	 * Returns whether the element was written, which is true only for non-null text; an empty
	 * string still gives an empty element. For example, text "1" with node "sid" writes
	 * <sid>1</sid>.
	 */
	public static boolean writeNode(XmlSerializer serializer, String text,
			String node) throws IOException {
		boolean result = false;
		if (text != null) {
			serializer.startTag("", node);
			serializer.text(text);
			serializer.endTag("", node);
			result = true;
		}

		return result;
	}

	// Rethrows any throwable unchanged without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
