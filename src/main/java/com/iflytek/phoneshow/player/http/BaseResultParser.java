/*
 * Parses the common result fields from an XML response. Byte buffers and streams both lead to a
 * namespace-aware pull parser reading UTF-8. The parser-level method walks events, copying status,
 * description, code and added money into a new BaseResult. It stops at the end of the document or
 * at the closing result tag.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>Title: BaseResultParser</p>
 * <p>Description: 所有请求的结果解析类的默认基类</p>
 */

public class BaseResultParser {
    
    public BaseResult parse(ByteArrayOutputStream os) throws IOException, XmlPullParserException {
        // Copies the buffered bytes into an input stream so both entry points share the stream
        // path.
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        return parse(is);
    }
    
    public BaseResult parse(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, "utf-8");
        
        BaseResult result = parse(parser);
        
        return result;
    }
    
    /**
     * Protected so subclasses can override parsing while reusing the stream setup above.
     */
    protected BaseResult parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        BaseResult result = new BaseResult();
        
        int type = parser.getEventType();
        String tag;
        while (type != XmlPullParser.END_DOCUMENT) {
            // getName is null for non-tag events, so the string comparisons below do not match
            // them.
            tag = parser.getName();
            if (type == XmlPullParser.START_TAG) {
                // "status" and "returndesc" must match case exactly, while "returncode" and
                // "addmoney" ignore case.
                if ("status".equals(tag)) {
                    result.setStatus(XmlResourceParserHelper.getTextValue(parser, tag));
                }
                else if ("returndesc".equals(tag)) {
                    result.setReturnDesc(XmlResourceParserHelper.getTextValue(parser, tag));
                }
                else if ("returncode".equalsIgnoreCase(tag)) {
                    result.setReturnCode(XmlResourceParserHelper.getTextValue(parser, tag));
                }else if("addmoney".equalsIgnoreCase(tag)){
                	result.mAddMoney = NumberUtil.parseInt(XmlResourceParserHelper.getTextValue(parser, tag));
                }
            }
            
            // Stops at the closing result tag so that anything after it is not read into this
            // result.
            if (type == XmlPullParser.END_TAG && "result".equalsIgnoreCase(tag)) {
                break;
            }
            
            type = parser.next();
        }
        
        return result;
    }
}
