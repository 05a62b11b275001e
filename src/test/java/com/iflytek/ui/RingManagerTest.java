/*
 * A Robolectric test of the ring manager opened for account 10001 as the user's own. Its made
 * rings are loaded from server.BackendServer. Rows are located by title with rowOf, and actions
 * are done through the row's buttons and the dialogs they raise. The dialogs are reached via
 * ShadowDialog.getLatestDialog.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringbooks.R;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, the ring manager: the user's made rings are listed from the backend stand-in, one is set
 * as the phone's ringtone, and one is deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RingManagerTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void madeRingsAreListedSetAsRingtoneAndDeleted() throws Exception {
        // Id 10001 is the account whose made rings the server lists.
        AccountInfo account = new AccountInfo();
        account.mId = "10001";
        Bundle args = new Bundle();
        args.putSerializable("account_info", account);
        // isme marks the page as the user's own.
        args.putBoolean("isme", true);
        // The arguments travel as one Bundle under "account_item", not as separate extras.
        Intent intent = new Intent().putExtra("account_item", args);

        Start user = new Start();
        user.start(RingManagerActivity.class, intent);
        // The page opens on the downloads list, which is empty for this account.
        assertTrue("no downloads tip: " + user.texts(), user.waitForText("你还没有下载设置过铃声"));

        user.tap(user.findText("创作"));
        assertTrue("no made rings: " + user.texts(), user.waitForText("晨光序曲"));

        // Set one as the phone's ringtone through the set-ring dialog.
        rowOf(user.top().getWindow().getDecorView(), "晨光序曲").findViewById(R.id.ring_row_setring).performClick();
        // The set button's dialog is the most recent one shown.
        final Dialog setDialog = ShadowDialog.getLatestDialog();
        assertNotNull(setDialog);
        setDialog.findViewById(R.id.set_local_ring_phone).performClick();
        // A non-null default ringtone URI shows the phone option took effect.
        assertTrue("ringtone not set", user.waitUntil(() -> RingtoneManager.getActualDefaultRingtoneUri(
                RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE) != null));

        // Delete another one after confirming.
        rowOf(user.top().getWindow().getDecorView(), "雨后彩虹").findViewById(R.id.ring_row_delete).performClick();
        // The delete button raises a confirm dialog; the ring is removed only after its OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dlg_ok).performClick();
        assertTrue("ring not deleted: " + user.texts(), user.waitUntil(() -> user.findText("雨后彩虹") == null));
        // Only the confirmed ring goes; the ringtone set earlier stays listed.
        assertTrue(user.findText("晨光序曲") != null);
    }

    /** The list row that shows this ring title. */
    private static View rowOf(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // Climbing stops at the row's root view, so a title nested anywhere inside the row
            // still yields the whole row.
            while (view.getId() != R.id.ring_row_root) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
