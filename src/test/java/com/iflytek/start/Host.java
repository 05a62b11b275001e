/*
 * Prepares a simulated phone for Robolectric runs: the lifecycle plugin sets native loading, SD
 * card, media playback, audio recording and an AAC encoder, and clears what the previous run left,
 * all before the manifest's Application exists. Shadows of Instrumentation, MediaPlayer and
 * TextureView then add the system's side: a SQLite-backed provider serves the media store and
 * contacts, seeded from system properties, and the app's own services are created, started and
 * bound on the main looper. The static helpers read bytes from paths, loopback HTTP, resources or
 * content URIs, measure audio and video length from those bytes, and enter files into the media
 * store. The player's media info, the scanner and the gallery answer all go through them, and
 * PLAYERS is filled by the player create listener and emptied on every setup.
 */
package com.iflytek.start;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.TextureView;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's part that Robolectric leaves out, for the start and every test. Before the
 * Application of the manifest is created: Robolectric gives the app no native library folder, so
 * the image library's native loader is put in its test mode; the SD card is mounted and has room;
 * the media player plays what it can read (its length read from the file) and fails as a phone's
 * does on what it can't. {@link Phone} does the system's side: its providers and the app's services.
 */
public class Host implements TestEnvironmentLifecyclePlugin {
    /** The media players the app made, for the report of what plays. */
    static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();

    @Override
    public void onSetupApplicationState() {
        // Test mode comes first, and the prepended source is searched before any other, so native
        // libraries resolve from the JVM's library path.
        SoLoader.setInTestMode();
        try { // the JNI shims of stubs/native that the image library loads (its memory chunks)
            // The flags value 0 adds no extra behaviour to the directory source. The checked
            // IOException is rethrown unchecked because this plugin method declares none.
            SoLoader.prependSoSource(new DirectorySoSource(new File(System.getProperty("java.library.path")), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1<<20 = 1048576 blocks in all and 1<<19 = 524288 free and available for "/",
        // so free-space checks see half the volume.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Every data source a player is given is resolved through mediaInfo, so a throw from there
        // makes setDataSource fail.
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        // The list is static and outlives a test in the same JVM, so it is emptied before the
        // listener starts filling it for this run.
        PLAYERS.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // With EMULATE, a call made in a wrong player state gets the framework's reaction
            // instead of being ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            PLAYERS.add(shadow);
        });
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as the bytes would take to record at 2 bytes a sample, e.g.
                    // 3200 bytes at 16000 Hz mono gives 3200*1000/(2*16000*1) = 100 ms. The array
                    // is left unfilled, and an interrupt reports 0 bytes read.
                    Thread.sleep(size * 1000L / (2 * record.getSampleRate() * record.getChannelCount()));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size; // a quiet room, in real time
            }
        });
        // the phone's AAC encoder (Robolectric's passes the PCM through): a frame's samples (1024 16-bit mono) an input
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_AUDIO_AAC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(2048, 8192, new Aac()));
        // Emptied so a new run starts without entries kept by the previous one in the same JVM.
        Start.STACK.clear();
        com.iflytek.ui.ActivityStack.getInstance().activities.clear(); // the app's own list of its open screens
        // each run is a new process: the last run's screens no longer hear the app's local broadcasts,
        // and its timers stop (Timer.cancel on each timer thread)
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Only threads whose class is java.util.TimerThread are touched; reading and writing their
        // fields needs reflective access to JDK internals.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!"java.util.TimerThread".equals(thread.getClass().getName())) continue;
            Object queue = ReflectionHelpers.getField(thread, "queue");
            // The queue is the monitor a timer thread waits on, so under its lock it can't miss
            // the change. notify wakes it, and it finds no tasks and no more scheduling, so it
            // ends.
            synchronized (queue) {
                ReflectionHelpers.setField(thread, "newTasksMayBeScheduled", false);
                ReflectionHelpers.callInstanceMethod(queue, "clear");
                queue.notify();
            }
        }
    }

    /** What a phone's player finds in a source: its length, or an IOException where it can't play it. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        // The DataSource keeps its source as a string in the field dataSource, read reflectively.
        String s = ReflectionHelpers.getField(source, "dataSource");
        int ms;
        try {
            // A path, an http address or a content URI is read whole and measured by duration.
            ms = !s.contains("/") ? 30000 : duration(read(s)); // a descriptor: its file is not known here
        } catch (IOException e) {
            // sneaky rethrows the checked IOException undeclared, so setDataSource fails with an
            // IOException as on a device.
            throw Host.<RuntimeException>sneaky(e);
        }
        // A negative length means duration recognised no format, e.g. a text file renamed to .mp3.
        if (ms < 0) throw Host.<RuntimeException>sneaky(new IOException("setDataSource failed: not a media file " + s));
        // The second argument is a preparation delay of 0, so prepare completes without waiting.
        return new ShadowMediaPlayer.MediaInfo(ms, 0);
    }

    /**
     * The cast to E is erased at run time, so any Throwable is thrown as it is. Callers write
     * throw Host.<RuntimeException>sneaky(e) so the compiler sees a throw, and this method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable e) throws E {
        throw (E) e;
    }

    /** The bytes of a file, an address of this machine (the backend stand-in) or a content URI. */
    static byte[] read(String s) throws IOException {
        Uri uri = Uri.parse(s);
        String host = uri.getHost();
        // Any http or https address whose host is not the loopback is refused, so tests never
        // reach the network.
        if (s.startsWith("http") && !"127.0.0.1".equals(host) && !"localhost".equals(host)) {
            throw new IOException("no network: " + s);
        }
        try (InputStream in = s.startsWith("/") ? new FileInputStream(s) : s.startsWith("http") ? new URL(s).openStream()
                : s.startsWith("file:") ? new FileInputStream(uri.getPath())
                : s.startsWith("android.resource:") && uri.getLastPathSegment().matches("\\d+")
                ? RuntimeEnvironment.getApplication().getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                : RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns 0 or -1, holding the whole source in memory.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** The length in ms of WAV, MP3, ADTS AAC or MP4 data, or -1 for anything else. */
    static int duration(byte[] b) {
        // ISO-8859-1 maps each byte to one char, so head has one char a byte. Data shorter than 12
        // bytes gives a shorter head that matches no format.
        String head = new String(b, 0, Math.min(b.length, 12), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (head.startsWith("RIFF") && head.endsWith("WAVE")) {
            // RIFF chunks follow the 12-byte header, each an 8-byte header (id, little-endian
            // size) plus its body. A WAVE with no data chunk falls through to the frame scan
            // below.
            for (int i = 12; i + 8 <= b.length; i += 8 + le(b, i + 4)) {
                if (new String(b, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("data")) {
                    // Data size over the byte rate at offset 28 of the canonical header, e.g.
                    // 64000 bytes at 32000 bytes/s (16000 Hz mono 16-bit) gives 2000 ms.
                    return (int) (le(b, i + 4) * 1000L / le(b, 28));
                }
            }
        }
        // Bytes 4 to 7 being "ftyp" marks an MP4 or 3GP box file.
        if (head.startsWith("ftyp", 4)) {
            // Scans byte by byte for the mvhd box type, wherever it sits.
            for (int i = 8; i + 24 <= b.length; i++) { // the movie header: its time scale and duration
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    int v = b[i + 4] == 1 ? 8 : 0; // version 1 has 64-bit times
                    // After the version and flags at i+4, version 0 has 4-byte times with the time
                    // scale at i+16 and duration at i+20. Version 1 has 8-byte times, shifting
                    // both by 8. The bounds check is i+24 or i+36, the duration's end, e.g.
                    // duration 441000 at scale 44100 gives 10000 ms.
                    return i + 24 + 12 * v / 8 > b.length ? -1 : (int) (be(b, i + 20 + v, 4 + v) * 1000 / be(b, i + 16 + v, 4));
                }
            }
            return -1;
        }
        // An ID3v2 tag is skipped: its size is four 7-bit bytes after a 10-byte header, e.g. size
        // bytes 0,0,2,1 give 2<<7|1 = 257, so frames start at 267.
        int i = head.startsWith("ID3") ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | b[9] & 0x7f) : 0;
        double secs = 0;
        int frames = 0;
        // Frames are counted while at least 8 bytes remain and the 11 sync bits are set; the first
        // non-frame, such as a trailing tag, ends the scan.
        for (int len; i + 7 < b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0; i += len, frames++) {
            int h = b[i + 1] & 0xff, x = b[i + 2] & 0xff;
            // ADTS always has the layer bits 00, which sets it apart from layer III frames.
            if ((h & 0x06) == 0) { // ADTS AAC: 1024 samples a frame
                // The 13-bit frame length, header included, spread over bytes 3 to 5.
                len = (b[i + 3] & 3) << 11 | (b[i + 4] & 0xff) << 3 | (b[i + 5] & 0xff) >> 5;
                // The index is bits 2 to 5 of the third byte, e.g. index 4 gives 44100 and
                // 1024/44100 ≈ 23.2 ms a frame.
                secs += 1024.0 / new int[] {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 1, 1, 1}[x >> 2 & 15];
            } else { // MPEG audio layer III
                // Version bits 11 are MPEG-1; 10 halves the sample rate and any other value
                // quarters it.
                boolean mpeg1 = (h & 0x18) == 0x18;
                int rate = new int[] {44100, 48000, 32000, 1}[x >> 2 & 3] / (mpeg1 ? 1 : (h & 0x18) == 0x10 ? 2 : 4);
                // The bitrate index is the top four bits of the third byte.
                int kbps = (mpeg1 ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
                        : new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0})[x >> 4];
                // E.g. MPEG-1 at 128 kbps and 44100 Hz: 144000*128/44100 = 417 in integer
                // division, 418 with the padding bit.
                len = (mpeg1 ? 144000 : 72000) * kbps / rate + (x >> 1 & 1);
                // MPEG-1 frames hold 1152 samples, others 576, e.g. 1152/44100 ≈ 26.1 ms.
                secs += (mpeg1 ? 1152.0 : 576.0) / rate;
            }
            // A bitrate index of 0 or a broken length gives a frame too short to step past, which
            // would otherwise rescan the same bytes.
            if (len < 7) break;
        }
        // Without a single frame the data is no known media, hence -1.
        return frames > 0 ? (int) (secs * 1000) : -1;
    }

    /**
     * Four bytes little-endian into an int; a top byte of 0x80 or more makes it negative.
     */
    private static int le(byte[] b, int i) {
        return b[i] & 0xff | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    /**
     * n bytes big-endian into a long, n at most 8, as the 64-bit times of mvhd version 1 need.
     */
    private static long be(byte[] b, int i, int n) {
        long v = 0;
        for (int k = 0; k < n; k++) v = v << 8 | b[i + k] & 0xff;
        return v;
    }

    /** The media scanner: enters a file of the SD card into the media store, as a phone does. */
    public static Uri scan(File file) throws IOException {
        // The name must contain a dot: without one, ext is the whole name and the title's
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        String name = file.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        // Anything that is neither one of these images nor mp4/3gp is entered as audio.
        boolean image = ext.matches("png|jpe?g|gif|webp"), video = ext.matches("mp4|3gp");
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("_size", file.length());
        // date_added is in seconds, datetaken in milliseconds, both from the file's modification
        // time.
        v.put("date_added", file.lastModified() / 1000);
        v.put("datetaken", file.lastModified());
        // Files of one folder share the hash of its lower-cased path, so they group into one
        // bucket.
        v.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
        v.put("bucket_display_name", file.getParentFile().getName());
        // The extension is used as it is, so a .jpg gets image/jpg.
        v.put("mime_type", image ? "image/" + ext : video ? "video/" + ext : "audio/" + ext);
        if (!image) {
            // The whole file is read to measure it; an unrecognised one is stored with duration
            // -1.
            v.put("duration", duration(read(file.getPath())));
            v.put("is_music", video ? 0 : 1);
            v.put("artist", "<unknown>");
        }
        // Store.insert adds media_type from the chosen URI, which is how images, audio and video
        // share one table.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The file of a media store entry. */
    public static String pathOf(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            // Null when the cursor is null or holds no row, e.g. for an id that was deleted.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A contact in the phone's address book, with one number; returns its id. */
    public static long addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("sort_key", name);
        // The number goes in both data1 and number: phone_lookup queries match number, and readers
        // of data rows use data1.
        v.put("data1", number);
        v.put("number", number);
        v.put("has_phone_number", 1);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        v.clear();
        // contact_id is the row's own _id, known only once inserted; the update on the row URI is
        // narrowed to that _id.
        v.put("contact_id", ContentUris.parseId(uri));
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, v, null, null);
        return ContentUris.parseId(uri);
    }

    /**
     * The phone's gallery and camera, other apps, as the start meets their screens: the gallery (a pick
     * or GET_CONTENT of images) answers the media store's first picture (-Dphotos), the camera
     * (IMAGE_CAPTURE) takes it into the intent's EXTRA_OUTPUT; cancelled when the phone has no picture,
     * null for the intent of any other app.
     */
    static Instrumentation.ActivityResult otherApp(Intent intent) {
        // String.valueOf turns a null action into "null", so the comparisons below need no null
        // check.
        String action = String.valueOf(intent.getAction());
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A gallery request is GET_CONTENT or PICK asking for an image type or naming the images
        // URI as data.
        boolean gallery = (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action))
                && (String.valueOf(intent.getType()).startsWith("image/") || images.equals(intent.getData()));
        if (!gallery && !MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) return null;
        Uri picture;
        // Ordered by _id, the first row is the first picture entered, i.e. the first of -Dphotos.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(images, new String[] {"_id"}, null, null, "_id")) {
            picture = c.moveToFirst() ? ContentUris.withAppendedId(images, c.getLong(0)) : null;
        }
        if (picture == null) return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        // The answer carries the picture's content URI as its data, as a gallery returns a pick.
        if (gallery) return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(picture));
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // (the system made the app's file a media store entry)
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            // read falls through to the content resolver, so the bytes come from the picture's
            // _data file via Store.openFile.
            out.write(read(picture.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A camera that writes to EXTRA_OUTPUT answers OK without data.
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
    }

    /**
     * The system's side of the device (a shadow of Instrumentation, named in robolectric.properties):
     * its media store and contacts, there before the app starts, and the app's services, created
     * once each and kept, given each start (onStartCommand) and bound (the binder of onBind handed to
     * the connection), as Android does; a service that was only bound ends with its last binding.
     */
    @Implements(Instrumentation.class)
    public static class Phone extends ShadowInstrumentation {
        /**
         * Services are kept by class name, so each is created once until unbindService destroys
         * it.
         */
        private final Map<String, Service> services = new HashMap<>();
        /**
         * The first binder from onBind is cached so later bindings get the same one; a null binder
         * is not kept, so onBind runs again on the next binding.
         */
        private final Map<String, IBinder> binders = new HashMap<>();
        /**
         * Maps each live connection to its service's name; a connection's presence is checked when
         * its posted bind runs.
         */
        private final Map<ServiceConnection, String> bound = new HashMap<>();
        /**
         * Names of services that got a start; unbindService never destroys these.
         */
        private final Set<String> started = new HashSet<>();
        /**
         * One counter for every service, so ids start at 1 and grow across all of them.
         */
        private int startId;

        @Implementation
        protected void callApplicationOnCreate(Application app) {
            // Both providers exist before app.onCreate, so the app's first queries find them.
            // Images, audio and video share this table, told apart by media_type.
            ContentProviderController.of(new Store("_data TEXT, _display_name TEXT, _size INTEGER, title TEXT,"
                    + " title_key TEXT, artist TEXT, album TEXT, duration INTEGER, mime_type TEXT, media_type INTEGER,"
                    + " is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER,"
                    + " is_podcast INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER"))
                    .create(MediaStore.AUTHORITY);
            ContentProviderController.of(new Store("contact_id INTEGER, display_name TEXT, sort_key TEXT, data1 TEXT,"
                    + " number TEXT, custom_ringtone TEXT, has_phone_number INTEGER, photo_id INTEGER, lookup TEXT,"
                    + " starred INTEGER, send_to_voicemail INTEGER")).create(ContactsContract.AUTHORITY);
            try { // the phone's own data given with the start: -Dmusic=FILE.mp3,... and -Dcontacts="NAME=NUMBER;..."
                File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                // An unset property splits into one empty string, which the check below skips.
                for (String song : System.getProperty("music", "").split(",")) {
                    if (song.trim().isEmpty()) continue;
                    music.mkdirs();
                    File copy = new File(music, new File(song.trim()).getName());
                    // Files.copy does not replace, so a name already in the folder, e.g. two songs
                    // of one name, throws FileAlreadyExistsException and stops the start.
                    Files.copy(new File(song.trim()).toPath(), copy.toPath());
                    Host.scan(copy);
                }
                for (String contact : System.getProperty("contacts", "").split(";")) {
                    int eq = contact.indexOf('=');
                    // Skips entries without '=' or with an empty name, including the empty string
                    // of an unset property.
                    if (eq <= 0) continue;
                    Host.addContact(contact.substring(0, eq).trim(), contact.substring(eq + 1).trim());
                    // the user lets the app read and write them
                    org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                            android.Manifest.permission.WRITE_CONTACTS);
                }
                for (String photo : System.getProperty("photos", "").split(",")) { // -Dphotos=FILE.png,...: the gallery's
                    if (photo.trim().isEmpty()) continue;
                    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    pictures.mkdirs();
                    File copy = new File(pictures, new File(photo.trim()).getName());
                    Files.copy(new File(photo.trim()).toPath(), copy.toPath());
                    Host.scan(copy);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // the native graphics find their buffer classes on this thread, before the image loaders'
            // threads need them (there they can't, and the host aborts)
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            // the phone is on Wi-Fi, as at home (the statistics collector sends on Wi-Fi only)
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
            ShadowConnectivityManager network = Shadow.extract(app.getSystemService(Context.CONNECTIVITY_SERVICE));
            // Both the Wi-Fi entry and the active network are set, so either lookup finds it
            // connected.
            network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            network.setActiveNetworkInfo(wifi);
            // The app's own onCreate comes last, after the data, graphics and network it relies on
            // exist.
            app.onCreate();
        }

        /** The app's own service that the intent names, or null. */
        private static String own(Intent intent) {
            Context app = RuntimeEnvironment.getApplication();
            // Only a service of the app's own package gets this handling; others keep
            // ShadowInstrumentation's.
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            return info != null && info.serviceInfo != null && app.getPackageName().equals(info.serviceInfo.packageName)
                    ? info.serviceInfo.name : null;
        }

        private Service service(String name, Intent intent) {
            Service service = services.get(name);
            if (service == null) {
                // Loaded through this shadow's class loader, so the class is the one of the app's
                // sandbox.
                Class<? extends Service> cls = ReflectionHelpers.loadClass(getClass().getClassLoader(), name).asSubclass(Service.class);
                // get() returns the instance without running any lifecycle call.
                services.put(name, service = Robolectric.buildService(cls, intent).get()); // attached to the app
                service.onCreate(); // (its controller's create() would idle the main looper at a standing clock)
            }
            return service;
        }

        @Override
        protected ComponentName startService(Intent intent) {
            // The base handling still runs and gives the return value.
            ComponentName name = super.startService(intent);
            String own = own(intent);
            if (own != null) {
                // Posted, so creation and onStartCommand run on the main thread when its looper
                // runs, not inside the caller's call, as on a device.
                new Handler(Looper.getMainLooper()).post(() -> {
                    started.add(own);
                    service(own, intent).onStartCommand(intent, 0, ++startId);
                });
            }
            return name;
        }

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            String own = own(intent);
            if (own == null) return super.bindService(intent, connection, flags);
            // Recorded at once, so an unbind before the post runs removes it and the post then
            // does nothing.
            bound.put(connection, own);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Without BIND_AUTO_CREATE the binding only reaches a service that already exists.
                if (bound.get(connection) == null || (flags & Context.BIND_AUTO_CREATE) == 0 && !services.containsKey(own)) return;
                IBinder binder = binders.get(own);
                if (binder == null) binders.put(own, binder = service(own, intent).onBind(intent));
                ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), own);
                if (binder != null) connection.onServiceConnected(name, binder);
                else connection.onNullBinding(name);
            });
            // True for every own service, even one the post then leaves unconnected.
            return true;
        }

        @Override
        protected void unbindService(ServiceConnection connection) {
            String own = bound.remove(connection);
            if (own == null) {
                super.unbindService(connection);
            } else if (!bound.containsValue(own) && !started.contains(own) && services.containsKey(own)) {
                Service service = services.remove(own);
                binders.remove(own);
                // onUnbind gets a new intent naming the class, not the binding's intent. Both maps
                // drop the service, so a later bind creates a new one.
                service.onUnbind(new Intent().setClassName(service, own));
                service.onDestroy();
            }
        }
    }

    /**
     * The media player of a raw resource as a phone's (MediaPlayer.create(context, resid)): Robolectric's
     * sets the source on a player that it marks as having one, which the emulated states refuse.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        protected static MediaPlayer create(Context context, int resid) {
            return MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resid));
        }
    }

    /**
     * The phone's AAC encoder: the PCM of each input buffer goes on to libavcodec's (the JNI shim
     * stubs/native/aac-encoder.c), and each output buffer holds its next raw AAC frame, or nothing
     * while it gathers a frame's samples; the empty input that ends the stream flushes it.
     */
    static class Aac implements org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec {
        static {
            // Loaded from the JVM's library path when the class is first used, which is when the
            // setup builds an Aac.
            System.loadLibrary("aac-encoder");
        }

        /**
         * The native encoder's handle; 0 means none is open.
         */
        private long encoder;

        @Override
        public void onConfigured(android.media.MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
            // A reconfigure closes the previous encoder before opening a new one.
            close(encoder);
            encoder = open(format.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE),
                    format.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT), format.getInteger(android.media.MediaFormat.KEY_BIT_RATE, 64000));
            // open returns 0 for a format it can't encode.
            if (encoder == 0) throw new IllegalArgumentException("AAC encoder: unsupported " + format);
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            // frame is as large as the room in the output buffer, which the configured output size
            // bounds.
            byte[] pcm = new byte[in.remaining()], frame = new byte[out.remaining()];
            in.get(pcm);
            // encode returns how many bytes of frame it filled, 0 while it gathers samples.
            out.put(frame, 0, encode(encoder, pcm, pcm.length == 0, frame));
            // After the flush the encoder is closed, so input after the end needs a new configure.
            if (pcm.length == 0) {
                close(encoder);
                encoder = 0;
            }
        }

        private static native long open(int rate, int channels, int bitRate);

        private static native int encode(long encoder, byte[] pcm, boolean end, byte[] out);

        private static native void close(long encoder);
    }

    /**
     * A texture view as a phone's: its first frame after it is attached makes its surface and hands
     * it to the listener (Robolectric draws no hardware layers, so no surface ever comes).
     */
    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        /**
         * The TextureView this shadow stands beside.
         */
        @RealObject TextureView view;

        @Implementation
        protected void onAttachedToWindow() {
            // Calls the framework's own onAttachedToWindow through the reflector, bypassing this
            // shadow, so it does not recurse.
            reflector(TextureViewReflector.class, view).onAttachedToWindow();
            // Posted, so the surface comes after attachment is complete, as with a first frame.
            view.post(() -> {
                if (view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null) {
                    // A SurfaceTexture of texture name 0 is put into the private field so
                    // getSurfaceTexture returns it.
                    ReflectionHelpers.setField(view, "mSurface", new SurfaceTexture(0));
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
                }
            });
        }

        @ForType(TextureView.class)
        interface TextureViewReflector {
            @Direct
            void onAttachedToWindow();
        }
    }

    /**
     * A provider of the phone's own (media store, contacts) as one SQLite table: a URI's kind of
     * media, its id and a looked-up number narrow the rows; thumbnails are not made.
     */
    static class Store extends ContentProvider {
        private static final Map<String, Integer> TYPES = new HashMap<>();
        private final String columns;
        /**
         * An in-memory database of each provider instance, so its rows last only for this run.
         */
        private SQLiteDatabase db;

        static {
            TYPES.put("images", 1);
            TYPES.put("audio", 2);
            TYPES.put("video", 3);
        }

        Store(String columns) {
            this.columns = columns;
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _id INTEGER PRIMARY KEY makes SQLite assign each inserted row its id.
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, " + columns + ")");
            return true;
        }

        private static Integer type(Uri uri) {
            // A URI with one segment, such as the contacts one, has no type, so nothing narrows by
            // kind.
            return uri.getPathSegments().size() > 1 ? TYPES.get(uri.getPathSegments().get(1)) : null;
        }

        /** The rows of the URI and of the selection; their arguments are put in args. */
        private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
            // The default "1" matches every row.
            String last = uri.getLastPathSegment(), where = type(uri) != null ? "media_type=" + type(uri) : "1";
            if (uri.getPathSegments().contains("thumbnails")) {
                where = "0";
            } else if (uri.getPathSegments().contains("phone_lookup")) {
                where = "number=?";
                // The last segment is the number looked up, e.g. .../phone_lookup/12345 gives
                // number=? with "12345".
                args.add(last);
            } else if (last != null && last.matches("\\d+")) {
                where += " AND _id=?";
                // A numeric last segment names a row, e.g. .../images/media/7 gives "media_type=1
                // AND _id=?" with "7".
                args.add(last);
            }
            // The URI's arguments come first because their placeholders come first in the SQL.
            if (selectionArgs != null) java.util.Collections.addAll(args, selectionArgs);
            // The selection is wrapped in parentheses so an OR in it can't escape the AND.
            return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
            List<String> args = new ArrayList<>();
            // A null projection returns every column.
            Cursor cursor = db.query("t", projection, where(uri, selection, selectionArgs, args), args.toArray(new String[0]),
                    null, null, order);
            // Cursors of this URI learn of notifyChange calls on it, so observers see later
            // inserts and updates.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copied so adding media_type does not change the caller's values.
            values = new ContentValues(values);
            if (type(uri) != null) values.put("media_type", type(uri));
            long id = db.insert("t", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            // db.insert gives -1 on failure, returned as a null URI; otherwise the id is appended
            // to the given URI.
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<String> args = new ArrayList<>();
            // Narrowed the same way as queries, so an update on a row URI touches only that row.
            int n = db.update("t", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<String> args = new ArrayList<>();
            // Narrowed like queries; a thumbnails URI deletes nothing.
            int n = db.delete("t", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) { // the media scanner (MediaStore.scanFile)
            Bundle out = new Bundle();
            try {
                // Only scan_file does anything, returning the new entry's URI under EXTRA_STREAM;
                // any other method gets an empty bundle.
                if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, Host.scan(new File(arg)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // openFileHelper opens the path in the row's _data and throws FileNotFoundException
            // when no row matches.
            return openFileHelper(uri, mode); // the file of the row's _data
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported for any URI.
            return null;
        }
    }
}
