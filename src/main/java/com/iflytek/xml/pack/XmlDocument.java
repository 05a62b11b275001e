/*
 * Holds one root node; createRoot replaces any earlier root, dropping its children.
 */
package com.iflytek.xml.pack;

/**
 * 一个 XML 文档，只有一个根元素
 */
public class XmlDocument {

    private XmlNode root;

    public XmlNode createRoot(String name) {
        root = new XmlNode(name);
        return root;
    }

    public XmlNode getRoot() {
        return root;
    }
}
