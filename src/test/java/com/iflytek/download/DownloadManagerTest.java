/*
 * Robolectric tests of DownloadManager and ImageDownloader against a BackendServer that is started
 * once for the class, with each test saving into a fresh temporary folder. A Recorder listener
 * counts down a latch on completion or error and logs progress pairs, and the tests wait on that
 * latch. The cases are: two files with non-decreasing progress, a missing file that errors and
 * leaves the folder empty, and a restarted job that must stay cancellable after the older run
 * fails. The others are a cache file copied into a folder that does not exist yet, and the
 * splash-picture broadcast.
 */
package com.iflytek.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.iflytek.download.downloaditem.SimpleDownloadItem;
import com.iflytek.http.DownloadHandle;
import com.iflytek.http.FileItem;
import com.iflytek.http.ImageDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * Downloads of the download manager against the backend stand-in: the files of a task land in
 * their folder with progress, a missing file is an error that leaves nothing behind, and the
 * splash pictures are announced once the first one is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Names the saved file after the id plus the path's extension, so item("a",
     * "/res/ring/900001.wav") saves as a.wav in the temporary folder, whose path is given with a
     * trailing separator.
     */
    private DownloadItem item(String id, String path) {
        return new SimpleDownloadItem(id, "http://res.example" + path, id + path.substring(path.lastIndexOf('.')),
                mFolder.getRoot().getPath() + File.separator);
    }

    @Test
    public void filesOfATaskAreSavedWithProgressUpToTheTotal() throws Exception {
        final List<DownloadItem> items = Arrays.asList(item("a", "/res/ring/900001.wav"), item("b", "/res/ring/900002.wav"));
        Recorder recorder = new Recorder();

        DownloadManager.getInstance().start(new Downloadable() {
            @Override
            public List<DownloadItem> getDownloadItemList() {
                return items;
            }
        }, recorder);

        // The latch opens on completion or on error alike, so the error flag is checked after the
        // wait.
        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertFalse(recorder.error);
        long total = 0;
        for (DownloadItem i : items) {
            File f = new File(i.getFilePath());
            assertTrue(f.getPath(), f.length() > 44);
            // No file with a .tmp suffix is left next to a finished file.
            assertFalse(new File(f.getPath() + ".tmp").exists());
            total += f.length();
        }
        // The last report must give the summed file sizes as both current and total; two files of
        // 1000 and 2000 bytes would end at {3000, 3000}.
        long[] last = recorder.progress.get(recorder.progress.size() - 1);
        assertEquals(total, last[0]);
        assertEquals(total, last[1]);
        // The current byte count never drops from one report to the next.
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i)[0] >= recorder.progress.get(i - 1)[0]);
        }
    }

    @Test
    public void missingFileIsAnErrorAndLeavesNoFile() throws Exception {
        final DownloadItem missing = item("m", "/res/theme/nosuch.zip");
        Recorder recorder = new Recorder();

        DownloadManager.getInstance().start(new Downloadable() {
            @Override
            public List<DownloadItem> getDownloadItemList() {
                return Arrays.asList(missing);
            }
        }, recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertTrue(recorder.error);
        // A failed download leaves no partial file in the folder.
        assertEquals(0, mFolder.getRoot().list().length);
    }

    @Test
    public void restartedJobStaysCancellableWhenTheOldOneFails() throws Exception {
        final Semaphore entered = new Semaphore(0);
        final CountDownLatch oldGo = new CountDownLatch(1);
        final CountDownLatch newGo = new CountDownLatch(1);
        final AtomicInteger calls = new AtomicInteger();
        final DownloadItem missing = new SimpleDownloadItem("m", "http://res.example/res/theme/nosuch.zip", "m.zip",
                mFolder.getRoot().getPath() + File.separator) {
            @Override
            public String getDownloadUrl() {
                // Each job blocks inside getDownloadUrl: the first call waits on oldGo and later
                // calls wait on newGo. Each call releases entered first, so the test knows that a
                // job has reached this point.
                CountDownLatch go = calls.getAndIncrement() == 0 ? oldGo : newGo;
                entered.release();
                try {
                    go.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getDownloadUrl();
            }
        };
        Downloadable theme = downloadable(missing);
        DownloadManager manager = DownloadManager.getInstance();
        manager.start(theme, new Recorder());
        // The first job is now blocked, waiting on oldGo.
        assertTrue(entered.tryAcquire(20, TimeUnit.SECONDS));
        // Starting the same Downloadable again gives a new handle whose job blocks on newGo.
        DownloadHandle restarted = manager.start(theme, new Recorder());
        assertTrue(entered.tryAcquire(20, TimeUnit.SECONDS));
        // Releases the first job, whose download of the missing file then fails.
        oldGo.countDown();
        Recorder next = new Recorder();
        manager.start(downloadable(), next); // runs once the old job has failed: both threads were busy
        assertTrue(next.done.await(20, TimeUnit.SECONDS));

        // Cancelling by Downloadable must reach the restarted job, even though the older job for
        // the same Downloadable has failed in the meantime.
        manager.cancel(theme);
        // The restarted job is released only after the cancel, so it is still running when it is
        // cancelled.
        newGo.countDown();

        assertTrue(restarted.isCancelled());
    }

    @Test
    public void cacheFileIsCopiedIntoAFolderNotMadeYet() throws Exception {
        // A three-byte cache file; the saved file must have exactly this length.
        final File cache = mFolder.newFile("cache.wav");
        Files.write(cache.toPath(), new byte[]{1, 2, 3});
        DownloadItem ring = new SimpleDownloadItem("c", "http://res.example/res/ring/900001.wav", "c.wav",
                new File(mFolder.getRoot(), "ring").getPath() + File.separator) {
            @Override
            public String getCacheFilePath() {
                return cache.getPath();
            }
        };
        Recorder recorder = new Recorder();

        DownloadManager.getInstance().start(downloadable(ring), recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertFalse(recorder.error);
        // The first test shows that this URL serves more than 44 bytes, so a length of 3 means
        // that the cache file was copied instead.
        assertEquals(3, new File(ring.getFilePath()).length());
    }

    /**
     * Wraps the given items as a Downloadable; called with no arguments, it gives a task with an
     * empty list.
     */
    private static Downloadable downloadable(final DownloadItem... items) {
        return new Downloadable() {
            @Override
            public List<DownloadItem> getDownloadItemList() {
                return Arrays.asList(items);
            }
        };
    }

    @Test
    public void splashPictureIsAnnouncedWhenItIsThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final String[] announced = new String[1];
        // Keeps the file_path extra of the download-done broadcast.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced[0] = intent.getStringExtra("file_path");
            }
        }, new IntentFilter(ImageDownloader.ACTION_DOWNLOAD_DONE));
        String path = new File(mFolder.getRoot(), "splash.png").getPath();
        ImageDownloader downloader = new ImageDownloader(context);
        downloader.setFiles(new ArrayList<FileItem>(Arrays.asList(new FileItem("http://res.example/res/pic/splash1.png", path))));

        downloader.start();

        // Polls for up to 20 s, idling the main looper every 20 ms so that a broadcast queued on
        // it is delivered.
        long end = System.currentTimeMillis() + 20000;
        while (announced[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(path, announced[0]);
        assertTrue(new File(path).length() > 0);
    }

    /**
     * The callbacks can come from download threads: progress is appended under the lock and error
     * is volatile.
     */
    private static class Recorder implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<long[]> progress = new ArrayList<long[]>();
        volatile boolean error;

        @Override
        public synchronized void onDownloadProgress(long current, long total) {
            progress.add(new long[]{current, total});
        }

        @Override
        public void onDownloadComplete() {
            done.countDown();
        }

        @Override
        public void onDownloadError() {
            // error is set before the countdown, so a test that has seen the latch open reads it
            // as true.
            error = true;
            done.countDown();
        }
    }
}
