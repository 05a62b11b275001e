/*
 * Tests HttpInputStream and HttpInputStreamMgr against a local JDK HttpServer that serves a 300 KB
 * byte pattern at /video.mp4. The handler sleeps for mDelay and parses the Range header. It
 * answers 206 with the requested bytes and a Content-Range header, or 500 when the range starts at
 * or past mFailFrom. One test opens a range in the background and reads at once. The other reads
 * the first 200 KB through the manager while every later range fails, and expects the next read to
 * throw IOException.
 */
package com.iflytek.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A file read over HTTP in byte ranges: a range opened in the background, and a file read through
 * the manager, which fetches the next range while the current one is read.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpInputStreamTest {

    private HttpServer mServer;

    private final byte[] mFile = new byte[300 * 1024];

    /** how long the server takes to answer */
    private volatile long mDelay;

    /** ranges from here on are answered with a server error */
    private volatile long mFailFrom = Long.MAX_VALUE;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < mFile.length; i++) {
            // A repeating byte pattern, so that a byte taken from the wrong offset shows up in the
            // comparisons.
            mFile[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which url() reads back.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/video.mp4", exchange -> {
            try {
                Thread.sleep(mDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A header such as bytes=1000-1999 gives start 1000 and end 1999.
            String[] range = exchange.getRequestHeaders().getFirst("Range").replace("bytes=", "").split("-");
            int start = Integer.parseInt(range[0]);
            // The end is clipped to the file: bytes=307000-400000 ends at 307199 for the
            // 307200-byte file.
            int end = Math.min(Integer.parseInt(range[1]), mFile.length - 1);
            if (start >= mFailFrom) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + mFile.length);
            // Both bounds are inclusive, so 1000-1999 sends 1000 bytes.
            exchange.sendResponseHeaders(206, end - start + 1);
            OutputStream os = exchange.getResponseBody();
            os.write(mFile, start, end - start + 1);
            os.close();
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private URL url() throws Exception {
        return new URL("http://127.0.0.1:" + mServer.getAddress().getPort() + "/video.mp4");
    }

    @Test
    public void aReadRightAfterTheOpenInTheBackgroundWaitsForTheRange() throws Exception {
        mDelay = 300;
        HttpInputStream in = new HttpInputStream();
        // Returns before the server's 300 ms answer; the read right after it must wait and still
        // give the 1000 bytes from offset 1000.
        in.openAsync(url(), 1000, 2000);
        byte[] read = new byte[1000];
        assertEquals(1000, in.read(read, 0, read.length));
        assertArrayEquals(Arrays.copyOfRange(mFile, 1000, 2000), read);
        in.close();
    }

    @Test
    public void aNextRangeThatCannotBeOpenedFailsTheRead() throws Exception {
        // Only a range starting at byte 0 is served; any range starting later gets a 500.
        mFailFrom = 1;
        final HttpInputStreamMgr in = new HttpInputStreamMgr(url());
        in.open();
        final byte[] read = new byte[200 * 1024];
        // With every later range failing, these 200 KB can only come from the range at offset 0.
        assertEquals(read.length, in.read(read, 0, read.length));
        final Object[] result = new Object[1];
        // The read runs on a daemon thread joined for at most 20 s, so a read that hangs leaves a
        // null result and fails the assertion instead of hanging the test.
        Thread reader = new Thread(() -> {
            try {
                result[0] = in.read(read, 0, 1024);
            } catch (IOException e) {
                result[0] = e;
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(20000);
        assertTrue("the read gives " + result[0], result[0] instanceof IOException);
        in.close();
    }
}
