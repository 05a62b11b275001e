/*
 * Drives the contacts flow end to end under Robolectric. It seeds an empty song file in the public
 * music folder and one contact, then grants both contacts permissions before any screen opens. It
 * opens the contacts page, follows 设置 to SelectRingActivity, switches to its local list and taps
 * the select button in the 海浪 row. It then polls the contacts provider until the contact's
 * custom_ringtone column is filled. The stored value is a URI, so it is turned back into a path
 * with Host.pathOf and compared with the song file's path.
 */
package com.iflytek.ui.setring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Set a ring for a contact: the contacts page lists the phone's contacts, its 设置 opens the ring
 * selector for the contact, which lists the phone's songs; the one picked becomes the contact's
 * ringtone in the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SetContactRingTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the whole class, before any test here.
        server.BackendServer.start();
    }

    @Test
    public void pickedSongBecomesTheContactsRingtone() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File song = new File(dir, "海浪.mp3");
        // The file is left with no bytes; only its path is checked at the end.
        new FileOutputStream(song).close();
        Host.scan(song);
        // The returned id is used later to build this contact's URI in the contacts provider.
        long id = Host.addContact("王小明", "13800000000");
        // Granted before the activity starts, so the page can read contacts and the selector can
        // write the ringtone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);

        Start user = new Start();
        user.start(SetRingForContactsActivity.class, null);
        // On failure, the message lists every text on screen.
        assertTrue("no contact row: " + user.texts(), user.waitForText("王小明"));
        user.tap(user.findText("设置"));
        assertTrue("no ring selector: " + user.top(), user.waitForActivity(SelectRingActivity.class));
        // The selector is captured once, and its decor view is the search root for every later
        // lookup.
        Activity activity = Start.top();
        View root = activity.getWindow().getDecorView();

        user.tap(activity.findViewById(R.id.local_layout));
        Start.waitForText(root, "海浪");
        // The row is found first and its own select button is tapped, because findViewById on the
        // root would return the select button of whichever row comes first.
        user.tap(rowOf(root, "海浪").findViewById(R.id.select));
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        String[] ring = new String[1];
        // The ringtone is written after the tap, so the test polls. The lambda cannot assign a
        // local, so it stores the value in the one-element array. It answers false while there is
        // no row or the column is still null.
        Start.waitUntil(() -> {
            try (Cursor c = activity.getContentResolver().query(uri, new String[] {"custom_ringtone"}, null, null, null)) {
                return c.moveToFirst() && (ring[0] = c.getString(0)) != null;
            }
        });
        assertNotNull(ring[0]);
        // The stored value is a content URI, not a file path, hence the round trip through
        // Host.pathOf.
        assertEquals(song.getPath(), Host.pathOf(Uri.parse(ring[0])));
    }

    /** The shown row under view whose title starts with title. */
    public static View rowOf(View view, String title) {
        // Matches only a TextView that is shown and whose text starts with title, so hidden views
        // with the same text are passed over.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(title)) {
            // Climbs from the matching text to the nearest ancestor that contains a select view,
            // and that ancestor is taken as the row.
            while (view.findViewById(R.id.select) == null) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches depth first, in child order, so the first match in layout order wins. Returns
        // null when no shown text starts with title.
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
