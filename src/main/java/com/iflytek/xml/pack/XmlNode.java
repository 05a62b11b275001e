/*
 * Mutable tree node; addChild appends a new child and returns it so the caller can fill it, and
 * the value stays null until set.
 */
package com.iflytek.xml.pack;

import java.util.ArrayList;
import java.util.List;

/**
 * XML 元素：名字、文本值和按加入顺序排列的子元素
 */
public class XmlNode {

    public final String name;
    public String value;
    public final List<XmlNode> children = new ArrayList<XmlNode>();

    public XmlNode(String name) {
        this.name = name;
    }

    public XmlNode addChild(String name) {
        XmlNode child = new XmlNode(name);
        children.add(child);
        return child;
    }
}
