/*
 * Sends a feedback request through KuYinRequestAPI to the test backend and checks the reply. The
 * listener writes into one-element arrays, and a bounded loop drives the main looper until one of
 * them is set or time runs out.
 */
package com.iflytek.kuyin.bizmine.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.iflytek.kuyin.bizmine.feedback.request.FeedBackParams;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackParamsTest {

    /**
     * Started once for the whole class, before any request is made.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void feedbackIsSavedByTheServer() throws Exception {
        SaveFeedbackRequestProtobuf.SaveFeedbackRequest request = SaveFeedbackRequestProtobuf.SaveFeedbackRequest.newBuilder()
                .setContent("铃声下载后播放没有声音").setContact("13800000000").build();
        final BaseResult[] result = new BaseResult[1];
        final String[] failure = new String[1];
        KuYinRequestAPI.getInstance().request(new FeedBackParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                result[0] = response;
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                failure[0] = errorCode + " " + msg;
            }
        }, null);
        // Waits at most 10 s. Each round runs the main looper for up to 100 ms, then sleeps 50 ms
        // so the network thread can post its result.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && failure[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Failure is checked first, so a failed request shows its code and message instead of a
        // bare null result.
        assertEquals(null, failure[0]);
        assertNotNull(result[0]);
        // "0000" is the retcode that this test takes as success.
        assertEquals("0000", result[0].retcode);
    }
}
