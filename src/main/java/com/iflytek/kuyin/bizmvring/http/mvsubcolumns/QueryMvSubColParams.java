/*
 * Request parameters for the sub-columns (ranking lists) of an MV column. The class wraps a
 * prebuilt protobuf request, names the remote service and POST, and parses the response into a
 * SubColumnsResult that holds one MVColumnSimple per returned column.
 */
package com.iflytek.kuyin.bizmvring.http.mvsubcolumns;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.service.entity.MVColProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVSubColRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVSubColResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * MV栏目的子栏目（榜单列表）
 * com.iflytek.kuyin.service.api.mv.col.api.QueryMVSubColApiService
 */
public class QueryMvSubColParams extends AbsPBRequestParams<QueryMVSubColRequestProtobuf.QueryMVSubColRequest> {

    public QueryMvSubColParams(QueryMVSubColRequestProtobuf.QueryMVSubColRequest pbRequest) {
        super(pbRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.col.api.QueryMVSubColApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        // Invalid bytes are printed and give null instead of a result.
        try {
            QueryMVSubColResponseProtobuf.QueryMVSubColResponse response = QueryMVSubColResponseProtobuf.QueryMVSubColResponse.parseFrom(bytes);
            SubColumnsResult result = new SubColumnsResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            // Only the return code, the description and tc are copied; this result has no px,
            // total or page size.
            result.tc = response.getTc();
            result.columnSimpleList = new ArrayList<>();
            // An empty data list still gives an empty, non-null list.
            for (MVColProtobuf.MVCol col : response.getDataList()) {
                result.columnSimpleList.add(new MVColumnSimple(col));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
