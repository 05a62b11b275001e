/*
 * Parses an XML string into an XmlDoc with one shared SAX reader whose content handler builds the
 * doc; both are set up once in the static block. parse is synchronized because the reader and
 * handler are static and carry state between calls, and the handler is cleared before each parse.
 */
package com.iflytek.phoneshow.player.xml.pack;

import com.iflytek.phoneshow.player.XmlContentHandler;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 * xml解析操作类
 */
public class XmlParser {

    /***
     * Xml解析进程
     */
    public static XMLReader _reader;

    /**
     * xml解析类
     */
    public static XmlContentHandler _contentHandler;

    /**
     * 注册内容解析类
     */
    static {
        try {
            _reader = SAXParserFactory.newInstance().newSAXParser()
                    .getXMLReader();
            _contentHandler = new XmlContentHandler();
            _reader.setContentHandler(_contentHandler);
            // 不加载外部实体
            _reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty source makes any external entity or DTD reference resolve to
                    // nothing instead of being fetched.
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 解析Xml字符流
     * 
     * @param xml xml字符流
     * @return XMLData, or null when the xml cannot be parsed
     */
    public static synchronized XmlDoc parse(String xml) {
        if (_reader != null) {
            try {
                _contentHandler.clearHandler();
                // getBytes uses the platform default charset; a null xml throws here, the
                // exception is caught, and the call returns null.
                ByteArrayInputStream stream = new ByteArrayInputStream(
                        xml.getBytes());
                InputSource is = new InputSource(stream);
                _reader.parse(is);
            } catch (Exception e) {
                return null;
            }
        }
        // A parse error gives null, not the partial doc built up to it.
        return _contentHandler.getDoc();
    }
}
