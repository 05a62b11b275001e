/*
 * Stores and restores a ConfigInfo as XML. writeElement and writeText emit one text element for
 * each non-null value. parse walks the stream with a pull parser and sends each start tag below
 * the root to readTag. readTag copies a known tag's text into the matching setter and hands the
 * business-info and account-info blocks to their own parsers. Tags that readTag does not know are
 * ignored.
 */
package com.iflytek.http.protocol.loadconfig;

import android.util.Xml;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 存盘的配置（ConfigInfo）的 XML {@code <config>}：
 * status、baseurl、needupdate、updateversion、caller、uid、sid、userbussnessinfo、accountinfo。
 */
public class ConfigInfoXml {

    /**
     * 写一个元素；值为 null 时不写。
     */
    public static void writeElement(XmlSerializer serializer, String value, String tag) throws IOException {
        // A null value writes nothing, so parse never calls that setter and the field keeps its
        // default.
        if (value != null) {
            serializer.startTag("", tag);
            serializer.text(value);
            serializer.endTag("", tag);
        }
    }

    public static void writeText(XmlSerializer serializer, String value, String tag) throws IOException {
        // Delegates wholly to writeElement, including the null check.
        writeElement(serializer, value, tag);
    }

    /**
     * 读存盘的配置。
     */
    public static ConfigInfo parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        ConfigInfo info = new ConfigInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            // Depth 1 is the root element, so it is skipped. Every deeper start tag is checked,
            // even inside elements that readTag does not know.
            if (type == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                readTag(info, parser, parser.getName());
            }
            type = parser.next();
        }
        return info;
    }

    private static void readTag(ConfigInfo info, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        // Tag names match ignoring case.
        if ("status".equalsIgnoreCase(tag)) {
            info.setStatus(BaseResultParser.getText(parser));
        } else if ("baseurl".equalsIgnoreCase(tag)) {
            info.setBaseUrl(BaseResultParser.getText(parser));
        } else if ("needupdate".equalsIgnoreCase(tag)) {
            info.setNeedupdate(BaseResultParser.getText(parser));
        } else if ("updateversion".equalsIgnoreCase(tag)) {
            info.setUpdateVersion(BaseResultParser.getText(parser));
        } else if ("caller".equalsIgnoreCase(tag)) {
            info.setCaller(BaseResultParser.getText(parser));
        } else if ("uid".equalsIgnoreCase(tag)) {
            info.setUid(BaseResultParser.getText(parser));
        } else if ("sid".equalsIgnoreCase(tag)) {
            info.setSid(BaseResultParser.getText(parser));
        } else if ("userbussnessinfo".equalsIgnoreCase(tag)) {
            info.setUserBussnessInfo(UserBussnessInfo.parse(parser));
            // Advances to the closing userbussnessinfo tag, so the loop in parse resumes after the
            // block rather than revisiting its child tags as top-level fields.
            skipTo(parser, tag);
        } else if ("accountinfo".equalsIgnoreCase(tag)) {
            info.setAccountInfo(AccountInfo.parse(parser, tag));
        }
    }

    /** 跳到结束标签 tag（已在它上面时不动） */
    private static void skipTo(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        int type = parser.getEventType();
        // END_DOCUMENT also stops the loop, so a missing end tag cannot make it run forever.
        while (!(type == XmlPullParser.END_TAG && tag.equalsIgnoreCase(parser.getName()))
                && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next();
        }
    }
}
