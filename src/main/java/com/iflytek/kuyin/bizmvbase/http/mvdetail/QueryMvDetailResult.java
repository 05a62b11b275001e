/*
 * Detail-query result: the base result fields plus the parsed MV, which is null when the reply had
 * no data.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.http.result.BaseResult;

public class QueryMvDetailResult extends BaseResult {
    private static final long serialVersionUID = 4116520915063627413L;

    public MvDetail mvDetail;
}
