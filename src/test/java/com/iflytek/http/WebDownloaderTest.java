/*
 * Checks that the downloader saves a ring into the given folder and reports through
 * DownloadInfoListener: a full download with rising progress, a missing file reported as deleted,
 * and a folder path that is a plain file. Each test starts a local HttpServer on a free port and
 * points AppConfig.SERVER_PROPERTY at it, and tearDown restores the backend address. Every case
 * calls startAsync and then blocks on the Recorder latch, which any terminal callback releases,
 * before asserting. The `res.example` download URLs only yield the served bytes if they reach this
 * local server.
 */
package com.iflytek.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 铃音下载到存储目录，进度与错误报给监听器。
 */
@RunWith(RobolectricTestRunner.class)
public class WebDownloaderTest {

    /** the backend stand-in, which the app's own start asks */
    private static String sBackend;

    /**
     * Fresh directory per test, removed afterwards, so file-existence checks never see another
     * test's output.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private HttpServer mServer;

    /**
     * 102407 bytes, an odd length, so the body is never a whole number of any power-of-two buffer
     * and the final read is partial.
     */
    private final byte[] mAudio = new byte[100 * 1024 + 7];

    @BeforeClass
    public static void startBackend() {
        sBackend = server.BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Bytes vary with position, so a dropped, repeated or reordered chunk changes the content
        // and fails the byte-for-byte comparison.
        for (int i = 0; i < mAudio.length; i++) {
            mAudio[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which is read back below when building the
        // server address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/ring/", exchange -> {
            // Only a path ending in /a.mp3 gets the audio with its exact Content-Length; any other
            // path under /ring/ gets 404 with no body, which the missing-ring test relies on.
            if (exchange.getRequestURI().getPath().endsWith("/a.mp3")) {
                exchange.sendResponseHeaders(200, mAudio.length);
                OutputStream os = exchange.getResponseBody();
                os.write(mAudio);
                os.close();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        mServer.start();
        // Points the app's server address at this server; it must be set before any downloader
        // runs.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        System.setProperty(AppConfig.SERVER_PROPERTY, sBackend);
    }

    @Test
    public void ringIsSavedToTheFolderWithProgress() throws Exception {
        WebMusicItem item = item("http://res.example/ring/a.mp3", "春天.mp3");
        Recorder recorder = new Recorder();
        WebDownloader downloader = new WebDownloader(item, RuntimeEnvironment.getApplication(),
                mFolder.getRoot().getPath(), true);
        downloader.setDownloadInfoListener(recorder);

        downloader.startAsync();

        // Waits up to 20 s for a terminal callback; a false result means none of completed, error,
        // space error or invalid folder arrived.
        assertTrue(recorder.end.await(20, TimeUnit.SECONDS));
        assertTrue(recorder.completed);
        assertTrue(recorder.started);
        File file = new File(mFolder.getRoot(), "春天.mp3");
        assertArrayEquals(mAudio, Files.readAllBytes(file.toPath()));
        // Completion must leave only the final name: no .tmp file may remain beside it.
        assertFalse(new File(mFolder.getRoot(), "春天.mp3.tmp").exists());
        assertTrue(item.mCompleted);
        assertEquals(mAudio.length, item.getFileLength());
        // At least two progress reports are required, and the loop then requires each reported
        // size to be strictly larger than the one before.
        assertTrue(recorder.progress.size() > 1);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
        }
        // The last progress report must equal the full body length, 102407.
        assertEquals(Integer.valueOf(mAudio.length), recorder.progress.get(recorder.progress.size() - 1));
    }

    @Test
    public void missingRingIsReportedAsDeleted() throws Exception {
        Recorder recorder = new Recorder();
        WebDownloader downloader = new WebDownloader(item("http://res.example/ring/gone.mp3", "x.mp3"),
                RuntimeEnvironment.getApplication(), mFolder.getRoot().getPath(), true);
        downloader.setDownloadInfoListener(recorder);

        downloader.startAsync();

        // With the 404 answer the downloader must end through onError, and the flag must be true
        // rather than false or absent.
        assertTrue(recorder.end.await(20, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, recorder.deleted);
        assertFalse(new File(mFolder.getRoot(), "x.mp3").exists());
    }

    @Test
    public void unusableFolderIsReported() throws Exception {
        // A regular file stands in the folder's place, so the downloader cannot create its target
        // inside it and must call onSdcardInvalid.
        File notADir = mFolder.newFile("plain");
        Recorder recorder = new Recorder();
        WebDownloader downloader = new WebDownloader(item("http://res.example/ring/a.mp3", "a.mp3"),
                RuntimeEnvironment.getApplication(), notADir.getPath(), true);
        downloader.setDownloadInfoListener(recorder);

        downloader.startAsync();

        assertTrue(recorder.end.await(20, TimeUnit.SECONDS));
        assertTrue(recorder.sdcardInvalid);
    }

    /**
     * Builds the item with only a download URL and a file name; the name becomes the file name
     * inside the target folder.
     */
    private static WebMusicItem item(String url, String name) {
        WebMusicItem item = new WebMusicItem();
        item.setFileDownloadUrl(url);
        item.setFileName(name);
        return item;
    }

    /**
     * Records callbacks for the asserts; only the four terminal callbacks count down the latch, so
     * start and progress never end the wait.
     */
    private static class Recorder implements DownloadInfoListener {
        final CountDownLatch end = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<Integer>();
        boolean started;
        boolean completed;
        boolean sdcardInvalid;
        /**
         * A boxed Boolean, so null means onError never ran, as distinct from being called with
         * false.
         */
        Boolean deleted;

        @Override
        public void onDownloadStarted(WebMusicItem item) {
            started = true;
        }

        @Override
        public void onProgress(WebMusicItem item) {
            progress.add(item.getCurrentDownloadingSize());
        }

        @Override
        public void onDownloadCompleted() {
            completed = true;
            end.countDown();
        }

        @Override
        public void onError(boolean isRingHasDeleted) {
            deleted = isRingHasDeleted;
            end.countDown();
        }

        @Override
        public void onSdcardSpaceError() {
            end.countDown();
        }

        @Override
        public void onSdcardInvalid() {
            sdcardInvalid = true;
            end.countDown();
        }
    }
}
