package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.start.Start;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the app like a user (as the start launcher does): starts the launcher activity or a named
 * one, starts each activity the app starts, lets the main looper and the app's worker threads run,
 * finds views by text or id, taps them, and reads what is on screen.
 */
final class AppUser {

    private final List<Activity> shown = new ArrayList<>();

    /** Starts the launcher activity, as the home screen's icon does. */
    Activity startLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, PackageManager.MATCH_ALL).activityInfo;
        return start(info.name, new Intent());
    }

    Activity start(Class<? extends Activity> cls, Intent extras) {
        return start(cls.getName(), extras != null ? extras : new Intent());
    }

    private Activity start(String name, Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            intent.setClassName(RuntimeEnvironment.getApplication(), name);
            shown.add(Start.show(cls, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return top();
    }

    /** Runs the main looper once and starts what the app started meanwhile. */
    private void settle() {
        Start.runMainLooper(0);
        Activity top = top();
        Intent next = top == null ? null : shadowOf(top).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            start(next.getComponent().getClassName(), next);
        }
    }

    Activity top() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isFinishing() || shown.get(i).isDestroyed()) {
                Activity done = shown.remove(i);
                if (i > 0) {
                    handBackResult(done, shown.get(i - 1));
                }
            } else {
                return shown.get(i);
            }
        }
        return null;
    }

    /** As the system does: a page started for a result hands its result to the page that started it. */
    private static void handBackResult(Activity done, Activity caller) {
        try {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (NullPointerException e) {
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                throw e; // else it was started without asking for a result
            }
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Lets time pass (main looper and worker threads, e.g. the stand-in's answers) until the condition holds, at most 20 s. */
    boolean waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Start.runMainLooper(100);
            settle();
            Thread.sleep(20);
        }
        return true;
    }

    boolean waitForActivity(final Class<? extends Activity> cls) throws InterruptedException {
        return waitUntil(() -> top() != null && cls.isInstance(top()));
    }

    boolean waitForText(final String text) throws InterruptedException {
        return waitUntil(() -> findText(text) != null);
    }

    View findText(String text) {
        Activity top = top();
        return top == null ? null : findText(top.getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // (an image in the text, e.g. a ring's label, stands as U+FFFC)
        if (v instanceof TextView && !(v instanceof EditText)
                && text.equals(((TextView) v).getText().toString().replace("\uFFFC", "").trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View findId(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        return id == 0 ? null : top.getWindow().getDecorView().findViewById(id);
    }

    /** Taps the view (or the nearest parent that takes taps) and lets the app answer. */
    void tap(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null ? target : v).performClick();
        settle();
    }

    void type(String idName, String text) {
        ((TextView) findId(idName)).setText(text);
        settle();
    }

    List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
