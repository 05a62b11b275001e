package com.iflytek.phoneshow.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.activity.SearchResultActivity;
import com.iflytek.phoneshow.player.activity.SearchResultForSettingActivity;
import com.iflytek.phoneshow.player.activity.SelectRingActivity;
import com.iflytek.phoneshow.player.activity.TextSearchActivity;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ui.setring.SetContactRingTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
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
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // the module's pages run after its home page has set it up
        PhoneShowAPI.startHomeActivity(mApp);
        Start.waitUntil(() -> Start.top() instanceof BaseActivity);
    }

    @Test
    public void searchListsRingsAndAPickedRingPlaysAndComesBack() throws Exception {
        Intent open = new Intent(mApp, SelectRingActivity.class);
        open.putExtra(SelectRingActivity.KEY_SET_TYPE, SelectRingActivity.SETTYPE_RINGRING);
        Start user = new Start();
        final Activity selector = Start.start(open);

        // search
        user.tap(selector.findViewById(R.id.title_content_layout));
        assertTrue(user.waitForActivity(TextSearchActivity.class));
        user.type("search_edit", "林小夏");
        user.tap(user.findId("search_btn"));
        assertTrue(user.waitForActivity(SearchResultForSettingActivity.class));
        final ListView found = ((PullToRefreshListView) Start.top().findViewById(R.id.search_list_view)).getRefreshableView();
        assertTrue(Start.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        // back to the selector
        Start.waitUntil(() -> {
            if (Start.top() != selector) Start.top().finish();
            return Start.top() == selector;
        });

        // the selector's own list: play a ring, then pick it
        final ListView[] rings = new ListView[1];
        assertTrue(Start.waitUntil(() -> (rings[0] = filledList(selector.getWindow().getDecorView())) != null));
        View row = rings[0].getChildAt(rings[0].getHeaderViewsCount());
        user.tap(row.findViewById(R.id.play_ctrl));
        assertTrue(Start.waitUntil(() -> HomeActivity.getCurPlayer() != null && HomeActivity.getCurPlayer().getCurrentItem() != null));

        user.tap(row.findViewById(R.id.select_layout));
        assertTrue(Start.waitUntil(() -> selector.isFinishing()));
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

    @Test
    public void aSuggestionOfTheNarrowedListSearchesItsOwnWord() throws Exception {
        Intent open = new Intent(mApp, SelectRingActivity.class);
        open.putExtra(SelectRingActivity.KEY_SET_TYPE, SelectRingActivity.SETTYPE_RINGRING);
        Start user = new Start();
        Activity selector = Start.start(open);
        user.tap(selector.findViewById(R.id.title_content_layout));
        assertTrue(user.waitForActivity(TextSearchActivity.class));

        // the server suggests every ring that "小" finds; the list keeps those that begin with it
        user.type("search_edit", "小");
        final ListView words = (ListView) Start.top().findViewById(R.id.history_text_listview);
        assertTrue(Start.waitUntil(() -> words.getVisibility() == View.VISIBLE && words.getChildCount() == 1
                && "小猫来电".equals(words.getAdapter().getItem(0))));
        user.tap(words.getChildAt(0));
        assertTrue(user.waitForActivity(SearchResultForSettingActivity.class));
        assertEquals("小猫来电", ((TextView) Start.top().findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void aTapOnShareOfAVoiceSearchIsCounted() throws Exception {
        SearchRingResult found = new SearchRingResult();
        found.mKeyWord = "彩虹";
        Intent intent = new Intent(mApp, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.KEY_VOICE_SEARCH_RESULT, found);
        intent.putExtra(SearchResultActivity.KEY_IS_VOICE, true);
        intent.putExtra(SearchResultActivity.KEY_PSRC, "4");
        Start.start(intent).findViewById(R.id.diy).performClick();
        SearchStat share = (SearchStat) AnalyseEventPlatformManager.getInstance().mSaveList.get(
                AnalyseEventPlatformManager.getInstance().mSaveList.size() - 1);
        assertEquals("30", share.opt);
        assertEquals("4", share.psrc);
    }

    @Test
    public void theSearchPageTurnedShowsItOnce() throws Exception {
        Activity search = Robolectric.buildActivity(TextSearchActivity.class, new Intent(mApp, TextSearchActivity.class))
                .setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void aSongOfThePhonePickedAsTheAlarmBecomesTheAlarm() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File song = new File(dir, "晨光.mp3");
        new FileOutputStream(song).close();
        Host.scan(song);
        Intent open = new Intent(mApp, SelectRingActivity.class);
        open.putExtra(SelectRingActivity.KEY_SET_TYPE, SelectRingActivity.SETTYPE_ALARM);
        Start user = new Start();
        final Activity selector = Start.start(open);
        final View root = selector.getWindow().getDecorView();

        user.tap(selector.findViewById(R.id.local_layout));
        assertTrue(Start.waitUntil(() -> SetContactRingTest.rowOf(root, "晨光") != null));
        user.tap(SetContactRingTest.rowOf(root, "晨光").findViewById(R.id.select));
        assertTrue(Start.waitUntil(() -> selector.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(mApp, RingtoneManager.TYPE_ALARM);
        assertEquals(song.getPath(), Host.pathOf(alarm));
    }
}
