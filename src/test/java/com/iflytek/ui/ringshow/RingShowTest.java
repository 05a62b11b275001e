/*
 * Exercises the ring-show screens end to end against the local backend. release() is the shared
 * setup for most tests: it signs in, builds a show from a ring and a photo picked through the
 * album picker, taps release and collects the success broadcasts. showId() takes the new show's id
 * from those broadcasts. The detail tests open RingshowDetailActivity by that id or by a catalogue
 * id, and check its texts, comments, playback, picture flipping and flowers. Other tests cover the
 * author search and the home's show tab, all relying on the config that start() sets before each
 * test.
 */
package com.iflytek.ui.ringshow;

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
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.crop.SelectPhotoActivity;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ConfigManager;
import com.iflytek.player.PlayState;
import com.iflytek.ringdiyclient.common.view.flipper.EnViewFlipper;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.login.LoginHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ring-show jobs against the backend stand-in: release a show with a ring and a photo, find
 * people by name, open a show and comment on it, send it flowers and read its present record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingShowTest {

    @BeforeClass
    public static void startBackend() {
        // Started once per class; the releases, comments and flowers below all go to it.
        server.BackendServer.start();
    }

    /** As the start (SplashActivity.loadConfig) does: the requests carry the user's config. */
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The config manager gets the application as its context before AppConfig.init is handed
        // the manager.
        ConfigManager.getInstance().context = app;
        AppConfig.getInstance().init(app, ConfigManager.getInstance(), ConfigManager.getInstance(), true);
    }

    @Test
    public void releaseUploadsTheShowWithItsRingAndPhoto() throws Exception {
        List<Intent> released = release("海边听风");
        // Exactly one success broadcast is expected per release.
        assertEquals(1, released.size());
        assertFalse(showId(released).isEmpty());
    }

    @Test
    public void theDetailShowsTheShowAndTakesAComment() throws Exception {
        String id = showId(release("听海的声音"));
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RingshowDetailActivity.class)
                .putExtra("ringshow_id", id));
        View root = a.getWindow().getDecorView();
        // Waits until the mood shows and returns the window's texts at that moment; the author
        // name must be among them.
        List<String> texts = Start.waitForText(root, "听海的声音");
        assertTrue("no show: " + texts, texts.contains("听海的声音") && texts.contains("阿声"));
        ((EditText) a.findViewById(R.id.edit_text)).setText("真好听");
        a.findViewById(R.id.post_btn).performClick();
        // The comment shows only after the post is answered, so the wait is on the comment's own
        // text.
        texts = Start.waitForText(root, "真好听");
        assertTrue("no comment: " + texts, texts.contains("真好听"));
    }

    /** A show of the catalogue (800001, three pictures): its detail plays its ring and flips its pictures. */
    @Test
    public void theDetailPlaysTheRingAndFlipsThePictures() throws Exception {
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RingshowDetailActivity.class)
                .putExtra("ringshow_id", "800001"));
        // The player service may still be null while the detail loads, so the check guards against
        // null before asking its engine for PLAYING.
        assertTrue(Start.waitUntil(() -> MyApplication.getInstance().getPlayerService() != null
                && MyApplication.getInstance().getPlayerService().playbackEngine.getPlayState() == PlayState.PLAYING));
        EnViewFlipper flipper = (EnViewFlipper) a.findViewById(R.id.ringshow_vp);
        // One child per picture of show 800001.
        assertEquals(3, flipper.getChildCount());
        int first = flipper.getDisplayedChild();
        // Any change of the displayed child counts as a flip; the picture is then checked on
        // whichever child is shown at that moment.
        assertTrue("no flip", Start.waitUntil(() -> flipper.getDisplayedChild() != first));
        SimpleDraweeView shown = (SimpleDraweeView) flipper.getChildAt(flipper.getDisplayedChild());
        // hasImage becomes true once an image has been set on the view's hierarchy.
        assertTrue("no picture", Start.waitUntil(() -> shown.getHierarchy().hasImage()));
    }

    /** Back on the detail from another screen (its window hidden and shown again), the pictures flip on. */
    @Test
    public void theDetailFlipsThePicturesAgainAfterComingBack() throws Exception {
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RingshowDetailActivity.class)
                .putExtra("ringshow_id", "800001"));
        EnViewFlipper flipper = (EnViewFlipper) a.findViewById(R.id.ringshow_vp);
        // The three pictures arrive with the backend's answer, so the child count is awaited
        // first.
        Start.waitUntil(() -> flipper.getChildCount() == 3);
        int first = flipper.getDisplayedChild();
        assertTrue("no flip", Start.waitUntil(() -> flipper.getDisplayedChild() != first));
        // GONE and then VISIBLE is what the flipper receives when another screen covers the detail
        // and then leaves.
        flipper.dispatchWindowVisibilityChanged(View.GONE);
        flipper.dispatchWindowVisibilityChanged(View.VISIBLE);
        int shown = flipper.getDisplayedChild();
        // the next flip comes an interval (3 s) after the restart, long before the ring (30 s) ends
        long back = SystemClock.uptimeMillis();
        // Bounded at 10 s, so a flipper that never restarts fails the assertion below instead of
        // waiting without end.
        Start.waitUntil(() -> flipper.getDisplayedChild() != shown || SystemClock.uptimeMillis() - back > 10000);
        assertTrue("no flip after coming back", flipper.getDisplayedChild() != shown);
    }

    @Test
    public void findListsTheAuthorsOfTheKeyword() throws Exception {
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RingShowFindActivity.class));
        ((EditText) a.findViewById(R.id.search_edit)).setText("阿");
        a.findViewById(R.id.search_btn).performClick();
        // The author row exists only after the search is answered, so its name view is awaited
        // first.
        Start.waitUntil(() -> a.findViewById(R.id.fa_name) != null);
        TextView name = (TextView) a.findViewById(R.id.fa_name);
        assertEquals("阿声", name.getText().toString());
        // Only authors matching the keyword are listed, and 铃声小编 does not contain 阿.
        assertFalse(Start.texts(a.getWindow().getDecorView()).contains("铃声小编"));
    }

    @Test
    public void flowersSentShowInThePresentRecord() throws Exception {
        String id = showId(release("送你一朵花"));
        Activity a = Start.start(new Intent(RuntimeEnvironment.getApplication(), RingshowDetailActivity.class)
                .putExtra("ringshow_id", id));
        View root = a.getWindow().getDecorView();
        Start.waitForText(root, "送你一朵花");
        a.findViewById(R.id.sendflower).performClick();
        // Picks the 5-flower option in the dialog that the flower tap opened.
        Start.click(Start.waitForDialog("5支").getWindow().getDecorView(), "5支");
        // the flowers sent, the page asks for its present record again and shows it
        assertTrue("no present record: " + Start.texts(root),
                Start.waitUntil(() -> Start.texts(root).contains("1人送了5朵鲜花")));
        a.findViewById(R.id.flower_his_liseview).performClick();
        // Under Robolectric the tap only records the intent to start. The intent names the record
        // page in key_page_name, and the test starts it itself below.
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals("com.iflytek.ui.ringshow.RingshowPresentRecordActivity", record.getStringExtra("key_page_name"));
        Activity r = Start.start(record);
        List<String> texts = Start.waitForText(r.getWindow().getDecorView(), "阿声");
        // The record must list the sender, the number sent and the total received.
        assertTrue("no record: " + texts, texts.contains("阿声") && texts.contains("5朵") && texts.contains("共收到5朵鲜花"));
    }

    @Test
    public void theHomeShowTabListsAReleasedShowAndOpensIt() throws Exception {
        String id = showId(release("山间的回声"));
        Activity home = Start.start(new Intent(RuntimeEnvironment.getApplication(), HomeTabFragmentActivity.class));
        View root = home.getWindow().getDecorView();
        // Switches to the show tab and then to its newest list, where the show just released
        // should appear.
        Start.click(root, "秀吧");
        Start.click(root, "最新");
        List<String> texts = Start.waitForText(root, "山间的回声");
        assertTrue("not listed: " + texts, texts.contains("山间的回声"));
        Start.click(root, "山间的回声");
        // The click leaves the opened page on top, so its intent carries the id of the show that
        // was tapped.
        Intent detail = Start.top().getIntent();
        assertEquals(RingshowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ringshow_id"));
    }

    private static String showId(List<Intent> released) {
        // Reads the result of the first broadcast only; callers expect exactly one.
        return ((S_RingShow_Result) released.get(0).getSerializableExtra(ReleaseRingShowAction.EXTRA_RESULT)).id;
    }

    /** Logs in, releases a show of ring 900006 with one photo and this mood, and returns the success broadcasts. */
    private static List<Intent> release(String mood) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to the app before it signs in and releases.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new LoginHelper().login(app, "1", "13800000002", null, null, "1234", null);
        // Sign-in completes asynchronously, and the release below needs a signed-in session.
        Start.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin());

        RingResItem ring = new RingResItem();
        ring.setId("900006");
        ring.setTitle("海边的风");
        ring.setAudioUrl(AppConfig.serverAddress("http://x/res/ring/900006.wav"));
        Activity a = Start.start(ReleaseRingShowActivity.newIntentForRing(app, ring));

        // Opens the photo source dialog; the photo file is written while the dialog comes up,
        // before 相册选择 is picked.
        a.findViewById(R.id.add_diy_pic).performClick();
        // a photo of the phone's camera, picked in the album picker
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = new File(camera, "p1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passed to Host.scan before the album picker opens; the picker is then expected to show
        // it as photo1.
        Host.scan(photo);
        Start user = new Start();
        Start.click(Start.waitForDialog("相册选择").getWindow().getDecorView(), "相册选择");
        assertTrue(user.waitForActivity(SelectPhotoActivity.class));
        SelectPhotoActivity picker = (SelectPhotoActivity) Start.top();
        Start.waitUntil(() -> picker.findViewById(R.id.photo1) != null && picker.findViewById(R.id.photo1).isShown());
        user.tap(picker.findViewById(R.id.photo1));
        // 完成(1) confirms that exactly one photo is selected before completing.
        Start.waitUntil(() -> Start.texts(picker.getWindow().getDecorView()).contains("完成(1)"));
        user.tap(picker.findViewById(R.id.btnComplete));
        // Completing returns to the release page, which must be on top again before the mood is
        // typed.
        assertTrue(Start.waitUntil(() -> Start.top() == a));
        final List<Intent> got = new ArrayList<>();
        // Registered before release is tapped, so the success broadcast cannot arrive unheard.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter(ReleaseRingShowAction.ACTION_RELEASE_SUCCESS));
        ((EditText) a.findViewById(R.id.a_mood)).setText(mood);
        a.findViewById(R.id.release_layout).performClick();
        // the release runs in the app's service
        Start.waitUntil(() -> !got.isEmpty());
        // After a successful release the page finishes itself.
        assertTrue(a.isFinishing());
        return got;
    }
}
