/*
 * Parses the queryvoicemodel XML reply into a QueryVoiceModelResult. The base parser calls
 * parseTag for each tag. Only voicerole tags are handled here, and each is walked to its matching
 * end tag to fill one VoiceModelRole. Every voiceitem inside a role is handed to parseItem, which
 * walks that element the same way and returns one VoiceModelItem. Tag names are matched without
 * regard to case. Fields are read with the inherited getText.
 */
package com.iflytek.http.protocol.queryvoicemodel;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * queryvoicemodel 的返回包：{@code <voicerole><id/><name/><picurl/><voiceitem><action/><audiourl/>
 * <audiourl2/><vcparam/></voiceitem>...</voicerole>...}。
 */
public class QueryVoiceModelParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryVoiceModelResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        if (!"voicerole".equalsIgnoreCase(tag)) {
            return;
        }
        QueryVoiceModelResult.VoiceModelRole role = new QueryVoiceModelResult.VoiceModelRole();
        // The depth of the start tag equals the depth of its own end tag. For example, a voicerole
        // at depth 2 stops the loop at its closing tag at depth 2, while an id child is at depth
        // 3. END_DOCUMENT also ends the loop, so truncated input cannot loop forever.
        int depth = parser.getDepth();
        int type = parser.next();
        while (!(type == XmlPullParser.END_TAG && parser.getDepth() == depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Matching is by name at any depth below voicerole, not only on direct children.
                // Unknown elements are skipped, but tags nested inside them with these names are
                // still read.
                if ("id".equalsIgnoreCase(name)) {
                    role.mId = getText(parser);
                } else if ("name".equalsIgnoreCase(name)) {
                    role.mName = getText(parser);
                } else if ("picurl".equalsIgnoreCase(name)) {
                    role.mPicUrl = getText(parser);
                } else if ("voiceitem".equalsIgnoreCase(name)) {
                    // parseItem consumes the whole voiceitem, so its action and audiourl children
                    // are never mistaken for role fields.
                    role.mParams.add(parseItem(parser));
                }
            }
            type = parser.next();
        }
        ((QueryVoiceModelResult) result).addRole(role);
    }

    private static QueryVoiceModelResult.VoiceModelItem parseItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        QueryVoiceModelResult.VoiceModelItem item = new QueryVoiceModelResult.VoiceModelItem();
        // Uses the same depth rule as parseTag, applied to the voiceitem's own start tag. Unknown
        // children are ignored, and fields that are missing stay null.
        int depth = parser.getDepth();
        int type = parser.next();
        while (!(type == XmlPullParser.END_TAG && parser.getDepth() == depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("action".equalsIgnoreCase(name)) {
                    item.mAction = getText(parser);
                } else if ("audiourl".equalsIgnoreCase(name)) {
                    item.mAudioUrl = getText(parser);
                } else if ("audiourl2".equalsIgnoreCase(name)) {
                    item.mAudioUrl2 = getText(parser);
                } else if ("vcparam".equalsIgnoreCase(name)) {
                    item.mVCParam = getText(parser);
                }
            }
            type = parser.next();
        }
        return item;
    }
}
