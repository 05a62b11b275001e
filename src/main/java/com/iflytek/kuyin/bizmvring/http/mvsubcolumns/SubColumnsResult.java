/*
 * Result of the sub-column query; QueryMvSubColParams fills its list with MVColumnSimple items.
 */
package com.iflytek.kuyin.bizmvring.http.mvsubcolumns;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.lib.http.result.BaseResult;

import java.util.List;

public class SubColumnsResult extends BaseResult {
    private static final long serialVersionUID = 3308412409457513517L;

    public List<IMvResourceItem> columnSimpleList;
}
