/*
 * Covers MV membership. One test sets a connected Wi-Fi network, logs in with a phone number,
 * opens the membership page and presses open, expecting the failure dialog with a retry button.
 * The other sends an unsubscribe request and expects a reply that is not a success. Login state
 * lives in AppSession, so the page is opened only after it reports a login.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.start.Start;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.vip.mvvip.request.UnsubscribeMVVipParams;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.login.LoginHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import server.BackendServer;

/**
 * The MV membership through the operator's stand-in, which never charges: opening fails and offers
 * to retry; unsubscribing is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMVVipFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void openingUnpaidShowsTheRetryDialog() throws Exception {
        // the page is for a user logged in with a phone number
        Context app = RuntimeEnvironment.getApplication();
        // Makes a connected Wi-Fi network the active one before the login call is made.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only the type, the phone number and the code are given; the remaining arguments are
        // null.
        new LoginHelper().login(app, "1", "13800000003", null, null, "1234", null);
        // Login completes asynchronously. Opening the page before AppSession reports it would show
        // the page to a user who is not logged in.
        Start.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin());
        Activity activity = Start.startFragment(OpenMVVipFragment.class, null);
        activity.findViewById(R.id.open_btn).performClick();
        // The dialog is found by the failure string from resources rather than a literal, so it
        // matches whatever the string resource holds.
        Dialog dialog = Start.waitForDialog(activity.getString(R.string.biz_user_vip_open_failed));
        List<String> texts = Start.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("重新开通"));
    }

    @Test
    public void unsubscribingIsNotDone() throws Exception {
        final BaseResult[] result = new BaseResult[1];
        UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest request =
                UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest.newBuilder().setPhone("13800000000").build();
        KuYinRequestAPI.getInstance().request(new UnsubscribeMVVipParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                result[0] = response;
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                // A transport failure throws. The refusal this test expects arrives through
                // onResponse.
                throw new AssertionError(errorCode + " " + msg);
            }
        }, null);
        Start.waitUntil(() -> result[0] != null);
        assertNotNull(result[0]);
        // The server answered, but requestSuccess() reports the unsubscribe as not done.
        assertFalse(result[0].requestSuccess());
    }
}
