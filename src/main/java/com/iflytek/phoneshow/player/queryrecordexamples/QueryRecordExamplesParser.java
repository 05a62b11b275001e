/*
 * Reads an XML reply of recording examples into a QueryRecordExamplesResult by walking pull-parser
 * events. Status, return code and description tags set the header, and each "record" tag is
 * delegated to Record.parserRecord. Parsing stops at the closing "result" tag or at the end of the
 * document.
 */
package com.iflytek.phoneshow.player.queryrecordexamples;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.BaseResultParser;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryRecordExamplesParser extends BaseResultParser {

    @Override
    protected BaseResult parse(XmlPullParser parser) throws IOException,
                                                    XmlPullParserException {
        QueryRecordExamplesResult ret = new QueryRecordExamplesResult();

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            // Text and other nameless events carry no tag name and are skipped before the switch.
            if (tagName == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("status".equalsIgnoreCase(tagName)) {
                    ret.setStatus(XmlResourceParserHelper.getTextValue(parser,
                            "status"));
                } else if ("returncode".equalsIgnoreCase(tagName)) {
                    ret.setReturnCode(XmlResourceParserHelper.getTextValue(parser,
                            "returncode"));
                } else if ("returndesc".equalsIgnoreCase(tagName)) {
                    ret.setReturnDesc(XmlResourceParserHelper.getTextValue(parser,
                            "returndesc"));
                } else if ("record".equalsIgnoreCase(tagName)) {
                    // Record.parserRecord consumes events up to the matching closing record tag,
                    // so a record's child tags never reach this loop. addRecord then drops records
                    // without a title.
                    ret.addRecord(Record.parserRecord(parser));
                }
                break;
            case XmlPullParser.END_TAG:
                if ("result".equalsIgnoreCase(tagName)) {
                    return ret;
                }
                break;
            default:

                break;
            }
            event = parser.next();
        }

        return ret;
    }

}
