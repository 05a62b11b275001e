/*
 * Base for protocol requests. A subclass passes its command name and request number to the
 * constructor, adds its own parameters in buildParams, and may return its own parser.
 * getPostContent builds the body in a fixed order: subclass parameters, then extra caller
 * parameters, then paging, all wrapped after a base section read from AppConfig. getUrl and
 * getRequestKey build on the same name and body. The request number is copied into many public
 * fields, and getRequestTypeId finds one a caller overwrote by comparing each with a private copy.
 */
package com.iflytek.http.protocol;

import com.iflytek.config.AppConfig;
import com.iflytek.deviceinfo.ProtocolParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议请求的基类：接口名（cmd）、请求号和参数。请求以 XML 包
 * {@code <request><cmd>接口名</cmd><param><名>值</名>...</param></request>} POST 到
 * {@code 服务地址/接口名.aspx}，服务地址经 AppConfig.serverAddress 设置；返回包由 getParser() 解析。
 * <p>
 * 请求号各处叫法不同（requestId、requestType、requestCode、httpId、timeout ...），都是同一个号；
 * 调用方改了其中一个时，以改过的那个为准。
 */
public abstract class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 协议服务地址 */
    public static final String SERVER_URL = "http://ringproxy.example/DiyRing31ClientProxyService/";

    /** 接口名 */
    protected String _requestName;

    /**
     * Private copy of the last value given to setRequestTypeId; the public fields are compared
     * with it to find one a caller changed.
     */
    private int mTypeId;

    public int requestId;
    public int requestType;
    public int requestCode;
    public int requestTypeId;
    public int mRequestTypeId;
    public int mRequestCode;
    public int httpId;
    public int timeout;
    public int timeoutCode;
    public int timerType;
    public int requestTag;
    public int _requestTypeId;
    public int mRequestId;
    public int typeId;
    public int timerId;
    public int mAttemptId;
    public int waitMessage;
    public int waitDialogId;

    /** 调用方另加的参数（在本接口的参数之后发出；两种叫法都发） */
    public ProtocolParams protocolParams, params;

    protected String mPageId;
    /**
     * -1 means no page element is sent.
     */
    protected int mPageIndex = -1;
    /**
     * -1, like any value of 0 or less, means no pgsize element is sent.
     */
    protected int mPageSize = -1;

    /**
     * Leaves the name null and every number 0.
     */
    protected BaseRequest() {
    }

    protected BaseRequest(String requestName, int requestTypeId) {
        _requestName = requestName;
        // Fills every request number field at once through setRequestTypeId.
        setRequestTypeId(requestTypeId);
    }

    /**
     * 设置请求号（所有叫法一起设）。
     */
    public void setRequestTypeId(int id) {
        mTypeId = id;
        // Every field gets the same value, which also undoes any earlier direct change to one of
        // them.
        requestId = requestType = requestCode = requestTypeId = mRequestTypeId = mRequestCode = id;
        httpId = timeout = timeoutCode = timerType = requestTag = _requestTypeId = id;
        mRequestId = typeId = timerId = mAttemptId = waitMessage = waitDialogId = id;
    }

    public void setRequestId(int id) {
        setRequestTypeId(id);
    }

    public void setRequestType(int id) {
        setRequestTypeId(id);
    }

    public void setRequestCode(int id) {
        setRequestTypeId(id);
    }

    public void setMsgId(int id) {
        setRequestTypeId(id);
    }

    public void setTimeoutId(int id) {
        setRequestTypeId(id);
    }

    public void setFlag(int id) {
        setRequestTypeId(id);
    }

    /**
     * 请求号：调用方改过的那个叫法，否则为创建时的号。
     */
    public int getRequestTypeId() {
        // Order matters: the first field in this list that differs from mTypeId wins. For example,
        // a request created with 316 whose timeout is set to 5 and httpId to 9 returns 9, because
        // httpId comes earlier.
        int[] ids = {requestId, requestType, requestCode, requestTypeId, mRequestTypeId, mRequestCode, httpId,
                timeout, timeoutCode, timerType, requestTag, _requestTypeId, mRequestId, typeId, timerId, mAttemptId,
                waitMessage, waitDialogId};
        for (int id : ids) {
            if (id != mTypeId) {
                return id;
            }
        }
        // No field was changed, so all of them equal mTypeId.
        return mTypeId;
    }

    public int getRequestId() {
        return getRequestTypeId();
    }

    public int getRequestType() {
        return getRequestTypeId();
    }

    public int getRequestCode() {
        return getRequestTypeId();
    }

    public int getMsgId() {
        return getRequestTypeId();
    }

    public int getTimeoutId() {
        return getRequestTypeId();
    }

    public int getTimeout() {
        return getRequestTypeId();
    }

    public String getRequestName() {
        return _requestName;
    }

    public String getCommand() {
        return _requestName;
    }

    public String getCmdString() {
        return _requestName;
    }

    /**
     * 子类在这里加入本接口的参数。
     */
    protected void buildParams(Params params) {
    }

    /**
     * 请求包（XML）：接口名、base（同 BusinessLogicalProtocol 的包：用户、号码、会话）和参数。
     */
    public String getPostContent() {
        Params params = new Params();
        buildParams(params);
        // Caller extras follow the subclass parameters, protocolParams first and then params; a
        // null holder is skipped.
        for (ProtocolParams extra : new ProtocolParams[]{protocolParams, this.params}) {
            if (extra != null) {
                for (ProtocolParams.ProtocolParam p : extra.getParams()) {
                    params.add(p.Name, p.Value);
                }
            }
        }
        // Paging goes last: pgid when set, page from 0 up, pgsize only above 0. For example,
        // setPageIndex(0) with no size adds <page>0</page> and no pgsize.
        if (mPageId != null) {
            params.add("pgid", mPageId);
        }
        if (mPageIndex >= 0) {
            params.add("page", mPageIndex);
        }
        if (mPageSize > 0) {
            params.add("pgsize", mPageSize);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><request><cmd>");
        // A null command name becomes an empty cmd element, because escape turns null into empty
        // text.
        sb.append(escape(_requestName)).append("</cmd><base>");
        AppConfig config = AppConfig.getInstance();
        // Entries with a null value are left out of base. AppConfig is read on every call, so the
        // body reflects the current user and session.
        String[][] base = {{"uid", config.getUid()}, {"sid", config.sessionId}, {"caller", config.getCaller()},
                {"userid", config.getUserId()}};
        for (String[] b : base) {
            if (b[1] != null) {
                sb.append('<').append(b[0]).append('>').append(escape(b[1])).append("</").append(b[0]).append('>');
            }
        }
        sb.append("</base><param>");
        for (String[] p : params.mItems) {
            // A null name marks raw XML from addXml, which is appended without escaping.
            if (p[0] == null) {
                sb.append(p[1]);
                continue;
            }
            // Element names are written as given; only values are escaped.
            sb.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
        }
        return sb.append("</param></request>").toString();
    }

    public String getPostBody() {
        return getPostContent();
    }

    public String getRequestBody() {
        return getPostContent();
    }

    public String getRequestContent() {
        return getPostContent();
    }

    public String getRequestData() {
        return getPostContent();
    }

    public String getRequestString() {
        return getPostContent();
    }

    public String getParams() {
        return getPostContent();
    }

    public String getRequestParams() {
        return getPostContent();
    }

    public String getParamString() {
        return getPostContent();
    }

    /**
     * 区分请求的键：接口名加参数。
     */
    public String getRequestKey() {
        // The body includes the base section, so the same request gives a different key after the
        // uid or session changes.
        return getUrl() + "\n" + getPostContent();
    }

    public String getKey() {
        return getRequestKey();
    }

    public String getCacheKey() {
        return getRequestKey();
    }

    public String getCacheIdentify() {
        return getRequestKey();
    }

    public String buildKey() {
        return getRequestKey();
    }

    public String getRequestTag() {
        return getRequestKey();
    }

    public String getTag() {
        return getRequestKey();
    }

    public String getActionType() {
        return getRequestKey();
    }

    /**
     * 接口地址。
     */
    public String getUrl() {
        return AppConfig.serverAddress(SERVER_URL + _requestName + ".aspx");
    }

    public String buildUrl() {
        return getUrl();
    }

    /**
     * 返回包的解析器；默认只解析状态、返回码和描述。
     */
    public BaseResultParser getParser() {
        // Subclasses override this to parse their own result class, as LoginPlatformRequest does.
        return new BaseResultParser();
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * 页号写成文字的形式（不是数字时不变）。
     */
    public void setPageIndex(String pageIndex) {
        // Goes through setPageIndex(int), so an override of that method also sees values given as
        // text.
        setPageIndex(BaseResultParser.toInt(pageIndex, mPageIndex));
    }

    public void setPageSize(String pageSize) {
        setPageSize(BaseResultParser.toInt(pageSize, mPageSize));
    }

    public void setPageNo(int pageIndex) {
        setPageIndex(pageIndex);
    }

    public void setPageNo(String pageIndex) {
        setPageIndex(pageIndex);
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 多个值用逗号连起来发。
     */
    protected static String join(String[] values) {
        // null stays null, so Params.add leaves the parameter out. An empty array gives an empty
        // string, which is still sent.
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // For example {"a","b","c"} gives "a,b,c"; escaping happens later in getPostContent.
        for (String v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    static String escape(String s) {
        // null becomes empty text, so the element is written empty rather than holding the word
        // null.
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only &, < and > are replaced, and every other character passes through; "a<b&c"
            // becomes "a&lt;b&amp;c".
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 接口参数，按加入的顺序发出；值为 null 的参数不发。
     */
    public static final class Params {

        /**
         * Each entry is {name, value}, and a null name marks raw XML. Package-visible so
         * getPostContent can read it.
         */
        final List<String[]> mItems = new ArrayList<String[]>();

        public Params add(String name, Object value) {
            if (value != null) {
                // Stored as String.valueOf at add time, so later changes to a mutable value object
                // do not reach the body.
                mItems.add(new String[]{name, String.valueOf(value)});
            }
            return this;
        }

        public Params add(String name, boolean value) {
            // Booleans go out as 1 or 0.
            return add(name, value ? "1" : "0");
        }

        /**
         * 一段现成的 XML（如 {@code <scriptinfo>...</scriptinfo>}），原样发出；null 不发。
         */
        public Params addXml(String xml) {
            if (xml != null) {
                mItems.add(new String[]{null, xml});
            }
            return this;
        }
    }
}
