/*
 * Describes one queryreccolres call for a list id with two boolean flags, a channel and a size,
 * and has the reply parsed as QueryColResResult.
 */
package com.iflytek.http.protocol.queryreccolres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryreccolres 的请求，结果为 QueryColResResult。
 */
public class QueryColResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String listId;
    /**
     * Both flags are false unless set through the public fields, and they are added as booleans.
     */
    public boolean needCache;
    public boolean needRefresh;
    public String channel;
    public String size;

    public QueryColResRequest(String listId) {
        super("queryreccolres", 252);
        this.listId = listId;
    }

    /**
     * Only channel and size have setters; the flags are set directly. All five values are read
     * when buildParams runs, and channel and size go out as null if never set.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("listid", listId);
        params.add("needcache", needCache);
        params.add("needrefresh", needRefresh);
        params.add("channel", channel);
        params.add("size", size);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryColResResult.class);
    }
}
