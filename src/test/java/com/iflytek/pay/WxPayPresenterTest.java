/*
 * Sends the payment result broadcast with code 0 through LocalBroadcastManager, where
 * WxPayPresenter listens. It then waits while the presenter asks the server about the order. The
 * test expects exactly one result, unpaid, with the order marked ORDER_FAIL and no order failure
 * reported.
 */
package com.iflytek.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.smartcall.detail.model.MVOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * WeChat reports a payment done; the presenter asks the server about the order, and the server
 * (stand-in) does not confirm it: the page hears "not paid".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxPayPresenterTest {

    @Test
    public void paymentReportedByWeChatIsNotPaidUntilTheServerSaysSo() throws Exception {
        // Started inside the test, because this class has no class-level setup.
        BackendServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Boolean> results = new ArrayList<Boolean>();
        final List<String> failures = new ArrayList<String>();
        // The callback only records what it hears, so the asserts can count results and failures.
        WxPayPresenter presenter = new WxPayPresenter(activity, new BasePresenter.Callback() {
            @Override
            public void onOrderFailed(String message) {
                failures.add(message);
            }

            @Override
            public void onPayResult(boolean paid, MVOrderInfo order) {
                results.add(paid);
            }
        });
        MVOrderInfo order = new MVOrderInfo();
        order.orderid = "o1";
        // orderInfo is set directly, so the presenter has an order id to query without placing an
        // order.
        presenter.orderInfo = order;

        Intent result = new Intent("wx_pay_result.action");
        result.putExtra("wxpay_result_code", 0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
        // Polls up to 300 times with 20 ms sleeps (about 6 s), running the main looper each round.
        // It stops as soon as one result arrives.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one result means the broadcast led to a single server check.
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertEquals(MVOrderInfo.ORDER_FAIL, order.state);
        assertEquals(0, failures.size());
        // Ends the presenter once the asserts have passed.
        presenter.release();
    }
}
