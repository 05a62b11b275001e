package com.iflytek.ui.create;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.player.PlayerService;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part for the make-ring screens: a mounted SD card with room, the system binding
 * the app's player service; and a signed-in user whose config the start has loaded.
 */
public final class Device {

    private Device() {
    }

    public static void prepare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MyApplication app = MyApplication.getInstance();
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                player.onBind(new Intent()));
        app.getPlayerService();
        ShadowLooper.idleMainLooper();
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);
        // as the start (SplashActivity.loadConfig) hands the user's config to the requests
        AppConfig.getInstance().init(app, ConfigManager.getInstance(), ConfigManager.getInstance(), true);
    }

    /** An intent as the system hands it to another activity: its extras copied through a parcel. */
    public static Intent carried(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The device's media store: its songs and pictures, and the rings the app adds. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

        public static MediaStoreProvider install() {
            return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        }

        private void add(String kind, Object... values) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("kind", kind);
            row.put("_id", rows.size() + 1);
            for (int i = 0; i < values.length; i += 2) {
                row.put((String) values[i], values[i + 1]);
            }
            rows.add(row);
        }

        public void addSong(String title, String path) {
            add("audio", "title", title, "_data", path, "artist", "本机", "is_music", 1);
        }

        public void addPicture(String album, String path) {
            add("images", "_data", path, "bucket_id", String.valueOf(album.hashCode()), "bucket_display_name", album,
                    "datetaken", new File(path).lastModified(), "_display_name", new File(path).getName(),
                    "_size", new File(path).length());
        }

        /** The file of an entry. */
        public String pathOf(Uri uri) {
            return (String) rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).get("_data");
        }

        private static String kind(Uri uri) {
            return uri.getPathSegments().contains("images") ? "images" : "audio";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String column = selection != null && selection.endsWith("=?")
                    ? selection.substring(0, selection.length() - 2) : null;
            for (Map<String, Object> row : rows) {
                if (row.get("kind").equals(kind(uri))
                        && (column == null || args[0].equals(String.valueOf(row.get(column))))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            add(kind(uri), "title", values.getAsString("title"), "_data", values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, rows.size());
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
    }

    /** Taps the shown button (a view that takes taps) with this text. */
    public static void tap(View view, String text) {
        View button = find(view, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners()
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
