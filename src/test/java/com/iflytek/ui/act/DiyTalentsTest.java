/*
 * Opens the ring makers page with a plain intent and waits on its window for one maker's name,
 * then checks another maker in the same list of texts.
 */
package com.iflytek.ui.act;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The act screens: the ring makers page (as the make-ring square opens it) lists the users who
 * made rings, from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyTalentsTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void talentsPageListsTheRingMakers() throws Exception {
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), DiyTalentsActivity.class));
        // Waits until "铃声小编" shows and keeps the texts it returns, so the next check reads the
        // same snapshot.
        List<String> texts = Start.waitForText(activity.getWindow().getDecorView(), "铃声小编");
        assertTrue(texts.contains("阿声"));
    }
}
