/*
 * Lets an object give its own XML text through toXML.
 */
package com.iflytek.utility;

/**
 * 能把自己写成 XML 文本保存的对象
 */
public interface XmlWriter {
    String toXML();
}
