/*
 * Parses the savework reply into a SaveWorkResult: createResult supplies the result object, and
 * parseTag copies the text of each recognised tag into its matching field.
 */
package com.iflytek.http.protocol.savework;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * savework 的返回包：{@code <wkno/><coin/><shareurl/><efftime/><efftips/>}。
 */
public class SaveWorkParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new SaveWorkResult();
    }

    @Override
    protected void parseTag(BaseResult baseResult, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        // The cast relies on being handed the object createResult built; any other BaseResult type
        // would throw ClassCastException here.
        SaveWorkResult result = (SaveWorkResult) baseResult;
        // Tags are matched ignoring case, so WKNO and wkno both fill mWorkNo; a tag matching no
        // branch leaves the result unchanged.
        if ("wkno".equalsIgnoreCase(tag)) {
            result.mWorkNo = getText(parser);
        } else if ("coin".equalsIgnoreCase(tag)) {
            // Stored as the String that getText returns; no numeric conversion happens here.
            result.mCoin = getText(parser);
        } else if ("shareurl".equalsIgnoreCase(tag)) {
            result.mShareUrl = getText(parser);
        } else if ("efftime".equalsIgnoreCase(tag)) {
            result.mEfftime = getText(parser);
        } else if ("efftips".equalsIgnoreCase(tag)) {
            result.mEfftips = getText(parser);
        }
    }
}
