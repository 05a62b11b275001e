/*
 * Uploads a block of bytes with UploadScriptTask and checks the outcome through
 * UploadScriptListener. In the success case the backend keeps the upload, the returned audio URL
 * is resolved with AppConfig.serverAddress and fetched, and its bytes must match what was sent.
 * Pointing the server address at a closed local port must end in error code -2 with no result.
 * Each test waits on the Recorder latch, released by whichever result or error callback arrives
 * first, and the server address is restored after every test.
 */
package com.iflytek.http.protocol.uploadscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * A block of a made ring or picture is uploaded (uploadscript) to the backend stand-in, which
 * keeps the bytes; no network is an upload error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTaskTest {

    private static String sServer;

    @BeforeClass
    public static void startBackend() {
        sServer = BackendServer.start();
    }

    /**
     * The no-network test changes SERVER_PROPERTY, so it must be reset before the next test.
     */
    @After
    public void restoreServer() {
        System.setProperty(AppConfig.SERVER_PROPERTY, sServer);
    }

    @Test
    public void uploadedBlockIsKeptAtTheReturnedAddress() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            // Position-dependent bytes make any truncation or reordering show up in the final
            // array comparison.
            data[i] = (byte) (i * 7);
        }
        Recorder recorder = new Recorder();
        UploadScriptTask task = new UploadScriptTask();
        task.setListener(recorder);
        task.setInputStream(new ByteArrayInputStream(data));

        task.upload(RuntimeEnvironment.getApplication(), null, "t", "key", "u1", null, 0, 1);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertNull(recorder.error);
        assertTrue(recorder.result.requestSuccess());
        // onUploadProgress reports increments, so their sum must equal the 5000 bytes sent.
        assertEquals(data.length, recorder.uploaded);
        // mAudioUrl is resolved against the server address before fetching; the fetched content
        // must equal the upload.
        InputStream in = new URL(AppConfig.serverAddress(recorder.result.mAudioUrl)).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void noNetworkIsAnUploadError() throws Exception {
        // Nothing listens on port 1 locally, so the connection fails at once.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:1");
        Recorder recorder = new Recorder();
        UploadScriptTask task = new UploadScriptTask();
        task.setListener(recorder);
        task.setInputStream(new ByteArrayInputStream(new byte[10]));

        task.upload(RuntimeEnvironment.getApplication(), null, "t", "key", "u1", null, 0, 1);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        // The connection failure must be reported as error code -2, with no result delivered.
        assertEquals(Integer.valueOf(-2), recorder.error);
        assertNull(recorder.result);
    }

    private static class Recorder implements UploadScriptListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because callbacks may run on the uploading thread while the test thread reads
         * after the latch.
         */
        volatile Integer error;
        volatile UploadScriptResult result;
        volatile long uploaded;

        @Override
        public void onUploadError(int errorCode) {
            error = errorCode;
            done.countDown();
        }

        @Override
        public void onUploadResult(UploadScriptResult r) {
            result = r;
            done.countDown();
        }

        @Override
        public void onUploadProgress(long n) {
            uploaded += n;
        }

        @Override
        public void onUploadResultV5(UploadScriptResultV5 r) {
            // A V5 result also ends the wait, but it is not stored, so result stays null in that
            // case.
            done.countDown();
        }
    }
}
