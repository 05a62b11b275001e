package com.iflytek.phoneshow.player.xml.pack;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/***
 * xml打包工具类
 */
public class XmlPackHelper {

    /****
     * 字符writer
     */
    private StringWriter mWriter;

    /***
     * Xml序列工具
     */
    private XmlSerializer mXml;

    /***
     * 启动节点
     */
    private String mStartTag;

    /***
     * 打包开始
     * 
     * @param rootTag 节点标签
     * @throws java.io.IOException
     */
    public void start(String rootTag) throws IOException {
        // mStartTag doubles as the started flag that the write methods check.
        mStartTag = rootTag;
        mXml = Xml.newSerializer();
        mWriter = new StringWriter();
        mXml.setOutput(mWriter);
        // The document declares utf-8 encoding and standalone="yes".
        mXml.startDocument("utf-8", true);
        mXml.startTag("", rootTag);
    }

    /***
     * 写入节点
     * 
     * @param text text数据
     * @param tag node
     * @return 是否有效
     * @throws java.io.IOException
     */
    public boolean writeNode(String text, String tag) throws IOException {
        if (mStartTag == null) {
            throw new IllegalStateException("请先调用start方法");
        }

        boolean result = false;
        // A null text writes nothing and returns false, so callers can skip optional fields.
        if (null != text) {
            mXml.startTag("", tag);
            try {
                // Errors while writing the text are ignored, and the element may come out empty.
                mXml.text(text);
            } catch (Exception e) {

            }
            mXml.endTag("", tag);
            result = true;
        }
        return result;
    }


    /**
     * 重写writeNode方法--是int类型
     *
     * @param text text数据
     * @param tag node
     * @return 是否有效
     * @throws java.io.IOException
     */
    public boolean writeNode(int text, String tag) throws IOException {
        if (mStartTag == null) {
            throw new IllegalStateException("请先调用start方法");
        }
        String value = String.valueOf(text);
        mXml.startTag("", tag);
        mXml.text(value);
        mXml.endTag("", tag);
        return  true ;
    }

    /**
     * 重写writeNode方法--是long类型
     *
     * @param text text数据
     * @param tag node
     * @return 是否有效
     * @throws java.io.IOException
     */
    public boolean writeNode(long text, String tag) throws IOException {
        if (mStartTag == null) {
            throw new IllegalStateException("请先调用start方法");
        }
        String value = String.valueOf(text);
        mXml.startTag("", tag);
        mXml.text(value);
        mXml.endTag("", tag);
        return  true ;
    }
    /***
     * 打包结束
     * 
     * @return 结果字符
     * @throws java.io.IOException 打包异常
     */
    public String end() throws IOException {
        if (mStartTag == null) {
            throw new IllegalStateException("请先调用start方法");
        }
        // This closes only the root tag, so every startTag() needs a matching endTag() first.
        mXml.endTag("", mStartTag);
        mXml.endDocument();
        return mWriter.toString();
    }

    /***
     * 添加子级元素
     * 
     * @param tag tag
     * @throws java.io.IOException xml写入异常
     */
    public void startTag(String tag) throws IOException {
        mXml.startTag("", tag);
    }

    /***
     * 结束节点
     * 
     * @param tag tag
     * @throws java.io.IOException xml写入异常
     */
    public void endTag(String tag) throws IOException {
        mXml.endTag("", tag);
    }

    @Override
    public String toString() {
        try {
            // Calling this finishes the document, so a second call, or a later end(), tries to
            // close the root tag again.
            return end();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
