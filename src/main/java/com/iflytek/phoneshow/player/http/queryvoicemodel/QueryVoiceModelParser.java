/*
 * Turns a voice-model query response into a QueryVoiceModelResult and also keeps the raw response
 * text on it. The stream overload stores that text in mXML before handing the stream to the base
 * parser. The pull-parser overload then copies mXML into the new result, so it has the text only
 * if the stream overload ran first on this instance.
 */
package com.iflytek.phoneshow.player.http.queryvoicemodel;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryVoiceModelParser extends BaseResultParser {

	private String mXML = null;

	@Override
	public BaseResult parse(ByteArrayOutputStream stream)
			throws IOException, XmlPullParserException {
		// ByteArrayOutputStream.toString() decodes with the platform default charset. The text is
		// captured before super.parse so that it is already set when the result is built.
		mXML = stream.toString();
		return super.parse(stream);
	}

	@Override
	public BaseResult parse(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		QueryVoiceModelResult result = new QueryVoiceModelResult();
		// If only this overload is called, the result gets null, or text left over from an earlier
		// stream parse on the same parser.
		result.setXML(mXML);

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			if (type == XmlPullParser.START_TAG) {

				if ("status".equalsIgnoreCase(tagName)) {
					result.setStatus(XmlResourceParserHelper.getTextValue(
							parser, tagName));
				}

				else if ("returncode".equalsIgnoreCase(tagName)) {
					result.setReturnCode(XmlResourceParserHelper.getTextValue(
							parser, tagName));

				}

				else if ("returndesc".equalsIgnoreCase(tagName)) {
					result.setReturnDesc(XmlResourceParserHelper.getTextValue(
							parser, tagName));
				}

				else if ("voicerole".equalsIgnoreCase(tagName)) {
					// The role parser reads events up to the matching voicerole end tag, so its
					// child tags never reach this loop. addRole drops a null role.
					QueryVoiceModelResult.VoiceModelRole role = QueryVoiceModelResult.VoiceModelRole.parse(parser,
							tagName);
					result.addRole(role);
				}
			}

			// Stops at the closing result tag. Without this check the loop would run on to
			// END_DOCUMENT.
			if (type == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}

			type = parser.next();
		}

		return result;
	}

}
