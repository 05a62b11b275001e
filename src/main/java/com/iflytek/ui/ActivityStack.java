/*
 * Lazily created process-wide singleton exposing a public Stack of activities; getInstance is
 * synchronized, and pushes and pops go straight to the Stack.
 */
package com.iflytek.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, the most recently created on top; an activity enters in onCreate and
 * leaves in onDestroy (AnimationActivity).
 */
public class ActivityStack {

    private static ActivityStack instance;

    public final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
}
