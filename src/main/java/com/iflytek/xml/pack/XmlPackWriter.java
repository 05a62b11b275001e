/*
 * Streams XML into a StringWriter through an Android XmlSerializer. openRoot must come first:
 * every other method checks for it and throws IllegalStateException otherwise, and toXml closes
 * the root. Tag pairs are not matched here, so callers must close tags in the reverse order of
 * opening. startTag, endTag and writeValue are aliases.
 */
package com.iflytek.xml.pack;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 顺序写出协议 XML：openRoot 开始文档，标签成对打开关闭，toXml 结束文档并取出文本。
 * 以 "<![CDATA[" 开头、"]]>" 结尾的值按 CDATA 段写出，其他值按文本转义。
 */
public class XmlPackWriter {

    public final org.xmlpull.v1.XmlSerializer serializer = Xml.newSerializer();
    /** openRoot 之后才有 */
    public Writer output;
    private String rootName;

    public void openRoot(String name) throws IOException {
        output = new StringWriter();
        serializer.setOutput(output);
        // UTF-8, with standalone set to true in the XML declaration.
        serializer.startDocument("utf-8", true);
        serializer.startTag("", name);
        // Kept so toXml can close the root without the caller naming it.
        rootName = name;
    }

    private void checkStarted() {
        if (output == null) {
            throw new IllegalStateException("请先调用openRoot方法");
        }
    }

    public void openTag(String name) throws IOException {
        checkStarted();
        serializer.startTag("", name);
    }

    public void startTag(String name) throws IOException {
        openTag(name);
    }

    public void closeTag(String name) throws IOException {
        checkStarted();
        serializer.endTag("", name);
    }

    public void endTag(String name) throws IOException {
        closeTag(name);
    }

    /** 写一个文本元素；值为 null 时不写 */
    public void addTag(String value, String name) throws IOException {
        checkStarted();
        // The check runs before the null test, so a null value before openRoot still throws.
        if (value == null) {
            return;
        }
        serializer.startTag("", name);
        writeText(serializer, value);
        serializer.endTag("", name);
    }

    public void addTag(int value, String name) throws IOException {
        addTag(String.valueOf(value), name);
    }

    public void addTag(long value, String name) throws IOException {
        addTag(String.valueOf(value), name);
    }

    public void writeValue(String value, String name) throws IOException {
        addTag(value, name);
    }

    /** 关闭根元素，结束文档，得到 XML 文本 */
    public String toXml() throws IOException {
        checkStarted();
        serializer.endTag("", rootName);
        serializer.endDocument();
        return output.toString();
    }

    static void writeText(org.xmlpull.v1.XmlSerializer serializer, String value) throws IOException {
        // The two markers can't overlap, so a matching value has at least 12 chars;
        // "<![CDATA[a<b]]>" writes the CDATA "a<b", and "<![CDATA[]]>" writes an empty section.
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            // 9 and 3 are the lengths of "<![CDATA[" and "]]>".
            serializer.cdsect(value.substring(9, value.length() - 3));
        } else {
            serializer.text(value);
        }
    }
}
