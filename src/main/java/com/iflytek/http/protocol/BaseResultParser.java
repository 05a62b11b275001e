/*
 * Parses a protocol reply by walking XML pull events. The root must be result; the common tags
 * (status, return code and description, added money, paging) are stored by parseBaseTag, and every
 * other tag goes to the overridable parseTag. createResult picks the result object, so a subclass
 * controls both the type produced and the tags it understands. The byte, stream and string entry
 * points all end in parse(XmlPullParser); parse(String) turns errors into null, while the others
 * throw. getText and toInt are helpers shared with subclasses.
 */
package com.iflytek.http.protocol;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 协议返回包（XML）的解析器：{@code <result><status/><returncode/><returndesc/>...</result>}，根标签不是 result 的包不合格。
 * 状态、返回码、描述、加的铃币和分页信息在这里读；接口自己的标签由子类的 parseTag 读。
 */
public class BaseResultParser {

    /**
     * The buffer's bytes are copied and passed through the virtual stream overload, so a subclass
     * that overrides parse(InputStream) also handles this input.
     */
    public BaseResult parse(ByteArrayOutputStream os) throws IOException, XmlPullParserException {
        return parse(new ByteArrayInputStream(os.toByteArray()));
    }

    public BaseResult parse(byte[] data) throws IOException, XmlPullParserException {
        return parse(new ByteArrayInputStream(data));
    }

    /**
     * The stream is read as UTF-8 through setInput and is not closed here.
     */
    public BaseResult parse(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        return parse(parser);
    }

    /**
     * 解析返回包文本，包不合格时返回 null。
     */
    public BaseResult parse(String text) {
        // Any failure, including malformed XML or a missing result root, becomes null instead of
        // an exception. getBytes feeds the virtual byte overload, so subclasses that accept other
        // formats apply here too.
        if (text == null) {
            return null;
        }
        try {
            return parse(text.getBytes("utf-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parsing starts from the parser's current event, so the parser must sit at or before the
     * root. The first start tag must be result, in any case, or the parse fails.
     */
    public BaseResult parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        BaseResult result = createResult();
        boolean inResult = false;
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // Once inside result, common tags are tried first; parseTag gets a tag only when
                // parseBaseTag declines it, so a subclass never sees status or returncode.
                if (!inResult) {
                    if (!"result".equalsIgnoreCase(tag)) {
                        throw new XmlPullParserException("not a result: " + tag);
                    }
                    inResult = true;
                } else if (!parseBaseTag(result, parser, tag)) {
                    parseTag(result, parser, tag);
                }
            } else if (type == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                break;
            }
            type = parser.next();
        }
        // Reached when the document has no start tag at all, as with empty input.
        if (!inResult) {
            throw new XmlPullParserException("empty response");
        }
        return result;
    }

    /**
     * 返回包里本接口的结果对象。
     */
    protected BaseResult createResult() {
        return new BaseResult();
    }

    /**
     * 读本接口自己的标签 tag（解析器停在它的开始标签上）；不认识的标签不读。
     */
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
    }

    /**
     * Returns true when it consumed the tag. status, returncode, returndesc and addmoney match at
     * any depth the loop reaches. Paging tags match only directly under result and only for a
     * BasePageResult, so an item's own page or total deeper down is left alone.
     */
    private boolean parseBaseTag(BaseResult result, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        if ("status".equalsIgnoreCase(tag)) {
            result.setStatus(getText(parser));
        } else if ("returncode".equalsIgnoreCase(tag)) {
            result.setReturnCode(getText(parser));
        } else if ("returndesc".equalsIgnoreCase(tag)) {
            result.setReturnDesc(getText(parser));
        } else if ("addmoney".equalsIgnoreCase(tag)) {
            // An addmoney that is empty or not a whole number becomes 0.
            result.mAddMoney = toInt(getText(parser), 0);
        } else if (result instanceof BasePageResult && parser.getDepth() == 2) {
            BasePageResult page = (BasePageResult) result;
            if ("pgid".equalsIgnoreCase(tag)) {
                page.setPageId(getText(parser));
            } else if ("pcount".equalsIgnoreCase(tag) || "pgcount".equalsIgnoreCase(tag)) {
                page.setPageCount(toInt(getText(parser), 0));
            } else if ("total".equalsIgnoreCase(tag)) {
                // total falls back to -1 when its text is empty or not numeric, while the other
                // counts fall back to 0.
                page.setTotal(toInt(getText(parser), -1));
            } else if ("pgsize".equalsIgnoreCase(tag)) {
                page.setPageSize(toInt(getText(parser), 0));
            } else if ("page".equalsIgnoreCase(tag)) {
                page.setPageIndex(toInt(getText(parser), 0));
            } else if ("hasmore".equalsIgnoreCase(tag)) {
                page.setHasMore(getText(parser));
            } else if ("version".equalsIgnoreCase(tag)) {
                page.version = getText(parser);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 读当前开始标签的文本，停在它的结束标签上。
     */
    public static String getText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Collects TEXT events until the end tag at the starting depth, so text inside nested
        // child tags is joined as well: <a>x<b>y</b></a> gives xy.
        String text = "";
        int depth = parser.getDepth();
        int type = parser.next();
        while (!(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (type == XmlPullParser.TEXT) {
                text += parser.getText();
            } else if (type == XmlPullParser.END_DOCUMENT) {
                // Truncated input stops at END_DOCUMENT with whatever text was gathered, rather
                // than looping.
                break;
            }
            type = parser.next();
        }
        // Surrounding whitespace is dropped, so <a> 12 </a> yields 12.
        return text.trim();
    }

    /**
     * Returns def for null, empty or non-integer text and for values outside the int range: " 12 "
     * gives 12, "1.5" gives def.
     */
    public static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
