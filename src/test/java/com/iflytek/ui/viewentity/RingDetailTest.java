/*
 * Runs RingDetailActivity against the server started once for the class. Both tests open the same
 * ring through detail() and wait for its title 晨光序曲 before touching the screen. The first test
 * puts an account on the shared AppSession, posts a comment and toggles like twice, polling after
 * each click because the screen changes later. The second taps 设置, confirms the dialog, then
 * checks the toast and the system ringtone setting.
 */
package com.iflytek.ui.viewentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.RingDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ring detail, as a ring list opens it for a signed-in user: the ring's details, a comment added
 * and read back, and like then unlike; the first tap on 设置 opens the set dialog, which sets the ring as the ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class RingDetailTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    /** The extras of a category list's ring. */
    private static Intent detail() {
        // Both tests pass these same extras, which is why both wait for the same title.
        return new Intent().putExtra("workid", "900001").putExtra("from_type", "category");
    }

    @Test
    public void detailCommentAndLike() throws Exception {
        // Only mId is set. The account goes on the shared session before the activity starts, so
        // the activity sees it from its first frame.
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);

        Activity activity = new Start().start(RingDetailActivity.class, detail());
        final View root = activity.getWindow().getDecorView();
        Start.waitForText(root, "晨光序曲");

        final EditText edit = (EditText) activity.findViewById(R.id.edit_text);
        edit.setText("前奏很好听");
        // performClick runs the button's listener directly, without going through a touch.
        activity.findViewById(R.id.post_btn).performClick();
        // once posted, the box is emptied and the comment shows in the list
        Start.waitUntil(() -> edit.length() == 0 && Start.texts(root).contains("前奏很好听"));
        // Checked again after the wait, so a missing comment fails with an assertion.
        assertTrue(Start.texts(root).contains("前奏很好听"));

        final TextView like = (TextView) activity.findViewById(R.id.btn_like_text);
        // Captures the like label before any click. The first click must change it and the second
        // must restore it exactly, so like followed by unlike returns to the starting text.
        final String before = like.getText().toString();
        like.performClick();
        Start.waitUntil(() -> !before.equals(like.getText().toString()));
        assertNotEquals(before, like.getText().toString());
        like.performClick();
        Start.waitUntil(() -> before.equals(like.getText().toString()));
        assertEquals(before, like.getText().toString());
    }

    @Test
    public void firstTapOnSetOpensTheSetDialog() throws Exception {
        Activity activity = new Start().start(RingDetailActivity.class, detail());
        View root = activity.getWindow().getDecorView();
        Start.waitForText(root, "晨光序曲");
        Start.click(root, "设置");
        // the ring downloaded, the dialog sets it as the phone's ringtone
        Start.click(Start.waitForDialog("设为来电铃声").getWindow().getDecorView(), "设为来电铃声");
        // waitForToast gives the toast's text, which must be 设置成功.
        assertEquals("设置成功", Start.waitForToast());
        // Only proves that some ringtone value was written, not which file it points to.
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }
}
