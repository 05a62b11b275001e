/*
 * Holds one page of history results as a list of SmartCallBaseInfo in data, with the paging fields
 * total, pcount, pindex and hsmore inherited from the base class.
 */
package com.iflytek.smartcall.history;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.model.BaseSmartCallPageResult;
import com.iflytek.phoneshow.module.res.SmartCallBaseInfo;

import java.util.ArrayList;

public class SettedHistoryResult extends BaseSmartCallPageResult {
    public ArrayList<SmartCallBaseInfo> data;

    /**
     * Prints data and the four paging fields. The annotation keeps fastjson from serializing it as
     * a property.
     */
    @Override
    @JSONField(serialize = false)
    public String toString() {
        return "SmartCallResListResult{" +
                "data=" + data +
                ", total='" + total + '\'' +
                ", pcount='" + pcount + '\'' +
                ", pindex='" + pindex + '\'' +
                ", hsmore='" + hsmore + '\'' +
                '}';
    }
}
