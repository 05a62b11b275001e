/*
 * Reads the XML reply to a ring resource list query with a pull parser. It fills a
 * QueryRingResListResult with status fields, paging fields and one RingResItem per resitem
 * element. It stops at the closing result tag.
 */
package com.iflytek.phoneshow.player.queryringreslist;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryRingResListParser extends BaseResultParser {

    @Override
    protected BaseResult parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        QueryRingResListResult result = new QueryRingResListResult();

        int eventType = parser.getEventType();
        // Events are taken one at a time until the closing result tag or the end of the document,
        // whichever comes first.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Text events and document start and end events have no element name, so they are
            // skipped here and never reach the switch.
            if (name == null) {
                eventType = parser.next();
                continue;
            }

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Tag names are compared case-insensitively, so "STATUS" and "status" fill the
                    // same field. Unknown tags are ignored.
                    if ("status".equalsIgnoreCase(name)) {
                        result.setStatus(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("returncode".equalsIgnoreCase(name)) {
                        result.setReturnCode(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("returndesc".equalsIgnoreCase(name)) {
                        result.setReturnDesc(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("pgid".equalsIgnoreCase(name)) {
                        result.setPageId(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("pgcount".equalsIgnoreCase(name)) {
                        // Numeric fields go through Integer.parseInt, which throws
                        // NumberFormatException on text such as "" or "12a". This method does not
                        // catch that.
                        result.setPageCount(Integer.parseInt(XmlResourceParserHelper.getTextValue(
                                parser, name)));
                    } else if ("pgsize".equalsIgnoreCase(name)) {
                        result.setPageSize(Integer.parseInt(XmlResourceParserHelper.getTextValue(
                                parser, name)));
                    } else if ("total".equalsIgnoreCase(name)) {
                        result.setTotal(Integer.parseInt(XmlResourceParserHelper.getTextValue(
                                parser, name)));
                    } else if ("page".equalsIgnoreCase(name)) {
                        result.setPageIndex(Integer.parseInt(XmlResourceParserHelper.getTextValue(
                                parser, name)));
                    } else if ("hasmore".equalsIgnoreCase(name)) {
                        result.setHasMore(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("resitem".equalsIgnoreCase(name)) {
                        // Each resitem start tag adds one parsed item, so the list keeps the
                        // document's order and any duplicates.
                        result.addItem(RingResItem.parse(parser, name));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Returning on the closing result tag leaves any later content unread.
                    if ("result".equalsIgnoreCase(name)) {
                        return result;
                    }
                    break;

                default:
                    break;
            }

            eventType = parser.next();
        }

        // Reached only if the document ends without a closing result tag; whatever was collected
        // so far is returned.
        return result;
    }

}
