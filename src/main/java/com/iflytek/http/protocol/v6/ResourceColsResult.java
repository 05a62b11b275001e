/*
 * Holds a list of Colres in data alongside version, pcount, total and pindex, all kept as unparsed
 * Strings.
 */
package com.iflytek.http.protocol.v6;

import com.iflytek.http.bean.Colres;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

public class ResourceColsResult extends BaseSmartCallResult{
    public String version;
    public String pcount;
    public List<Colres>data;
    public String total;
    public String pindex;
}
