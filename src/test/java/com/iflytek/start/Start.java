package com.iflytek.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here, and does the host's part only.
 * Robolectric creates the Application named in the manifest; this starts the launcher activity
 * (or -Dactivity=CLASS with -Dextras="key=value;..."), starts each activity that the app starts,
 * lets the main looper run, then does the steps of -Dsteps, separated by ';':
 * click:TEXT, click:id/NAME, type:id/NAME=TEXT, back, wait:MILLISECONDS.
 * After each step it prints the activity shown and the texts on screen, and saves a screenshot
 * under target/start/. Run it with: mvn test -Dtest=Start -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<Activity> shown = new ArrayList<>();
    private int step;

    /** The backend stand-in (stubs/server), started before the app, which it answers. */
    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(main, PackageManager.MATCH_ALL).activityInfo;
            name = info.name;
        }
        Intent intent = new Intent();
        for (String extra : System.getProperty("extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        launch(name, intent);
        report("start");
        for (String s : System.getProperty("steps", "").split(";")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            doStep(s);
            report(s);
        }
    }

    private void launch(String name, Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (Throwable e) {
            System.out.println("start: cannot load " + name + ": " + e);
            return;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        shown.add(show(cls, intent));
        settle();
    }

    /**
     * Starts the activity up to shown and focused, as ActivityController.setup() does, but lets the
     * main looper run through runMainLooper, not through idle() at a standing clock.
     */
    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        T activity = controller.get();
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        runMainLooper(0);
        controller.topActivityResumed(true);
        return activity;
    }

    /**
     * Runs the main looper as a device does, for the app's code and the tests: the tasks that are due,
     * then the clock moves on a frame (16 ms); this for the given time, then until nothing is due (at
     * most 5 s more). Robolectric's idle() runs at a standing clock, where an animation that reposts
     * itself until its clock says it is over (e.g. a Scroller) would never end.
     */
    public static void runMainLooper(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            for (int i = 0; i < 200 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            long now = SystemClock.uptimeMillis();
            if (now >= end + 5000 || now >= end && main.isIdle()) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Lets the main looper run, and starts what the app started meanwhile. */
    private void settle() {
        runMainLooper(0);
        Activity top = top();
        Intent next = top == null ? null : shadowOf(top).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) launch(next.getComponent().getClassName(), next);
    }

    private Activity top() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isFinishing() || shown.get(i).isDestroyed()) shown.remove(i);
            else return shown.get(i);
        }
        return null;
    }

    private void doStep(String s) throws InterruptedException {
        Activity top = top();
        if (s.startsWith("wait:")) {
            for (long left = Long.parseLong(s.substring(5)); left > 0; left -= 100) {
                runMainLooper(Math.min(left, 100));
                Thread.sleep(Math.min(left, 100)); // the app's worker threads and the stand-in run meanwhile
            }
        } else if (s.equals("back") && top != null) {
            top.onBackPressed();
        } else if (s.startsWith("click:") && top != null) {
            View v = find(top, s.substring(6));
            if (v == null) System.out.println("start: no view " + s.substring(6));
            else v.performClick();
        } else if (s.startsWith("type:") && top != null) {
            int eq = s.indexOf('=');
            View v = find(top, s.substring(5, eq));
            if (v instanceof TextView) ((TextView) v).setText(s.substring(eq + 1));
            else System.out.println("start: no text field " + s.substring(5, eq));
        }
        settle();
    }

    private View find(Activity a, String what) {
        View root = a.getWindow().getDecorView();
        if (what.startsWith("id/")) {
            int id = a.getResources().getIdentifier(what.substring(3), "id", a.getPackageName());
            return id == 0 ? null : root.findViewById(id);
        }
        return findText(root, what);
    }

    private View findText(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void report(String what) throws Exception {
        Activity top = top();
        System.out.println("== " + what + ": " + (top == null ? "no activity" : top.getClass().getName()));
        if (top == null) return;
        View root = top.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("   texts: " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d.png", step++));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png);
        }
    }

    private void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
