/*
 * Presents one HTTP GET, or a POST when a body is given, as an InputStream, optionally limited to
 * a single byte range. open and openRange build a client and send one request. The response
 * entity's stream then backs every read call unchanged, and close releases the stream, entity and
 * client. There is no follow-up request: the stream ends when that one response ends.
 */
package com.iflytek.http.apache;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SimpleHttpInputStream extends InputStream {

    public static final String TAG = "SimpleHttpInputStream";
    public static final String DEFAULT_USERAGENT = "Mozilla/5.0";

    /**
     * 是否使用Android内置的HttpClient,如果设置为false,将使用实现的org.apache.http客户端
     */
    public static final boolean USE_ANDROID_HTTPCLIENT = true;
    public static final int DEFAULT_CONNECT_TIME = 30000;
    public static final int DEFAULT_READ_TIMEOUT = 30000;

    private HttpProxyStrategy mProxyStrategy;
    // 自定义Range的分片策略
    private HttpRangeStrategy mRangeStrategy;
    private HttpClientErrorListener mHttpClientErrorListener;

    private InputStream mInputStream;
    private HttpEntity mHttpEntity;
    private String mUrl;
    private byte[] mPostContent;
    private String mContentType;
    private int mContentLength;
    private HttpClient mHttpClient;
    /**
     * Requested range bounds; -1 for both means the whole resource.
     */
    private int mRangeStart;
    private int mRangeEnd;

    public String getContentType() {
        return mContentType;
    }

    public int getContentLength() {
        return mContentLength;
    }

    /**
     * 设置http代理
     * 
     * @param httpProxyStrategy
     */
    public void setHttpProxyStrategy(HttpProxyStrategy httpProxyStrategy) {
        this.mProxyStrategy = httpProxyStrategy;
    }

    /**
     * 设置http请求的Range策略
     * 
     * @param httpRangeStrategy
     */
    public void setHttpRangeStrategy(HttpRangeStrategy httpRangeStrategy) {
        this.mRangeStrategy = httpRangeStrategy;
    }

    /**
     * 设置http异常处理监听
     * 
     * @param httpClientErrorListener
     */
    public void setOnHttpClientErrorListener(HttpClientErrorListener httpClientErrorListener) {
        this.mHttpClientErrorListener = httpClientErrorListener;
    }

    private void setDefaultParams(HttpParams params, String userAgent) {
        // timeout to connect to the server
        params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
        // timeout for waiting data
        params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
        params.setParameter("User-Agent", userAgent);
        params.setParameter(ClientPNames.HANDLE_REDIRECTS, true);
    }

    private HttpClient getAndroidHttpClient(String userAgent) {
        return AndroidHttpClient.newInstance(userAgent);
    }

    private HttpClient getDefaultHttpClient(String userAgent) {
        HttpParams httpParams = new DefaultHttpClient().getParams();
        setDefaultParams(httpParams, userAgent);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        DefaultHttpClient httpclient = new DefaultHttpClient(cm, httpParams);
        httpclient.setParams(httpParams);
        return httpclient;
    }

    private HttpClient getHttpClient(String userAgent) {
        if (USE_ANDROID_HTTPCLIENT)
            return getAndroidHttpClient(userAgent);
        return getDefaultHttpClient(userAgent);
    }

    public SimpleHttpInputStream(String url, byte[] postContent) {
        this.mUrl = url;
        this.mPostContent = postContent;
    }

    /**
     * Passing -1 for both bounds makes useRange false, so no Range header is sent.
     */
    public void open() throws IOException {
        openRange(-1, -1, DEFAULT_USERAGENT);
    }

    /**
     * A Range header is sent only when a HttpRangeStrategy has been set and rangeStart >= 0 with
     * rangeEnd above it; the strategy only needs to be non-null here.
     */
    public void openRange(int rangeStart, int rangeEnd, String userAgent) throws IOException {
        this.mRangeStart = rangeStart;
        this.mRangeEnd = rangeEnd;
        mHttpClient = getHttpClient(userAgent);
        doOpen();
    }

    private HttpUriRequest getHttpUriRequest() {
        int start = mRangeStart;
        int end = mRangeEnd;
        // mContentLength is still 0 on this instance's first request, so the cap to the known
        // length applies only after an earlier response has set it.
        if (end > mContentLength && mContentLength > 0) {
            end = mContentLength;
        }
        HttpUriRequest httpRequest;
        if (mPostContent != null) {
            HttpPost httpPost = new HttpPost(mUrl);
            httpPost.setEntity(new ByteArrayEntity(mPostContent));
            httpRequest = httpPost;
        } else {
            httpRequest = new HttpGet(mUrl);
        }
        if (mRangeStrategy != null && useRange()) {
            // The range string is built here and attached to the request as a header.
            String range = String.format("bytes=%1$d-%2$d", start, end);
            // openRange(1000, 5000, ua) produces the header value bytes=1000-5000.
            httpRequest.addHeader("Range", range);
        }
        return httpRequest;
    }

    /**
     * For example (0, 0) and (10, 5) give false, while (0, 1) gives true.
     */
    private boolean useRange() {
        return mRangeStart >= 0 && mRangeEnd > mRangeStart;
    }

    /**
     * A 206 reports the full resource size from Content-Range, not the size of the returned part,
     * so "bytes 1000-5000/90000" sets mContentLength to 90000.
     */
    private void doOpen() throws IOException {
        HttpUriRequest httpRequest = getHttpUriRequest();
        HttpResponse httpResponse = mHttpClient.execute(httpRequest);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // Any status other than 200 or 206 leaves mInputStream null on a fresh instance, so reads
        // return -1 at once.
        if (statusCode == 200 || statusCode == 206) {
            mHttpEntity = httpResponse.getEntity();
            if (statusCode == 200) {
                mContentLength = (int) mHttpEntity.getContentLength();
            } else {
                Header contentRange = httpResponse.getFirstHeader("Content-Range");
                if (contentRange != null) {
                    String contentRangeLength = contentRange.getValue();
                    mContentLength = Integer.parseInt(contentRangeLength
                            .substring(contentRangeLength.indexOf("/") + 1));
                } else {
                    mContentLength = (int) mHttpEntity.getContentLength();
                }
            }
            mContentType = mHttpEntity.getContentType().getValue();
            mInputStream = mHttpEntity.getContent();
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Reads pass straight to the entity stream; before a successful open they report end of
        // stream.
        return mInputStream != null ? mInputStream.read(buffer, byteOffset, byteCount) : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        return mInputStream != null ? mInputStream.read() : -1;
    }

    @Override
    public void close() {
        try {
            super.close();
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mHttpEntity != null) {
                mHttpEntity.consumeContent();
                mHttpEntity = null;
            }
            // AndroidHttpClient is released through its own close; any other client has its
            // connection manager shut down.
            if (mHttpClient instanceof AndroidHttpClient) {
                ((AndroidHttpClient) mHttpClient).close();
            } else if (mHttpClient != null) {
                mHttpClient.getConnectionManager().shutdown();
            }
            mHttpClient = null;
        } catch (Throwable t) {
            throw throwUnchecked(t);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the throwable propagates as it is without a
        // throws clause on close.
        throw (T) thrown;
    }

}
