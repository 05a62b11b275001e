package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
            shown.add(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return top();
    }

    /** Runs the main looper once and starts what the app started meanwhile. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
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
                shown.remove(i);
            } else {
                return shown.get(i);
            }
        }
        return null;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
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
