/*
 * Runs the app under Robolectric as a scripted user. It builds a start intent from system
 * properties, launches an activity, then performs each step and prints what the screen shows.
 * STACK holds every launched activity, and launch, close and settle drive their pause, stop and
 * resume calls in the order a phone's task would. Any action must be followed by settle, so that
 * finished activities close and activities the app started get launched. runMainLooper advances
 * the looper with a moving clock, pass mixes that with real sleeps, and view lookups go through
 * windows(), top window first.
 */
package com.iflytek.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here, as a user with a phone (the phone's part
 * is {@link Host}). Robolectric creates the Application named in the manifest; this starts the
 * launcher activity (or -Dactivity=CLASS with -Dextras="key=value;key=int:1;key=long:5;..."), starts
 * each activity that the app starts over the one that started it, pausing and stopping the covered
 * one and resuming it, with the result of the closed one, when that closes; lets the main looper
 * run, then does the steps of -Dsteps, separated by ';': click:TEXT, click:id/NAME (a tap where a
 * finger lands, in the top dialog or popup first), press:id/NAME=MILLISECONDS (held meanwhile),
 * type:id/NAME=TEXT (or a field's hint for id/NAME), back, wait:MILLISECONDS, open:CLASS (a screen of the app,
 * started over the shown one); TEXT#N or id/NAME#N takes the n-th match. -Dmusic=FILE.mp3,... puts songs in the phone's music
 * folder and media store, -Dcontacts="NAME=NUMBER;..." contacts in its address book. After each step
 * it prints the activity shown, the texts of its window and of the dialogs and popups over it, the
 * latest toast, what plays and the web pages shown, and saves a screenshot under target/start/. Run it with: mvn test -Dtest=Start
 * -Dsteps="..."; the tests use the same user through an instance (new Start()) and its statics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen
public class Start {
    /** The activities shown, the top one last, as the phone's task keeps them. */
    static final List<Shown> STACK = new ArrayList<>();
    /**
     * Down time of the current gesture, set only by an ACTION_DOWN in touch and reused by the
     * later MOVE and UP events so they belong to the same gesture.
     */
    private static long down;
    /**
     * Where the finger is: set by ACTION_DOWN to the centre of the view's visible rect and moved
     * by swipe; MOVE and UP events are sent at this point.
     */
    private static float[] at;
    /**
     * step numbers the saved screenshots; toasts is how many toasts were already reported, so
     * report prints a toast only when the count has grown since the last report.
     */
    private int step, toasts;

    /**
     * One STACK entry. paused and stopped record which lifecycle calls were already made on the
     * controller, so launch and close never repeat a pause or stop; requestCode is -1 when nothing
     * waits for a result.
     */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean paused, stopped;

        Shown(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Polled by waitUntil after each round of looper time, so it may read views and toasts
     * directly.
     */
    public interface Condition {
        boolean holds();
    }

    /** The backend stand-in (stubs/server), started before the app, which it answers. */
    @BeforeClass
    public static void startBackend() {
        // Runs once before the test method, so the backend is already up when the first activity
        // is created.
        server.BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        // An empty name means the manifest's launcher activity is started.
        String name = System.getProperty("activity", "");
        Intent intent = new Intent();
        // Each entry is key=value; entries with no '=' or an empty key are skipped. For example
        // "id=int:7" puts Integer 7 under "id", "on=boolean:true" a Boolean and "name=abc" a
        // String; a malformed number throws and fails the test.
        for (String extra : System.getProperty("extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq <= 0) continue;
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("boolean:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(8)));
            else intent.putExtra(key, value);
        }
        // If the class cannot be loaded, only a line is printed: the report and steps still run,
        // with top() returning null.
        try {
            if (name.isEmpty()) startLauncher();
            else start(Class.forName(name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException | ClassCastException e) {
            System.out.println("start: cannot load " + name + ": " + e);
        }
        // The first report, so its screenshot is 00.png.
        report("start");
        // Steps are split on ';' and trimmed, so empty entries and a trailing ';' are ignored; a
        // step's text therefore cannot contain ';'.
        for (String s : System.getProperty("steps", "").split(";")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            doStep(s);
            report(s);
        }
    }

    /** Starts the launcher activity, as the home screen's icon does. */
    public Activity startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the lookup to the app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(main, PackageManager.MATCH_ALL).activityInfo;
        // Giving the intent an explicit class means launch skips its own resolution.
        return start(main.setClassName(app, info.name));
    }

    public Activity start(Class<? extends Activity> cls, Intent extras) {
        // The extras intent is copied, so the caller's intent keeps no component; null stands for
        // no extras.
        return start(new Intent(extras != null ? extras : new Intent()).setClass(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity the intent names over the shown ones, and what it starts meanwhile. */
    public static Activity start(Intent intent) {
        // Request code -1: nothing receives a result when this activity closes.
        launch(intent, -1);
        settle();
        // After settle this is the top live activity, which can be one the new activity started
        // itself rather than the one named.
        return top();
    }

    /** A fragment of the kuyin modules on its host page (BaseTitleFragmentActivity), with these extras. */
    public static Activity startFragment(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.iflytek.lib.view.BaseTitleFragmentActivity.class);
        if (extras != null) intent.putExtras(extras);
        // The host activity reads the fragment's class from this extra.
        return start(intent.putExtra("fragment_class_name", fragment.getName()));
    }

    private static void launch(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Only an implicit intent is resolved; if it resolves to an activity of this package it
        // gets that class, otherwise it stays implicit.
        ResolveInfo own = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        if (own != null && app.getPackageName().equals(own.activityInfo.packageName)) {
            intent.setClassName(app, own.activityInfo.name);
        }
        Class<? extends Activity> cls;
        // No component (NullPointerException) or a class not on the classpath means the screen
        // belongs to another app, handled by Host.otherApp.
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            Instrumentation.ActivityResult answer = Host.otherApp(intent); // the phone's gallery or camera, if it is one
            System.out.println("start: another app's screen: " + intent
                    + (answer == null ? "" : " answers " + answer.getResultCode() + " " + answer.getResultData()));
            // A result is delivered only if otherApp answered, the caller asked with a request
            // code and there is an activity to receive it: pause, onActivityResult, resume, as
            // when the other app closes again. Its paused flag is left alone since it ends up
            // resumed.
            if (answer != null && requestCode >= 0 && !STACK.isEmpty()) { // the asker is covered meanwhile, then has its result
                Shown asker = STACK.get(STACK.size() - 1);
                asker.controller.pause();
                shadowOf(asker.controller.get()).receiveResult(intent, answer.getResultCode(),
                        answer.getResultData() == null ? null : carried(answer.getResultData()));
                asker.controller.resume();
            }
            return;
        }
        // The covered activity is paused before the new one is created and stopped only after it
        // is up, the order a phone uses.
        Shown below = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
        if (below != null && !below.paused) {
            below.controller.pause();
            below.paused = true;
        }
        // carried passes the intent through a parcel, so the new activity gets unmarshalled copies
        // of the extras, not the caller's objects.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, carried(intent))
                .create().start().postCreate(null).resume();
        Activity activity = controller.get();
        // Marks the window as an activity's main window before makeVisible adds it to the window
        // manager.
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        // makeVisible only adds the decor held in mDecor; setting it is what puts the activity's
        // window into windowViews() and lets it draw and take touches.
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        // Pushed before the looper runs, so code running now sees it as top().
        STACK.add(new Shown(controller, requestCode));
        runMainLooper(0);
        controller.topActivityResumed(true);
        // its window has the focus, as on a phone; not the controller's windowFocusChanged, which idles at a
        // standing clock after it (a layout listener that asks for the next layout would never let it end)
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
        // Lets work posted on gaining focus run before the covered activity is decided on.
        runMainLooper(0);
        TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        // A translucent activity leaves the one under it started and visible, as on a phone;
        // otherwise that one is stopped.
        if (below != null && !below.stopped && !a.getBoolean(0, false)) {
            below.controller.stop();
            // Hiding the decor makes isShown() false, which keeps the covered window out of
            // windows() and lookups; close makes it visible again.
            below.controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            below.stopped = true;
        }
        a.recycle();
    }

    /** Closes a finished activity; the one under it, if it was on top, gets its result and comes back. */
    private static void close(int i) {
        // After the removal, i == STACK.size() holds only if the closed one was on top: with three
        // entries close(2) leaves size 2, so index 1 comes back; close(1) leaves size 2 and index
        // 0 stays as it was. i > 0 requires something underneath.
        Shown done = STACK.remove(i);
        Activity activity = done.controller.get();
        if (!done.paused) done.controller.pause();
        if (i == STACK.size() && i > 0) {
            Shown below = STACK.get(i - 1);
            // Only an activity started with a request code hands back its result code and intent;
            // the intent is parcelled like any intent crossing activities.
            if (done.requestCode >= 0) {
                Intent data = shadowOf(activity).getResultIntent();
                shadowOf(below.controller.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        data == null ? null : carried(data));
            }
            // A stopped activity gets onRestart and its window back before resume; one that was
            // only paused, under a translucent activity, just resumes.
            if (below.stopped) {
                below.controller.restart();
                below.controller.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
            // Both flags are cleared because the activity is fully resumed again.
            below.controller.resume().topActivityResumed(true);
            below.paused = below.stopped = false;
        }
        // The closed activity is stopped and destroyed after the one below has resumed, as on a
        // phone.
        if (!done.stopped) done.controller.stop();
        done.controller.destroy();
        View decor = activity.getWindow().getDecorView();
        // The decor is removed only if the window manager still holds it, so it leaves windows()
        // and cannot be found or tapped.
        if (windowViews().contains(decor)) activity.getWindowManager().removeViewImmediate(decor);
    }

    /** An intent as the system hands it to another activity: its extras copied through a parcel. */
    private static Intent carried(Intent intent) {
        // The parcel is rewound to position 0 before reading, and the finally block recycles it
        // even if unmarshalling throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Runs the main looper as a device does, for the app's code and the tests: the tasks that are due,
     * then the clock moves on a frame (16 ms); this for the given time, then until nothing is due (at
     * most 5 s more). Robolectric's idle() runs at a standing clock, where an animation that reposts
     * itself until its clock says it is over (e.g. a Scroller) would never end.
     */
    public static void runMainLooper(long millis) {
        // The clock used is Robolectric's SystemClock, not wall time, so millis is looper time.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            // At most 200 tasks per frame, so a task that reposts itself for the same instant
            // cannot keep the loop from moving the clock.
            for (int i = 0; i < 200 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            long now = SystemClock.uptimeMillis();
            // && binds tighter than ||: return when 5 s past the end, or at or past the end with
            // nothing due. For example, with millis = 100 the loop runs about seven 16 ms frames,
            // then stops as soon as the queue is idle; with 0 it returns at once if idle.
            if (now >= end + 5000 || now >= end && main.isIdle()) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Lets the main looper run; closes what finished and starts, oldest first, what the app started. */
    private static void settle() {
        // Running the looper first lets pending finish() and startActivity calls take effect
        // before the stack is inspected.
        runMainLooper(0);
        // Walking from the top down means removing index i never shifts an index not yet visited.
        for (int i = STACK.size() - 1; i >= 0; i--) {
            if (STACK.get(i).controller.get().isFinishing()) close(i);
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Each intent is popped newest first, so inserting at index 0 leaves started in
        // oldest-first order. One for-result record is popped for each intent to supply its
        // request code, or -1 when there is none.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            ShadowActivity.IntentForResult forResult = STACK.isEmpty() ? null
                    : shadowOf(STACK.get(0).controller.get()).getNextStartedActivityForResult();
            started.add(0, new ShadowActivity.IntentForResult(next, forResult == null ? -1 : forResult.requestCode));
        }
        for (ShadowActivity.IntentForResult next : started) {
            launch(next.intent, next.requestCode);
        }
        // Repeats until a round starts nothing, so a chain such as an activity that starts another
        // in onCreate is followed to its end.
        if (!started.isEmpty()) settle();
    }

    /** Lets time pass (the main looper, the app's threads, the stand-in) for this long. */
    private static void pass(long millis) throws InterruptedException {
        // Time passes in slices of at most 100 ms: for example, pass(250) gives 100, 100 and 50.
        // Each slice moves the looper clock and sleeps the same real time, so worker threads can
        // post back between slices.
        for (long left = millis; left > 0; left -= 100) {
            runMainLooper(Math.min(left, 100));
            Thread.sleep(Math.min(left, 100)); // the app's worker threads and the stand-in run meanwhile
        }
    }

    /** The activity on top, or null. */
    public static Activity top() {
        // Finishing or destroyed entries are skipped, so an activity that has called finish() but
        // is not yet closed does not count as shown.
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private static List<View> windowViews() {
        Context app = RuntimeEnvironment.getApplication();
        // Every root view the window manager holds, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The windows on screen, the top one first: dialogs and popups over the shown activity, and it. */
    private static List<View> windows() {
        List<View> all = windowViews(), shown = new ArrayList<>();
        // Walking backwards puts the most recently added window first, which is the top one;
        // stopped activities' decors are not shown and drop out.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShown()) shown.add(all.get(i));
        }
        Activity top = top();
        // The owner activity is found by unwrapping ContextWrapper bases; a dialog owned by any
        // other activity than the top one is taken out, since it lies under the top window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // a covered activity's dialogs are under the top one
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner instanceof Activity && owner != top && dialog.getWindow() != null) shown.remove(dialog.getWindow().getDecorView());
        }
        // The top activity's decor is always included, at the bottom, even if it is not among the
        // shown roots.
        if (top != null && !shown.contains(top.getWindow().getDecorView())) shown.add(top.getWindow().getDecorView());
        return shown;
    }

    /** Lets time pass (main looper and worker threads, e.g. the stand-in's answers) until the condition holds, at most 20 s. */
    public static boolean waitUntil(Condition condition) throws InterruptedException {
        // The 20 s limit is wall time. Each round gives 100 ms of looper time, then settles, then
        // sleeps 20 ms of real time. On timeout it returns false rather than throwing.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) return false;
            runMainLooper(100);
            settle();
            Thread.sleep(20);
        }
        return true;
    }

    public boolean waitForActivity(final Class<? extends Activity> cls) throws InterruptedException {
        return waitUntil(() -> cls.isInstance(top()));
    }

    public boolean waitForText(final String text) throws InterruptedException {
        return waitUntil(() -> findText(text) != null);
    }

    /** The texts under root, once it shows this text (or after 20 s). */
    public static List<String> waitForText(final View root, final String text) throws InterruptedException {
        // The wait result is ignored, so the texts come back even after a timeout and a failing
        // assertion can show what was there.
        waitUntil(() -> findText(root, text) != null);
        return texts(root);
    }

    /** The latest toast's text, once one shows. */
    public static String waitForToast() throws InterruptedException {
        // The latest toast of the whole run counts, so a toast shown earlier satisfies this at
        // once; after a timeout it returns null.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown dialog that shows this text. */
    public static Dialog waitForDialog(final String text) throws InterruptedException {
        // A one-element array lets the lambda hand out its result. If several dialogs match, the
        // last one in getShownDialogs order wins.
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) found[0] = dialog;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no dialog shows " + text);
        return found[0];
    }

    /** The shown view with this text, in the top window first. */
    public View findText(String text) {
        return findText(text, 1, false);
    }

    /** The n-th (from 1) shown view with this text, or field with this hint, in the order findText searches. */
    public View findText(String text, int n, boolean hint) {
        // Matches are gathered per window, top window first and within a window those a tap
        // reaches first. For example, with "OK" both in a dialog and in the activity, n = 1 is the
        // dialog's; an n beyond the count gives null.
        List<View> all = new ArrayList<>();
        for (View window : windows()) all.addAll(textViews(window, text, hint));
        return n <= all.size() ? all.get(n - 1) : null;
    }

    private static View findText(View root, String text) {
        // The first match, which is one a tap reaches whenever there is one.
        List<View> found = textViews(root, text, false);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown text views under root with this text (fields with this hint), those that a tap reaches (in a view that takes taps) first. */
    private static List<View> textViews(View root, String text, boolean hint) {
        List<View> found = new ArrayList<>(), reached = new ArrayList<>();
        // Collects matches in tree order, then moves those that a tap reaches to the front, each
        // group keeping tree order.
        matches(root, text, hint, found);
        for (View v : found) {
            // Walks from the match up through its parents and stops after root or at a parent that
            // is not a View; any clickable one on the way, the match included, means a tap reaches
            // it.
            for (View p = v; p != null; p = p != root && p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) {
                    reached.add(v);
                    break;
                }
            }
        }
        found.removeAll(reached);
        reached.addAll(found);
        return reached;
    }

    private static void matches(View v, String text, boolean hint, List<View> found) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // (an image in the text, e.g. a ring's label, stands as U+FFFC)
        if (v instanceof TextView && (hint ? text.equals(String.valueOf(((TextView) v).getHint())) : !(v instanceof EditText)
                && text.equals(((TextView) v).getText().toString().replace("\uFFFC", "").trim()))) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            matches(((ViewGroup) v).getChildAt(i), text, hint, found);
        }
    }

    /** The shown view of this id name, in the top window first (a hidden one, e.g. of a hidden fragment, last). */
    public View findId(String name) {
        return findId(name, 1);
    }

    /** The n-th (from 1) shown view of this id name, in the top window first. */
    public View findId(String name, int n) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, and then nothing is found.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) return null;
        List<View> all = new ArrayList<>();
        for (View window : windows()) shownIds(window, id, all);
        // Visible views come first; only for n = 1 with no visible match does it fall back to
        // findViewById, which also finds views under hidden parents.
        if (n > 1 || !all.isEmpty()) return n <= all.size() ? all.get(n - 1) : null;
        for (View window : windows()) {
            View found = window.findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    private static void shownIds(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shownIds(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** The view that a step names: TEXT or id/NAME, then #N for the n-th match; a field also by its hint. */
    private static View find(String what, boolean field) {
        // findId and findText are instance methods that use no instance state, so a fresh instance
        // serves.
        Start user = new Start();
        // #N is taken only when '#' is not the first character and is followed by digits alone:
        // "Save#2" is the second "Save", while "#1" and "C#" stay literal texts.
        int hash = what.lastIndexOf('#'), n = 1;
        if (hash > 0 && what.substring(hash + 1).matches("\\d+")) {
            n = Integer.parseInt(what.substring(hash + 1));
            what = what.substring(0, hash);
        }
        if (what.startsWith("id/")) return user.findId(what.substring(3), n);
        View v = user.findText(what, n, false);
        // Only typing falls back to a field's hint.
        return v == null && field ? user.findText(what, n, true) : v;
    }

    /** A finger's touch at the middle of the view's shown part; false where none of it shows or another view takes it. */
    private static boolean touch(View v, int action) {
        // Only ACTION_DOWN checks visibility and sets the gesture's time and point; MOVE and UP
        // reuse them.
        Rect r = new Rect();
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) { // the finger lifts where it pressed
            // getGlobalVisibleRect is false when the view is clipped away entirely.
            if (!v.isShown() || !v.getGlobalVisibleRect(r)) return false;
            down = now;
            at = new float[] {r.exactCenterX(), r.exactCenterY()};
        }
        // Timed from the gesture's down time to the current looper time, with no meta state.
        MotionEvent event = MotionEvent.obtain(down, now, action, at[0], at[1], 0);
        View root = v.getRootView(), target = root;
        root.dispatchTouchEvent(event);
        // Each ViewGroup that accepted the down keeps its taking child in mFirstTouchTarget;
        // following that chain ends at the deepest view that took the touch.
        for (Object t; target instanceof ViewGroup && (t = ReflectionHelpers.getField(target, "mFirstTouchTarget")) != null; ) {
            target = ReflectionHelpers.getField(t, "child");
        }
        // The tap counts if the view that took it holds v (a row around a label) or lies inside v;
        // any other view means something covers v, and ACTION_CANCEL makes that view drop its
        // pressed state.
        if (action == MotionEvent.ACTION_DOWN && !around(v, target) && !around(target, v)) { // another view is over it
            event.setAction(MotionEvent.ACTION_CANCEL);
            root.dispatchTouchEvent(event);
            event.recycle();
            return false;
        }
        event.recycle();
        return true;
    }

    /** Whether outer is view or holds it. */
    private static boolean around(View outer, View view) {
        while (view != outer && view.getParent() instanceof View) view = (View) view.getParent();
        return view == outer;
    }

    /** Taps the view where a finger does (the view, or the row or tab around it, takes it) and lets the app answer. */
    public void tap(View v) {
        // A real down and up, so the app's own touch handling, pressed states and click listeners
        // run.
        if (touch(v, MotionEvent.ACTION_DOWN)) {
            touch(v, MotionEvent.ACTION_UP);
        } else { // off screen or under another view: as if scrolled to, the nearest parent that takes taps
            System.out.println("start: " + v + " is not in reach; clicked as if scrolled to");
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        // The click may finish or start activities, so the stack is brought up to date.
        settle();
    }

    /** A finger's swipe from the middle of the view's shown part, a third of the screen up, down, left or right in 200 ms. */
    public void swipe(View v, String direction) throws InterruptedException {
        // A swipe is only sent where a down lands on the view.
        if (!touch(v, MotionEvent.ACTION_DOWN)) {
            System.out.println("start: " + v + " is not in reach");
            return;
        }
        float[] from = at;
        // A third of the root view's size in the direction; an unknown direction moves neither
        // way. For a 1080 px wide root, "left" gives dx = -360, so each of the ten moves adds 36
        // px.
        float dx = v.getRootView().getWidth() / 3f * ("left".equals(direction) ? -1 : "right".equals(direction) ? 1 : 0);
        float dy = v.getRootView().getHeight() / 3f * ("up".equals(direction) ? -1 : "down".equals(direction) ? 1 : 0);
        // Ten moves 20 ms apart make the 200 ms, with the app running between them.
        for (int i = 1; i <= 10; i++) {
            pass(20);
            at = new float[] {from[0] + dx * i / 10, from[1] + dy * i / 10};
            touch(v, MotionEvent.ACTION_MOVE);
        }
        touch(v, MotionEvent.ACTION_UP);
    }

    /** Holds a finger on the view this long (the app runs meanwhile), then lifts it. */
    public void press(View v, long millis) throws InterruptedException {
        // Time passes even if the finger missed, so the step still waits as long as asked.
        if (!touch(v, MotionEvent.ACTION_DOWN)) System.out.println("start: " + v + " is not in reach");
        // Passing time in slices lets long-press timers posted on the down fire while held.
        pass(millis);
        touch(v, MotionEvent.ACTION_UP);
        settle();
    }

    /** Taps the shown view under root with this text. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no " + text + " in " + texts(root));
        // tap is an instance method, so a fresh instance runs it.
        new Start().tap(view);
    }

    /** Types into the field of this id name, or else of this hint. */
    public void type(String idName, String text) {
        // The id is tried first and the hint second. setText replaces the text in one call, not
        // key by key; text watchers still see it.
        View field = findId(idName);
        ((TextView) (field != null ? field : findText(idName, 1, true))).setText(text);
        settle();
    }

    /** The texts of the windows on screen, the top one first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Same window order as findText, so the list reads top window first.
        for (View window : windows()) texts.addAll(texts(window));
        return texts;
    }

    /** The texts shown under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are kept; unlike the matching in find, EditText contents are
        // included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** For each web view shown under root, the address it loaded and the title of the page that address serves, fetched as its web engine does. */
    public static List<String> webPages(View v) {
        // A hidden view hides every web view under it.
        List<String> pages = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return pages;
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl(), title = "";
            // Only addresses starting with "http" are fetched, from the test's JVM; a failed fetch
            // goes into the line rather than failing the report.
            if (url != null && url.startsWith("http")) {
                try (InputStream in = new URL(url).openStream()) {
                    // Non-greedy and DOTALL: the first title element is taken, even when it spans
                    // lines.
                    Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
                            .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    title = m.find() ? m.group(1).trim() : "(no title)";
                } catch (IOException e) {
                    title = "failed: " + e;
                }
            }
            pages.add(url + " " + title);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            pages.addAll(webPages(((ViewGroup) v).getChildAt(i)));
        }
        return pages;
    }

    private void doStep(String s) throws InterruptedException {
        // eq is the first '='. The target lies between the ':' and it: "type:id/name=hello" looks
        // up id/name, with hint fallback, and types "hello". The target is found before the branch
        // is chosen, so back, wait and open get null.
        int eq = s.indexOf('=');
        View v = s.startsWith("click:") ? find(s.substring(6), false)
                : s.startsWith("press:") || s.startsWith("type:") || s.startsWith("swipe:") ? find(s.substring(s.indexOf(':') + 1, Math.max(eq, 0)), s.startsWith("type:")) : null;
        if (s.startsWith("wait:")) {
            pass(Long.parseLong(s.substring(5)));
        } else if (s.startsWith("open:")) { // a screen of the app, started as its own startActivity does
            // Started through startActivity like the app's own calls, from the top activity or
            // else the application with NEW_TASK; the settle below picks it up and launches it.
            Activity top = top();
            (top != null ? top : RuntimeEnvironment.getApplication()).startActivity(new Intent()
                    .setClassName(RuntimeEnvironment.getApplication(), s.substring(5)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (s.equals("back") && !windows().isEmpty()) {
            // Sent to the top window: an open dialog or popup handles back before the activity.
            View window = windows().get(0);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (v == null) {
            System.out.println("start: no view for " + s);
        } else if (s.startsWith("click:")) {
            tap(v);
        } else if (s.startsWith("press:")) {
            press(v, Long.parseLong(s.substring(eq + 1)));
        } else if (s.startsWith("swipe:")) {
            swipe(v, s.substring(eq + 1));
        } else if (v instanceof TextView) {
            ((TextView) v).setText(s.substring(eq + 1));
        }
        // Every step ends by closing finished activities and launching started ones.
        settle();
    }

    private void report(String what) throws Exception {
        Activity top = top();
        System.out.println("== " + what + ": " + (top == null ? "no activity" : top.getClass().getName()));
        for (View window : windows()) {
            boolean activity = top != null && window == top.getWindow().getDecorView();
            // The activity's texts are always printed, even when empty; other windows only when
            // they show some text.
            if (activity || !texts(window).isEmpty()) System.out.println((activity ? "   texts: " : "   over it: ") + texts(window));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // A toast made from the app's own layout has no text, so that view's texts are printed
            // instead.
            View view = ShadowToast.getLatestToast().getView(); // a toast of the app's own layout: its texts
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("   toast: " + (text == null && view != null ? texts(view) : text));
        }
        for (ShadowMediaPlayer player : Host.PLAYERS) {
            if (player.isReallyPlaying()) {
                // The data source's dataSource field is read reflectively to name what plays.
                System.out.println("   playing: " + ReflectionHelpers.getField(player.getDataSource(), "dataSource")
                        + " at " + player.getCurrentPositionRaw() + " of " + player.getDurationRaw() + " ms");
            }
        }
        for (View window : windows()) {
            for (String page : webPages(window)) System.out.println("   web page: " + page);
        }
        View root = top == null ? null : top.getWindow().getDecorView();
        // A screenshot needs a laid-out decor with a non-zero size.
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            List<View> windows = windows();
            // Drawn from the bottom window up, each moved to its place on screen, so dialogs and
            // popups paint over the activity.
            for (int i = windows.size() - 1; i >= 0; i--) {
                int[] at = new int[2];
                windows.get(i).getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                windows.get(i).draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/start");
            dir.mkdirs();
            // step only advances when a screenshot is saved: "%02d" gives 00.png, 01.png and so
            // on, in the order saved.
            File png = new File(dir, String.format("%02d.png", step++));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png);
        }
    }
}
