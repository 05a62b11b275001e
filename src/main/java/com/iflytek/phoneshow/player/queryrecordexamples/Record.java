/*
 * Holds one recording example and reads it from an XML pull parser positioned at its "record"
 * element. Child tags id, title, audiourl and content are matched ignoring case and stored.
 * Unknown tags are ignored, and missing ones leave their field null. Reading stops at the closing
 * "record" tag, leaving the parser there for the caller, or at the end of the document.
 */
package com.iflytek.phoneshow.player.queryrecordexamples;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Record implements Serializable {
    
    private static final long serialVersionUID = 9116327634567229055L;
    
    public String mId;
    public String mTitle;
    public String mAudioUrl;
    public String mContent;
    
    public static Record parserRecord(XmlPullParser parser)throws IOException,
    XmlPullParserException {
    	Record ret = new Record();
    	
    	 int event = parser.getEventType();
         while (event != XmlPullParser.END_DOCUMENT) {
             String tagName = parser.getName();
             // Nameless events such as text are skipped without entering the switch.
             if (tagName == null) {
                 event = parser.next();
                 continue;
             }
             switch (event) {
             case XmlPullParser.START_TAG:
                 if ("id".equalsIgnoreCase(tagName)) {
                     ret.mId = XmlResourceParserHelper.getTextValue(parser,tagName);
                 } else if ("title".equalsIgnoreCase(tagName)) {
                     ret.mTitle = XmlResourceParserHelper.getTextValue(parser,tagName);
                 }else if ("audiourl".equalsIgnoreCase(tagName)) {
                     ret.mAudioUrl = XmlResourceParserHelper.getTextValue(parser,tagName);
                 }else if ("content".equalsIgnoreCase(tagName)) {
                     ret.mContent = XmlResourceParserHelper.getTextValue(parser,tagName);
                 }
                 break;
             case XmlPullParser.END_TAG:
                 // Returning here keeps this record's own child tags out of
                 // QueryRecordExamplesParser's loop.
                 if ("record".equalsIgnoreCase(tagName)) {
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
