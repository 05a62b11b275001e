package com.iflytek.phoneshow.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.activity.SearchResultForSettingActivity;
import com.iflytek.phoneshow.player.activity.SelectRingActivity;
import com.iflytek.phoneshow.player.activity.TextSearchActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.BackendServer;

/**
 * 选择铃声 (the module's own ring selector): a search from the selector lists the server's rings;
 * a ring of the selector's list plays in the module's player and, picked, is downloaded and handed
 * back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RingSelectorJobTest {

    private Application mApp;
    private PlayerService mPlayer;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The first list under view that shows some rows. */
    private static ListView filledList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getChildCount() > 0 && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = filledList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        mApp = RuntimeEnvironment.getApplication();
        // the phone runs the module's services: the one it starts, and the player for whoever binds it
        Robolectric.setupService(com.iflytek.phoneshow.service.CallShowService.class);
        mPlayer = Robolectric.setupService(PlayerService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, PlayerService.class),
                mPlayer.onBind(new Intent()));
        // the module's pages run after its home page has set it up
        PhoneShowAPI.startHomeActivity(mApp);
        Robolectric.buildActivity(BaseActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
    }

    @Test
    public void searchListsRingsAndAPickedRingPlaysAndComesBack() throws Exception {
        Intent open = new Intent(mApp, SelectRingActivity.class);
        open.putExtra(SelectRingActivity.KEY_SET_TYPE, SelectRingActivity.SETTYPE_RINGRING);
        final Activity selector = Robolectric.buildActivity(SelectRingActivity.class, open).setup().get();

        // search
        selector.findViewById(R.id.title_content_layout).performClick();
        Intent search = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(TextSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity searchPage = Robolectric.buildActivity(TextSearchActivity.class, search).setup().get();
        ((EditText) searchPage.findViewById(R.id.search_edit)).setText("林小夏");
        searchPage.findViewById(R.id.search_btn).performClick();
        Intent results = shadowOf(searchPage).getNextStartedActivityForResult().intent;
        assertEquals(SearchResultForSettingActivity.class.getName(), results.getComponent().getClassName());
        Activity resultPage = Robolectric.buildActivity(SearchResultForSettingActivity.class, results).setup().get();
        final ListView found = ((PullToRefreshListView) resultPage.findViewById(R.id.search_list_view)).getRefreshableView();
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);

        // the selector's own list: play a ring, then pick it
        final ListView[] rings = new ListView[1];
        waitFor(() -> (rings[0] = filledList(selector.getWindow().getDecorView())) != null);
        View row = rings[0].getChildAt(rings[0].getHeaderViewsCount());
        row.findViewById(R.id.play_ctrl).performClick();
        waitFor(() -> mPlayer.getCurrentItem() != null);

        row.findViewById(R.id.select_layout).performClick();
        waitFor(() -> selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent picked = shadowOf(selector).getResultIntent();
        File ring = new File(picked.getStringExtra("setting_ring_path"));
        assertTrue(ring.length() > 0);
        assertTrue(ring.getName().startsWith(picked.getStringExtra("setting_ring_name")));
        // the phone's ringtone is now the picked ring, entered in the media store
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(mApp, RingtoneManager.TYPE_RINGTONE);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString(),
                ringtone.toString().substring(0, ringtone.toString().lastIndexOf('/')));
    }
}
