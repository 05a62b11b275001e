/*
 * Walks an XML pull-parser event stream and fills an OpenRingResult from the status, returncode
 * and returndesc text elements and from a nested userinfo element, whose parsing is handed to
 * UserBussnessInfo.parse on the same parser. Parsing stops at the closing result tag or at end of
 * document and returns whatever has been filled in by then. Tags it does not recognise are passed
 * over without effect.
 */
package com.iflytek.phoneshow.player.http.openring;

import com.iflytek.phoneshow.player.UserBussnessInfo;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**************************************
 * 类名：OpenRingParser
 * 功能：开通彩铃请求的解析类
 **************************************/
public class OpenRingParser extends BaseResultParser {

	@Override
	public BaseResult parse(XmlPullParser pullParser) throws IOException,
			XmlPullParserException {

		//先定义一个result
		OpenRingResult result = new OpenRingResult();
		//初始化事件类型
		int eventType = pullParser.getEventType();

		// The loop calls next() only at the bottom, so the first pass handles whatever event the
		// parser was already on when it was handed over.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// getName() gives null for text and document events, which the constant-first
			// equalsIgnoreCase calls below tolerate.
			String nodeName = pullParser.getName();

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				
				break;
				
			case XmlPullParser.START_TAG:
				if("status".equalsIgnoreCase(nodeName))
				{
					result.setStatus(XmlResourceParserHelper.getTextValue(pullParser, nodeName));
				}
				else if("returncode".equalsIgnoreCase(nodeName))
				{
					result.setReturnCode(XmlResourceParserHelper.getTextValue(pullParser, nodeName));
				}
				else if("returndesc".equalsIgnoreCase(nodeName))
				{
					result.setReturnDesc(XmlResourceParserHelper.getTextValue(pullParser, nodeName));
				}
				else if("userinfo".equalsIgnoreCase(nodeName))
				{
					// The helper and UserBussnessInfo.parse read from this same parser instance,
					// so where they leave it decides which event this loop handles next.
					UserBussnessInfo info = UserBussnessInfo.parse(pullParser);
					result.setUserBussnessInfo(info);
				}
					
				break;
				
			case XmlPullParser.END_TAG:
				
				// Returning at the closing result tag leaves anything after it unread; with no
				// such tag the loop runs to END_DOCUMENT and the partly filled result is returned.
				if ("result".equalsIgnoreCase(nodeName)) {
					
                     return result;
                     
                }
				
				break;
			}
			eventType = pullParser.next();
		}
		return result;
	}

}
