/*
 * Response body for paged calls. It holds the return code, totals and page position, and tests
 * success and "has more" from the string fields.
 */
package com.iflytek.phoneshow.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class BaseSmartCallPageResult extends HttpResponse implements Serializable {
    /**
     * 返回码
     */
    public String retcode;
    /**
     * 返回码描述
     */
    public String retdesc;
    /**
     * 总结果数
     */
    public int total;
    /**
     * 记录总页数
     */
    public int pcount;
    /**
     * 当前返回页索引
     */
    public int pindex;
    /**
     * 是否还有更多数据
     */
    public String hsmore; //1:还有，0:到底了

    @JSONField(serialize = false)
    @Override
    public boolean requestSuc() {
        // A call counts as successful only when retcode is exactly "0000"; a null retcode fails.
        return "0000".equals(retcode);
    }

    @JSONField(serialize = false)
    public boolean hasMore() {
        // A null or empty hsmore means no more data; any value other than "1", such as "0", also
        // means no more.
        return StringUtils.isEmpty(hsmore) ? false : hsmore.equals("1");
    }

    @JSONField(serialize = false)
    public void merge(BaseSmartCallPageResult pageResult) {
        // Copies only the paging position. total, retcode and retdesc keep this object's own
        // values, and the argument must not be null.
        this.pcount = pageResult.pcount;
        this.pindex = pageResult.pindex;
        this.hsmore = pageResult.hsmore;
    }
}
