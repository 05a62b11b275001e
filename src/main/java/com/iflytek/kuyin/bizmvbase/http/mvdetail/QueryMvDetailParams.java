/*
 * Request parameters for the MV detail service. It wraps the built protobuf request, names the
 * service and sends it by POST. The protobuf reply is parsed into a QueryMvDetailResult, and
 * mvDetail is filled only when the reply has data. toMvDetail copies the shared MVSimple fields
 * through MVRingResult, then the detail-only fields.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDetailResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * MV详情
 * com.iflytek.kuyin.service.api.mv.res.api.QueryMVDetailApiService
 */
public class QueryMvDetailParams extends AbsPBRequestParams<QueryMVDetailRequestProtobuf.QueryMVDetailRequest> {

    public QueryMvDetailParams(QueryMVDetailRequestProtobuf.QueryMVDetailRequest pbRequest) {
        super(pbRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.res.api.QueryMVDetailApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Bytes that fail to parse are printed and give a null result.
            QueryMVDetailResponseProtobuf.QueryMVDetailResponse response = QueryMVDetailResponseProtobuf.QueryMVDetailResponse.parseFrom(bytes);
            QueryMvDetailResult result = new QueryMvDetailResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            // Without data, the result keeps its retcode and description but mvDetail stays null.
            if (response.hasData()) {
                result.mvDetail = toMvDetail(response.getData());
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MvDetail toMvDetail(MVSimpleProtobuf.MVSimple pb) {
        // Common fields come from MVRingResult.toMVSimple filling a fresh MvDetail; the protobuf
        // field ringurl ends up in audiourl.
        MvDetail detail = MVRingResult.toMVSimple(pb, new MvDetail());
        detail.url = pb.getUrl();
        detail.audiourl = pb.getRingurl();
        detail.srcType = pb.getSrctype();
        detail.videoType = pb.getVideotype();
        // Copied into a new list, so the detail's picture list can change independently of the
        // protobuf message.
        detail.picUrls = new ArrayList<>(pb.getPicsList());
        detail.flwct = pb.getFlwct();
        detail.commentcnt = pb.getCommentcnt();
        return detail;
    }
}
