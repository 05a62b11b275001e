/*
 * Turns an XmlDoc tree into an XML string by appending to one shared static buffer while walking
 * the root, its attributes and then each child group in insertion order. pack is the only entry
 * point and is synchronized, so the private helpers, which all write to that buffer, never
 * interleave between threads. No XML declaration is written, and text and attribute values are
 * escaped unless a text value is already wrapped in CDATA.
 */
package com.iflytek.phoneshow.player.xml.pack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/***
 * 打包对象
 */
public class XmlPacker {

    /**
     * 这就是要打包出来的XML字符串
     */
    private static String _xmlString = "";

    /**
     * 等于号
     */
    private static String equal_mark = "=";

    /**
     * 双引号
     */
    private static String double_quotation_marks = "\"";

    /**
     * 左尖角号
     */
    private static String left_acuity_bracket = "<";

    /**
     * 右尖角号
     */
    private static String right_acuity_bracket = ">";

    /**
     * 空格
     */
    private static String space = " ";

    /**
     * 斜杠
     */
    private static String slash = "/";

    /***
     * 打包
     * 
     * @param doc 打包数据
     * @return XML String
     */
    public static synchronized String pack(XmlDoc doc) {
        String xmlString = null;
        if (doc == null) {
            return xmlString;
        }
        if (doc.getRoot() == null) {
            return xmlString;
        }
        // The reset is needed because the buffer is static and still holds the previous result.
        _xmlString = "";
        XmlElement element = doc.getRoot();
        // The root always gets a separate closing tag, and its own value is never written; only
        // its attributes and children appear.
        _xmlString += left_acuity_bracket + element.getName();
        packAttributes(element.getAttributes());
        _xmlString += right_acuity_bracket;
        packSubElements(element.getSubElements());
        _xmlString += left_acuity_bracket + slash + element.getName() + right_acuity_bracket;
        xmlString = _xmlString;
        return xmlString;
    }

    /**
     * 打包
     * 
     * @param element 数据元素
     */
    private static void packElement(XmlElement element) {
        _xmlString += left_acuity_bracket + element.getName();
        packAttributes(element.getAttributes());
        String value = element.getValue();
        LinkedHashMap<String, List<XmlElement>> subElements = element.getSubElements();
        // An element with no text and no children closes itself, so name a with attribute x of 1
        // gives <a x="1"/>; otherwise the value is written before all children.
        if ((value == null || value.equals(""))
                && (subElements == null || subElements.isEmpty())) {// 自闭合标签
            _xmlString += slash + right_acuity_bracket;
        } else {
            _xmlString += right_acuity_bracket;
            packValue(value);
            packSubElements(subElements);
            _xmlString += left_acuity_bracket + slash + element.getName() + right_acuity_bracket;
        }
    }

    /***
     * 打包特性
     * 
     * @param attrs 特性
     */
    private static void packAttributes(LinkedHashMap<String, XmlAttribute> attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return;
        }
        Set<String> keys = attrs.keySet();

        for (String key : keys) {
            // An attribute whose value is null or empty is left out entirely rather than written
            // with empty quotes.
            if (key != null && attrs.get(key).getValue() != null
                    && !attrs.get(key).getValue().equals("")) {
                // Values are escaped, so a value holding a quote or < still gives well-formed
                // XML.
                _xmlString += space + key + equal_mark + double_quotation_marks
                        + escape(attrs.get(key).getValue()) + double_quotation_marks;
            }
        }
    }

    /***
     * 打包 值
     * 
     * @param elements 值 列表
     */
    private static void packSubElements(LinkedHashMap<String, List<XmlElement>> elements) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        Set<String> keys = elements.keySet();
        for (String key : keys) {
            List<XmlElement> list = elements.get(key);
            if (list == null || list.isEmpty()) {
                continue;
            }
            // The recursion through packElement handles nesting to any depth.
            for (XmlElement elem : list) {
                packElement(elem);
            }
        }
    }

    /***
     * 打包 普通值
     * 
     * @param value 值
     */
    private static void packValue(String value) {
        if (value == null || value.equals("")) {
            return;
        }
        // A value already wrapped in CDATA, like the user agent, is written as it is.
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            _xmlString += value;
        } else {
            _xmlString += escape(value);
        }
    }

    private static String escape(String s) {
        // Ampersands are replaced first so the entities added by the later replaces are not
        // escaped again: < becomes &lt;, not &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
