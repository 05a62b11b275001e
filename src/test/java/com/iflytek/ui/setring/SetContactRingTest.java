package com.iflytek.ui.setring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.Screens;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ContactInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Set a ring for a contact: the ring selector, as the contacts page opens it for a contact, lists
 * the phone's songs; the one picked becomes the contact's ringtone in the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SetContactRingTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void pickedSongBecomesTheContactsRingtone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File song = new File(Environment.getExternalStorageDirectory(), "海浪.mp3");
        new FileOutputStream(song).close();
        MediaStore media = Robolectric.buildContentProvider(MediaStore.class).create("media").get();
        media.songs.put(song.getPath(), "海浪");
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get();

        ContactInfo contact = new ContactInfo("王小明", "13800000000", null, null, "wangxiaoming");
        contact.setId("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRingActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("contact", contact);
        Activity activity = Screens.start(intent);
        View root = activity.getWindow().getDecorView();

        activity.findViewById(R.id.local_layout).performClick();
        Screens.waitForText(root, "海浪");
        rowOf(root, "海浪").findViewById(R.id.select).performClick();
        Screens.waitUntil(() -> contacts.ringtones.containsKey("7"));

        String ring = contacts.ringtones.get("7");
        assertNotNull(ring);
        assertEquals(song.getPath(), media.pathOf(Uri.parse(ring)));
    }

    private static View rowOf(View view, String title) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(title)) {
            while (view.findViewById(R.id.select) == null) {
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

    /** The phone's media store: its songs by path, and the files entered as rings. */
    public static class MediaStore extends ContentProvider {
        final Map<String, String> songs = new HashMap<String, String>();
        final Map<Long, String> entered = new HashMap<Long, String>();

        String pathOf(Uri uri) {
            return entered.get(Long.parseLong(uri.getLastPathSegment()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<String, String> song : songs.entrySet()) {
                if (args == null) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = "_data".equals(projection[i]) ? song.getKey()
                                : "title".equals(projection[i]) ? song.getValue() : "本机";
                    }
                    cursor.addRow(row);
                }
            }
            for (Map.Entry<Long, String> ring : entered.entrySet()) {
                if (args != null && args[0].equals(ring.getValue())) {
                    cursor.addRow(new Object[] {ring.getKey()});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = entered.size() + 1;
            entered.put(id, values.getAsString("_data"));
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }
    }

    /** The contacts provider: the custom ringtone set on each contact. */
    public static class Contacts extends ContentProvider {
        final Map<String, String> ringtones = new HashMap<String, String>();

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            ringtones.put(uri.getLastPathSegment(), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection != null ? projection : new String[0]);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }
    }
}
