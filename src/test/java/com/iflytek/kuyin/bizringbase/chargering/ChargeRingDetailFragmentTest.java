/*
 * Checks buying a charged ring. The detail fragment is opened with a RingResItem, the purchase
 * flow is driven by the texts the user sees, and the only outcome checked is a toast. The second
 * test queries the user's ordered rings directly through KuYinRequestAPI and expects none.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.start.Start;
import com.iflytek.kuyin.bizringbase.chargering.request.QueryUserOrderRingParams;
import com.iflytek.kuyin.bizringbase.chargering.request.QueryUserOrderRingResult;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * Buying a charged ring: the order is made, Alipay (its stand-in never pays) answers unpaid; the
 * user's ordered rings stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeRingDetailFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void buyingWithAlipayEndsUnpaid() throws Exception {
        // Only the fields the detail page shows and prices with are set. fee and charge are
        // strings, as the entity takes them.
        RingResItem ring = new RingResItem();
        ring.id = "900003";
        ring.title = "夜空的星";
        ring.singer = "周原";
        ring.fee = "200";
        ring.charge = "1";
        Intent extras = new Intent();
        extras.putExtra(ChargeRingDetailFragment.EXTRA_RING_ITEM, ring);
        Activity activity = Start.startFragment(ChargeRingDetailFragment.class, extras);

        // Start.click finds its target by visible text, so these steps break if a label changes.
        Start.click(activity.getWindow().getDecorView(), "立即购买");
        // Waits for the dialog that offers the payment choice. Both the choice and the confirm
        // button are inside it, so both clicks search that dialog's window.
        Dialog payType = Start.waitForDialog("支付宝支付");
        Start.click(payType.getWindow().getDecorView(), "支付宝支付");
        Start.click(payType.getWindow().getDecorView(), "确认支付");
        // A failure toast is the expected end of the purchase flow.
        assertEquals("支付失败", Start.waitForToast());
    }

    @Test
    public void noOrderedRingIsListed() throws Exception {
        final BaseResult[] result = new BaseResult[1];
        // The base and ring parameters come from ApiBaseRequestParams, the same helpers used to
        // build other requests.
        QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest request = QueryUserOrderRingRequestProtobuf
                .QueryUserOrderRingRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams()).setPx(0).setPs(20).build();
        KuYinRequestAPI.getInstance().request(new QueryUserOrderRingParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                result[0] = response;
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                // A failed request throws instead of recording, so result stays null and the wait
                // below does not end on a failure.
                throw new AssertionError(errorCode + " " + msg);
            }
        }, null);
        Start.waitUntil(() -> result[0] != null);
        assertNotNull(result[0]);
        // The expected reply carries null rings, not an empty list.
        assertNull(((QueryUserOrderRingResult) result[0]).rings);
    }
}
