/*
 * Runs smartcall's phone-show card pages against the backend server through the Start helpers. A
 * signed-out user sees a card's name and discounted price. A signed-in user sets a card showing 免费
 * with the slider and then finds it in the history. A released ring show appears in the recommend
 * list and opens its detail, and a signed-out user's recommend list stops refreshing. Before each
 * test the app config is initialised as on start-up and the device is put on Wi-Fi, and tests that
 * need a user sign in and wait for the session to report it.
 */
package com.iflytek.smartcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.PhoneShowCardDetailAcitvity;
import com.iflytek.smartcall.history.MyRingShowHistoryActivity;
import com.iflytek.smartcall.recommend.RecommendActivity;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.ringshow.RingshowDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone-show cards of smartcall against the backend stand-in: a card's detail with its price,
 * setting a card and finding it in the history, and the recommended ring shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneShowCardTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Before
    public void onWifi() {
        // as the start (SplashActivity.loadConfig) does: the requests carry the user's config
        Application app = RuntimeEnvironment.getApplication();
        // ConfigManager gets its context before AppConfig.init, which is handed the same
        // ConfigManager for two of its parameters.
        ConfigManager.getInstance().context = app;
        AppConfig.getInstance().init(app, ConfigManager.getInstance(), ConfigManager.getInstance(), true);
        // the device is on Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    private static void logIn() throws Exception {
        // Signs in with fixed test values and waits until the session's config reports a login.
        // The wait's result is not checked here, so a failed sign-in shows up in the later steps.
        new LoginHelper().login(RuntimeEnvironment.getApplication(), "1", "13800000001", null, null, "1234", null);
        Start.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin());
    }

    private static Activity startCard(String id, String name) {
        // A bare activity launches the detail page, and the intent it records is then opened with
        // Start.start. Callers check the page returned, since a sign-in page could be on top
        // instead.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneShowCardDetailAcitvity.start(host, id, name, "测试", "0");
        return Start.start(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aCardShowsItsNameAndPriceToASignedOutUser() throws Exception {
        Activity a = startCard("sc02", "城市霓虹");
        assertTrue("a sign-in was asked: " + a, a instanceof PhoneShowCardDetailAcitvity);
        TextView fee = (TextView) a.findViewById(R.id.fee_info);
        Start.waitUntil(() -> fee.getText().length() > 0);
        // a discount: the price, and the original price struck through, in yuan
        TextView origin = (TextView) a.findViewById(R.id.origin_fee_info);
        assertTrue(Start.texts(a.getWindow().getDecorView()).contains("城市霓虹"));
        // Joining both texts with a space checks the two amounts and their order in one assertion.
        assertEquals("￥2 ￥5", fee.getText() + " " + origin.getText());
    }

    @Test
    public void aSetCardIsInTheHistory() throws Exception {
        logIn();
        Activity a = startCard("sc01", "海边日落");
        Start.waitForText(a.getWindow().getDecorView(), "免费");
        ShadowToast.reset();
        // the card's pictures and ring are downloaded before it can be set
        View slider = a.findViewById(R.id.unlock_view);
        Start.waitUntil(() -> slider.isEnabled());
        // The separate assert gives a clear message if the wait ended with the slider still
        // disabled.
        assertTrue("card not downloaded", slider.isEnabled());
        // the user slides the block from the middle to the left
        float x = slider.getWidth() / 2f;
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y, 0));
        Start.waitForToast();

        Activity history = Start.start(new Intent(RuntimeEnvironment.getApplication(), MyRingShowHistoryActivity.class));
        List<String> texts = Start.waitForText(history.getWindow().getDecorView(), "海边日落");
        assertTrue("not in history: " + texts, texts.contains("海边日落"));
    }

    @Test
    public void recommendListsRingShowsAndOpensOne() throws Exception {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        RingShowReleaseItem item = new RingShowReleaseItem();
        item.rsname = "夏夜晚风";
        item.wkno = "900007";
        item.cnt = "一起听";
        // the release page takes a show only with a picture (配一张美图才能发布哦)
        File photo = new File(app.getCacheDir(), "photo.png");
        // The 8×8 PNG only has to exist as a file, because its path is the item's only picture.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        item.tmpBimgs = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // A one-element array lets the anonymous receiver flag the release for the lambda the test
        // polls.
        final boolean[] released = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                released[0] = true;
            }
        }, new IntentFilter(ReleaseRingShowAction.ACTION_RELEASE_SUCCESS));
        // The wait below holds the test until the success broadcast arrives, so the show is
        // released before the recommend list asks for it.
        KuRingManagerService.releaseRingShow(app, item);
        Start.waitUntil(() -> released[0]);

        Activity a = Start.start(new Intent(app, RecommendActivity.class).putExtra("tag_loc", "设置本地铃声成功框"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        Start.waitUntil(() -> positionOf(list, "夏夜晚风") >= 0);
        assertTrue("not listed", positionOf(list, "夏夜晚风") >= 0);
        // setSelection scrolls the row into view so its text is laid out and can be found and
        // clicked.
        list.setSelection(positionOf(list, "夏夜晚风"));
        View root = a.getWindow().getDecorView();
        Start.waitForText(root, "夏夜晚风");
        Start.click(root, "夏夜晚风");
        assertTrue(Start.top() instanceof RingshowDetailActivity);
    }

    @Test
    public void recommendStopsRefreshingForASignedOutUser() throws Exception {
        // signed out: there is no user to ask recommendations for
        AppSession.getInstance().setConfigInfo(new ConfigInfo());
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("tag_loc", "设置本地铃声成功框"));
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listview);
        Start.waitUntil(() -> !list.isRefreshing());
        assertFalse("the pull-down spinner keeps spinning", list.isRefreshing());
    }

    /**
     * Scans the adapter from the start and returns the first index whose item is a RingShowItem
     * with the given rsName, or -1 when there is no adapter or no match. Items of other types are
     * skipped. For example, a match at adapter index 2 returns 2, which setSelection then uses
     * directly.
     */
    private static int positionOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RingShowItem && name.equals(((RingShowItem) item).rsName)) {
                return i;
            }
        }
        return -1;
    }
}
