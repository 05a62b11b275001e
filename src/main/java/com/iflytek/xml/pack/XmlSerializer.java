/*
 * Walks an XmlDocument depth-first through XmlPackWriter; a node's value is written before its
 * children, so a node with both gives mixed content.
 */
package com.iflytek.xml.pack;

import java.io.IOException;

/**
 * 把 XmlDocument 写成 XML 文本：先写值再写子元素，值为 null 的元素没有文本
 */
public final class XmlSerializer {

    private XmlSerializer() {
    }

    public static String serialize(XmlDocument doc) throws IOException {
        XmlNode root = doc.getRoot();
        if (root == null) {
            // A document without a root gives null, not an empty string.
            return null;
        }
        XmlPackWriter writer = new XmlPackWriter();
        writer.openRoot(root.name);
        // openRoot already opened the root tag, so only its content is written here, and toXml
        // closes it.
        writeContent(writer, root);
        return writer.toXml();
    }

    private static void writeContent(XmlPackWriter writer, XmlNode node) throws IOException {
        if (node.value != null) {
            XmlPackWriter.writeText(writer.serializer, node.value);
        }
        for (XmlNode child : node.children) {
            writer.openTag(child.name);
            writeContent(writer, child);
            writer.closeTag(child.name);
        }
    }
}
