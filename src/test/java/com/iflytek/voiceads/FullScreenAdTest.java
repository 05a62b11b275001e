/*
 * Creates a full-screen ad with the Robolectric application and the unit id "unit". It loads the
 * ad with a listener that records failure codes and receipts. Right after loadAd returns, it
 * checks for exactly one failure with code 71002 and no receipt. Since nothing waits in between,
 * the failure callback has to arrive on the calling thread before loadAd returns.
 */
package com.iflytek.voiceads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Without the ad SDK's implementation a full-screen ad load answers "no ad" (71002). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenAdTest {

    @Test
    public void loadAnswersNoAd() {
        // Lists, because the anonymous listener can only add to effectively final locals.
        final List<Integer> errors = new ArrayList<Integer>();
        final List<String> received = new ArrayList<String>();
        IFLYFullScreenAd ad = IFLYFullScreenAd.createFullScreenAd(RuntimeEnvironment.getApplication(), "unit");
        assertNotNull(ad);
        ad.loadAd(new IFLYAdListener() {
            @Override
            public void onAdReceive() {
                received.add("receive");
            }

            @Override
            public void onAdFailed(AdError error) {
                errors.add(error.getErrorCode());
            }

            // The remaining callbacks are left empty; only failures and receipts are checked.
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        assertEquals(1, errors.size());
        assertEquals(71002, (int) errors.get(0));
        assertEquals(0, received.size());
    }
}
