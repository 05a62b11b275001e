/*
 * Gives the sequential writing calls of XmlPackWriter the names the request builders use. Each
 * method passes its arguments straight through, so callers open a root, nest elements and read the
 * result as text.
 */
package com.iflytek.xml.pack;

import java.io.IOException;

/**
 * The sequential XML writing of XmlPackWriter, with the method names the request builders use.
 */
public class XmlStreamWriter extends XmlPackWriter {

    public void beginRoot(String name) throws IOException {
        openRoot(name);
    }

    public void beginElement(String name) throws IOException {
        openTag(name);
    }

    public void endElement(String name) throws IOException {
        closeTag(name);
    }

    /**
     * Value comes before name here, in the same order addTag takes them.
     */
    public void writeElement(String value, String name) throws IOException {
        addTag(value, name);
    }

    public String toXmlString() throws IOException {
        return toXml();
    }
}
