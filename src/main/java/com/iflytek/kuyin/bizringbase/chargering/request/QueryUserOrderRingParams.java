/*
 * Requests a page of the user's purchased rings with a POST and turns the protobuf reply into a
 * QueryUserOrderRingResult. parseResult first copies the status and paging fields. It then
 * converts every order entry into a RingResItem marked as bought, records its bought status in the
 * shared RingChargeStatusMergeManager singleton, and stores the order time. Because the status is
 * registered during parsing, each parsed page updates that shared state even if the result is
 * later discarded.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.OrderRingProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购音乐列表
 * com.iflytek.kuyin.service.api.ring.pay.api.QueryUserOrderRingApiService
 */
public class QueryUserOrderRingParams extends AbsPBRequestParams<QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest>{

    public QueryUserOrderRingParams(QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest pbRequest) {
        super(pbRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.pay.api.QueryUserOrderRingApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] response) {
        // Stays null when parsing fails, because the exception is only printed.
        QueryUserOrderRingResult result = null;
        QueryUserOrderRingResponseProtobuf.QueryUserOrderRingResponse pbResponse = null;
        try {
            pbResponse = QueryUserOrderRingResponseProtobuf.QueryUserOrderRingResponse.parseFrom(response);
            result = new QueryUserOrderRingResult();
            result.retcode = pbResponse.getRetcode();
            result.retdesc = pbResponse.getRetdesc();
            result.tc = pbResponse.getTc();
            result.px = pbResponse.getPx();
            result.total = pbResponse.getTotal();
            List<OrderRingProtobuf.OrderRing> orderRings = pbResponse.getDataList();
            // When the reply has no entries, rings stays null instead of becoming an empty list.
            if (ListUtils.isNotEmpty(orderRings)) {
                result.rings = new ArrayList<>();
                for (OrderRingProtobuf.OrderRing orderRing : orderRings) {
                    // The second argument is px minus one, narrowed from long to int; for example,
                    // px 2 gives 1 for every item on that page.
                    RingResItem item = new RingResItem(orderRing.getRing(), (int) (result.px - 1), result.tc);
                    item.mBought = true;
                    RingChargeStatusMergeManager.getInstance().putRingChargeStatus(item.id, true);
                    item.odrtime = orderRing.getOdrtime();
                    result.rings.add(item);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }
}
