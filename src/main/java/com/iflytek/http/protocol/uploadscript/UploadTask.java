/*
 * Sends one block of a file and reports back through UploadScriptListener. Call setListener and
 * setInputStream first, then upload, which builds the URL on the caller's thread and starts a
 * thread running send. send streams the body, reads the whole reply into memory, parses it and
 * passes it to deliver. Subclasses change the command, URL extras, parser and delivery through the
 * protected hooks.
 */
package com.iflytek.http.protocol.uploadscript;

import android.content.Context;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传文件的一块（接口 uploadscript）：在后台线程里把 setInputStream 给的数据以
 * multipart/form-data 发出，参数在网址里（块号 blkidx、块数 blkcnt，后续块带上第一块返回的 path），
 * 返回包读成 UploadScriptResult 交给监听器。
 */
public class UploadTask {

    /**
     * The same boundary text goes into the Content-Type header and around the single file part in
     * the body.
     */
    private static final String BOUNDARY = "----kuyinupload7d4a6d158c9";

    protected UploadScriptListener mListener;

    private InputStream mInputStream;

    /**
     * These two fields are volatile because cancel runs on the caller's thread while send reads
     * them on the upload thread.
     */
    private volatile boolean mCancelled;

    private volatile HttpURLConnection mConnection;

    public void setListener(UploadScriptListener listener) {
        mListener = listener;
    }

    public void setInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }

    /**
     * 接口名。
     */
    protected String getCommand() {
        return "uploadscript";
    }

    /**
     * 本接口加在网址里的参数（以 & 开头）。
     */
    protected String getExtraParams() {
        return "";
    }

    protected BaseResultParser getParser() {
        return new ProtocolResultParser(UploadScriptResult.class);
    }

    /**
     * 把结果交给监听器。
     */
    protected void deliver(BaseResult result) {
        if (mListener != null) {
            mListener.onUploadResult((UploadScriptResult) result);
        }
    }

    /**
     * 在后台线程里上传第 blockIndex 块（共 blockCount 块）；serverPath 为服务器存放的位置（第一块为 null）。
     */
    public void upload(Context context, String baseUrl, String token, String userKey, String uid,
                       String serverPath, int blockIndex, int blockCount) {
        // The flag is reset on every upload, so a task cancelled earlier can be reused. A cancel
        // made before this call is forgotten.
        mCancelled = false;
        // Each query value goes through encode, so null becomes empty. For example, blockIndex 1,
        // blockCount 3 and a null path give &path=&blkidx=1&blkcnt=3, followed by any subclass
        // extras.
        final String url = AppConfig.serverAddress((baseUrl != null ? baseUrl : BaseRequest.SERVER_URL)
                + getCommand() + ".aspx") + "?t=" + encode(token) + "&userkey=" + encode(userKey)
                + "&uid=" + encode(uid) + "&path=" + encode(serverPath) + "&blkidx=" + blockIndex
                + "&blkcnt=" + blockCount + getExtraParams();
        // The stream is captured now, so a later setInputStream does not affect a block that has
        // already started.
        final InputStream in = mInputStream;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, in);
            }
        }, "upload").start();
    }

    public void cancel() {
        mCancelled = true;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void send(String url, InputStream in) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            mConnection = conn;
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Chunked streaming with the default chunk size sends the body without buffering it
            // and without knowing its length in advance.
            conn.setChunkedStreamingMode(0);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"block"
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
            byte[] buf = new byte[8192];
            int n;
            // 分块流只支持 read(byte[])
            while (!mCancelled && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (mListener != null) {
                    mListener.onUploadProgress(n);
                }
            }
            in.close();
            // The closing boundary is written even when a cancel ended the loop; the response is
            // then never read.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
            out.close();
            if (mCancelled) {
                return;
            }
            // Any status outside 200-299 is reported as -1; for example, 302 / 100 is 3.
            if (conn.getResponseCode() / 100 != 2) {
                fail(-1);
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            BaseResult result;
            // Any parse failure, checked or unchecked, is reported as -1, the same as a bad
            // status.
            try {
                result = getParser().parse(bos.toByteArray());
            } catch (Exception e) {
                fail(-1);
                return;
            }
            if (!mCancelled) {
                deliver(result);
            }
        } catch (IOException e) {
            fail(-2);
        } finally {
            // The field is cleared so a later cancel finds no connection to drop. The connection
            // is disconnected here on every path.
            mConnection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int code) {
        if (!mCancelled && mListener != null) {
            mListener.onUploadError(code);
        }
    }

    private static String encode(String s) {
        try {
            // null encodes to an empty value. UTF-8 is always supported, so the catch is not
            // reached in practice.
            return s == null ? "" : URLEncoder.encode(s, "utf-8");
        } catch (IOException e) {
            return "";
        }
    }
}
