/*
 * Request parameters for the MV works of a column. The class wraps a prebuilt protobuf request,
 * names the remote service and the POST method, and turns the protobuf response bytes into an
 * MVRingResult page. The page size in the result is taken from the request rather than the
 * response, so the list presenter can keep paging from it.
 */
package com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColResResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * 普通MV栏目下的MV作品
 * com.iflytek.kuyin.service.api.mv.col.api.QueryMVColResApiService
 */
public class MvNorColResParams extends AbsPBRequestParams<QueryMVColResRequestProtobuf.QueryMVColResRequest> {

    public MvNorColResParams(QueryMVColResRequestProtobuf.QueryMVColResRequest pbRequest) {
        super(pbRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.col.api.QueryMVColResApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * Invalid bytes are printed and give null instead of a result, so callers must treat null as
     * failure.
     */
    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVColResResponseProtobuf.QueryMVColResResponse response = QueryMVColResResponseProtobuf.QueryMVColResResponse.parseFrom(bytes);
            MVRingResult result = new MVRingResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.px = response.getPx();
            result.total = response.getTotal();
            // This is the ps of the request that produced this page, for example 20 when the
            // request comes from the list presenter.
            result.pageSize = pbRequest.getPs();
            result.mvSimpleList = new ArrayList<>();
            // Each protobuf MV is copied into a fresh MVSimple. An empty data list still gives an
            // empty, non-null list.
            for (MVSimpleProtobuf.MVSimple mv : response.getDataList()) {
                result.mvSimpleList.add(MVRingResult.toMVSimple(mv, new MVSimple()));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
