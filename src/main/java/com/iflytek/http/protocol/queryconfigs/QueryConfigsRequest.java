/*
 * Sends q_cfgs with no parameters, and its parser passes every tag except cfgs to the base class.
 * Inside cfgs, each entry's child tags are gathered by name into a fresh JSONObject. That object
 * is handed to the result's parser method once the entry closes.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 接口 q_cfgs 的请求，结果为 QueryConfigsResult。
 */
public class QueryConfigsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryConfigsRequest() {
        super("q_cfgs", 245);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryConfigsResult.class) {
            @Override
            protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
                    throws IOException, XmlPullParserException {
                if (!"cfgs".equalsIgnoreCase(tag)) {
                    super.parseTag(result, parser, tag);
                    return;
                }
                // 配置列表：每项 <cfg><key/><val/></cfg> 由结果自己读
                int depth = parser.getDepth();
                JSONObject cfg = new JSONObject();
                // The loop stops at the end tag at cfgs depth or at the end of the document. For
                // example, <cfg><key>a</key><val>b</val></cfg> yields {"key":"a","val":"b"}.
                for (int t = parser.next(); !(t == XmlPullParser.END_TAG && parser.getDepth() == depth)
                        && t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
                    if (t == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                        // A fresh object for each entry keeps one entry's fields out of the next;
                        // a repeated tag inside one entry overwrites the earlier value.
                        cfg = new JSONObject();
                    } else if (t == XmlPullParser.START_TAG) {
                        cfg.put(parser.getName(), getText(parser));
                    } else if (t == XmlPullParser.END_TAG && parser.getDepth() == depth + 1) {
                        ((QueryConfigsResult) result).parser(cfg);
                    }
                }
            }
        };
    }
}
