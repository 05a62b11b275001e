/*
 * Sends protocol requests through RequestSender and RequestSender2 to a local HttpServer and
 * checks what reaches the listener. The server stores each request's path and body in mBodies and
 * replies with whatever mResponse holds, so each test sets the answer first and asserts on the
 * sent body afterwards. Listener callbacks are delivered through the main looper, which waitFor
 * idles while it polls. The cases cover XML list and config answers, a failed JSON answer, an
 * unreadable body, an unreachable server and a cancelled request.
 */
package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.config.AppConfig;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.stat.StatInfo2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 协议请求经 RequestSender/RequestSender2 发到服务地址，返回包由接口的解析器读进结果
 * （q_cfgs 的每个配置项交给 QueryConfigsResult.parser）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSenderTest {

    private HttpServer mServer;

    /**
     * Written on the server's handler thread and read by the test thread, hence the synchronized
     * add below.
     */
    private final List<String> mBodies = new ArrayList<String>();

    /**
     * The answer body for the next request; each test must set it before sending, since the
     * handler encodes it for every request.
     */
    private String mResponse;

    /** the backend stand-in, which the app's own start (for the case that needs it) asks */
    private static String sBackend;

    @BeforeClass
    public static void startBackend() {
        sBackend = server.BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            synchronized (mBodies) {
                mBodies.add(exchange.getRequestURI().getPath() + "\n" + read(exchange.getRequestBody()));
            }
            byte[] out = mResponse.getBytes("utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        mServer.start();
        // Sends all requests to this server; tearDown puts the backend address back.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // The no-network test stops the server and nulls the field itself, so it is not stopped
        // twice.
        if (mServer != null) {
            mServer.stop(0);
        }
        System.setProperty(AppConfig.SERVER_PROPERTY, sBackend);
    }

    @Test
    public void pagedListIsSentAndParsedIntoTheResult() {
        mResponse = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><status>success</status>"
                + "<returncode>0000</returncode><returndesc>ok</returndesc><pgid>p9</pgid><page>0</page>"
                + "<pcount>3</pcount><total>2</total><wks>"
                + "<resitem><id>r1</id><title>春天</title><audiourl>http://res.example/r1.mp3</audiourl></resitem>"
                + "<resitem><id>r2</id><title>夏天</title></resitem></wks></result>";
        ColumnResRequest request = new ColumnResRequest("3006");
        request.setPageIndex(0);
        VolleyRecorder recorder = new VolleyRecorder();

        RequestSender2.create(request, recorder).start();
        waitFor(recorder);

        assertFalse(recorder.isError);
        // 243 is the request type id this ColumnResRequest reports; the cancel test passes the
        // same id to HttpManager2.cancel.
        assertEquals(243, recorder.requestId);
        QueryColumnResResult result = (QueryColumnResResult) recorder.result;
        assertTrue(result.requestSuccess());
        assertEquals("p9", result.getPageId());
        // Page 0 with pcount 3 means later pages exist, so hasMore is true even though total is
        // only 2.
        assertTrue(result.hasMore());
        assertEquals(2, result.size());
        assertEquals("r1", result.wks.get(0).getId());
        assertEquals("夏天", result.wks.get(1).getTitle());
        String sent = mBodies.get(0);
        // The path comes from the request command, and the body carries the command, column id and
        // page as XML elements.
        assertTrue(sent, sent.startsWith("/DiyRing31ClientProxyService/q_col_res.aspx\n"));
        assertTrue(sent, sent.contains("<cmd>q_col_res</cmd>"));
        assertTrue(sent, sent.contains("<columnid>3006</columnid>"));
        assertTrue(sent, sent.contains("<page>0</page>"));
    }

    @Test
    @Config(application = com.iflytek.ui.MyApplication.class)
    public void eachConfigEntryIsHandedToTheResult() {
        mResponse = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><status>success</status>"
                + "<returncode>0000</returncode><ttsmaxlen>200</ttsmaxlen><cfgs>"
                + "<cfg><key>c:sc</key><val>{\"shareroot\":\"http://s\",\"setcouponday\":7}</val></cfg>"
                + "<cfg><key>c:tab:fuli</key><val>{\"link\":\"http://fuli\"}</val></cfg>"
                + "<cfg><key>client:unknown</key><val>x</val></cfg>"
                + "<cfg><key>client:service:qq</key><val>{\"qq\":[\"800000000\"]}</val></cfg>"
                + "</cfgs><returndesc>ok</returndesc></result>";
        VolleyRecorder recorder = new VolleyRecorder();

        RequestSender2.create(new QueryConfigsRequest(), recorder).start();
        waitFor(recorder);

        QueryConfigsResult r = (QueryConfigsResult) recorder.result;
        assertTrue(r.requestSuccess());
        // returndesc comes after cfgs in the answer and must still be read.
        assertEquals("ok", r.getReturnDesc());
        assertEquals(200, r.mTTsMaxLen);
        assertEquals("http://s", r.getC_SC().shareroot);
        assertEquals(7, r.getC_SC().setcouponday);
        assertEquals("http://fuli", r.mTabFuli.link);
        assertEquals(Arrays.asList("800000000"), r.mQQList);
    }

    @Test
    public void failedReturnCodeInJsonStillReachesTheListenerWithItsTag() {
        // A JSON answer with a failure code: it must arrive as a completed result, not through
        // onHttpRequestError.
        mResponse = "{\"status\":\"failure\",\"returncode\":\"7010\",\"returndesc\":\"不是铃音用户\"}";
        SetOrCancelLikeRequest request = new SetOrCancelLikeRequest("u1", "w1", "1", true);
        Listener2Recorder recorder = new Listener2Recorder();

        RequestSender.send(request, recorder, "tag-1");
        waitFor(recorder);

        assertNull(recorder.errorCode);
        ShareResult result = (ShareResult) recorder.result;
        assertTrue(result.requestFailed());
        // Return code 7010 is what isNotRingUser recognises here.
        assertTrue(result.isNotRingUser());
        assertEquals("不是铃音用户", result.getReturnDesc());
        // The tag given to send travels onto the result, so callers can match answers to their
        // requests.
        assertEquals("tag-1", result.getTag());
        assertEquals(133, recorder.requestId);
        // The like flag "1" passed to the request appears in the sent body.
        assertTrue(mBodies.get(0), mBodies.get(0).contains("<like>1</like>"));
    }

    @Test
    public void badBodyIsAnErrorWithoutResult() {
        mResponse = "<html>502 bad gateway";
        VolleyRecorder recorder = new VolleyRecorder();
        ColumnResRequest request = new ColumnResRequest("1");
        // Sets the type id explicitly, so the error callback must echo 305 rather than the
        // request's usual id.
        request.requestId = 305;

        // This case goes through send(...).execute() rather than create(...).start(), covering the
        // other entry point.
        RequestSender2.send(request, recorder).execute();
        waitFor(recorder);

        // A body that cannot be parsed is reported as an error with no result, and the request id
        // is still passed along.
        assertTrue(recorder.isError);
        assertNull(recorder.result);
        assertEquals(305, recorder.requestId);
    }

    @Test
    public void noNetworkReportsTheErrorToTheListener() {
        // SERVER_PROPERTY still points at the stopped port, so the connection fails and the
        // listener must get RequestTask.ERROR_NETWORK.
        mServer.stop(0);
        mServer = null;
        Listener2Recorder recorder = new Listener2Recorder();

        RequestSender.create(new SetOrCancelLikeRequest("u1", "w1", "1", false), recorder).start();
        waitFor(recorder);

        assertNull(recorder.result);
        assertEquals(Integer.valueOf(RequestTask.ERROR_NETWORK), recorder.errorCode);
    }

    @Test
    public void cancelledRequestCallsNoListener() throws Exception {
        mResponse = "<result><status>success</status></result>";
        VolleyRecorder recorder = new VolleyRecorder();
        ColumnResRequest request = new ColumnResRequest("1");

        RequestSender2.create(request, recorder).start();
        // Cancels by the request type id right after starting; the next second of looper idling
        // must bring no callback at all.
        HttpManager2.cancel(243);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(recorder.done);
    }

    /**
     * Polls for up to 20 s, idling the main looper each round so posted listener callbacks run,
     * and fails if none arrived.
     */
    private static void waitFor(Recorder recorder) {
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no callback", recorder.done);
        assertNotNull(recorder);
    }

    /**
     * Copies the stream until read returns 0 or -1, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("utf-8");
    }

    /**
     * Common state for both listener kinds; done is the flag waitFor polls.
     */
    private static class Recorder {
        boolean done;
        BaseResult result;
        int requestId;
    }

    private static class VolleyRecorder extends Recorder implements VolleyResponseListener {
        boolean isError;

        @Override
        public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
            this.result = result;
            this.requestId = requestTypeId;
            this.isError = isError;
            done = true;
        }
    }

    private static class Listener2Recorder extends Recorder implements HttpRequestListener2 {
        Integer errorCode;

        @Override
        public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo) {
            this.result = result;
            this.requestId = requestTypeId;
            done = true;
        }

        @Override
        public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
            this.errorCode = errorCode;
            this.requestId = requestTypeId;
            done = true;
        }
    }
}
