/*
 * Presents an HTTP GET, or a POST when a body is given, as an InputStream that can fetch the
 * resource in fixed-size blocks. open resets the block state, builds a client and sends the first
 * request. When a HttpRangeStrategy is set and reports ranges enabled, each later block is fetched
 * with a Range header, and read calls stop at the block boundary before opening the next block.
 * Without ranges, bytes pass straight through from the one response. close releases the stream,
 * entity and client, and open calls it first.
 */
package com.iflytek.http.apache;

import android.net.http.AndroidHttpClient;
import android.util.Log;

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

public class HttpInputStream extends InputStream {

    public static final String TAG = "HttpInputStream";
    public static final String DEFAULT_USERAGENT = "Mozilla/5.0";

    /**
     * 是否使用Android内置的HttpClient,如果设置为false,将使用实现的org.apache.http客户端
     */
    public static final boolean USE_ANDROID_HTTPCLIENT = true;
    public static final int DEFAULT_CONNECT_TIME = 30000;
    public static final int DEFAULT_READ_TIMEOUT = 30000;
    /**
     * Bytes per block when open is called without a size, so a 450000-byte body is read as blocks
     * of 200000, 200000 and 50000.
     */
    public static final int DEFAULT_BLOCK_SIZE = 200000;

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
     * Three states: -1 means not yet decided and is set on the first request; 1 means later blocks
     * are fetched by Range; 0 means the whole body is read from one response.
     */
    private int mUseRange = -1;
    private int mBlockSize;
    /**
     * Zero-based block now being read; multiplied by mBlockSize it gives the block's first byte.
     */
    private int mBlockIndex;
    /**
     * Bytes already taken from the current block, reset to 0 by each doOpen.
     */
    private int mReadOffset;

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

    /**
     * These 20000 ms timeouts only reach the client built by getDefaultHttpClient, not the
     * AndroidHttpClient.
     */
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
        // With the constant set to true, the AndroidHttpClient branch is the one taken.
        if (USE_ANDROID_HTTPCLIENT)
            return getAndroidHttpClient(userAgent);
        return getDefaultHttpClient(userAgent);
    }

    public HttpInputStream(String url, byte[] postContent) {
        this.mUrl = url;
        this.mPostContent = postContent;
    }

    public void open() throws IOException {
        open(DEFAULT_USERAGENT);
    }

    public void open(int blockSize) throws IOException {
        open(blockSize, DEFAULT_USERAGENT);
    }

    public void open(String userAgent) throws IOException {
        open(DEFAULT_BLOCK_SIZE, userAgent);
    }

    /**
     * Closing first releases any client and entity from an earlier open, so the same instance can
     * be reopened from block 0.
     */
    public void open(int blockSize, String userAgent) throws IOException {
        close();
        mUseRange = -1;
        this.mBlockSize = blockSize;
        this.mBlockIndex = 0;
        mHttpClient = getHttpClient(userAgent);
        doOpen();
    }

    private HttpUriRequest getHttpUriRequest() {
        // Block bounds: with 200000-byte blocks, index 2 gives start 400000 and end 600000, cut to
        // 450000 when the known length is 450000. The cut is skipped while the length is still 0
        // or negative.
        int start = mBlockIndex * mBlockSize;
        int end = start + mBlockSize;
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
        if (mRangeStrategy != null) {
            String range = String.format("bytes=%1$d-%2$d", start, end);
            // The first request goes out with no Range header and only records the strategy's
            // answer; from the second block on, a header is added when ranges were enabled.
            if (mUseRange == -1) {
                mUseRange = mRangeStrategy.isRangeEnabled() ? 1 : 0;
            } else if (mUseRange == 1) {
                httpRequest.setHeader("RANGE", range);
            }
        } else {
            mUseRange = 0;
        }
        return httpRequest;
    }

    private void doOpen() throws IOException {
        Log.e(TAG, "正在连接第" + mBlockIndex + "片段");
        // The previous block's entity is drained before the next request so the client can release
        // its connection.
        if (mHttpEntity != null) {
            mHttpEntity.consumeContent();
            mHttpEntity = null;
        }
        mReadOffset = 0;
        HttpUriRequest httpRequest = getHttpUriRequest();
        HttpResponse httpResponse = mHttpClient.execute(httpRequest);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode == 200 || statusCode == 206) {
            mHttpEntity = httpResponse.getEntity();
            // A full 200 response gives the total from its entity length; a negative value means
            // the length is unknown, so block reading is turned off.
            if (statusCode == 200) {
                mContentLength = (int) mHttpEntity.getContentLength();
                if (mContentLength < 0) {
                    mUseRange = 0;
                }
            } else {
                // For 206 the total is the part after the slash, so "bytes 0-199999/450000" gives
                // 450000.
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

    private boolean hasNext() {
        if (mUseRange == 1) {
            // Rounded-up block count: 450000 bytes in 200000-byte blocks gives 3, so blocks 0 and
            // 1 have a successor and block 2 does not. Without ranges there is never a next block.
            int blockCount = (mContentLength + mBlockSize - 1) / mBlockSize;
            return mBlockIndex < blockCount - 1;
        }
        return false;
    }

    private void doOpenNext() throws IOException {
        if (hasNext()) {
            mBlockIndex++;
            doOpen();
        }
    }

    /**
     * Bytes left in the current block: the block end capped at the total, minus the start and
     * mReadOffset, or 0 once the start is past the total.
     */
    private int getHasLen() {
        int start = mBlockIndex * mBlockSize;
        int end = start + mBlockSize;
        if (end > mContentLength) {
            end = mContentLength;
        }
        if (start > end) {
            return 0;
        }
        return end - start - mReadOffset;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int readCount = -1;
        if (mInputStream != null) {
            if (mUseRange != 1) {
                readCount = mInputStream.read(buffer, byteOffset, byteCount);
            } else {
                // In range mode a read never crosses a block end: with 1000 bytes left and 4096
                // asked, only 1000 are requested.
                int hasLen = getHasLen();
                Log.e(TAG, "当前连接还有" + hasLen + "字节数据");
                if (hasLen > 0) {
                    if (byteCount > hasLen) {
                        byteCount = hasLen;
                    }
                    readCount = mInputStream.read(buffer, byteOffset, byteCount);
                    if (hasLen >= byteCount) {
                        // A read that empties the block opens the next one, which resets
                        // mReadOffset. On the last block the offset is advanced instead, so the
                        // next call sees 0 left and returns -1.
                        if (readCount == hasLen) {
                            if (hasNext()) {
                                doOpenNext();
                            } else {
                                mReadOffset += readCount;
                            }
                        } else {
                            mReadOffset += readCount;
                        }
                    } else {
                        if (hasLen <= readCount) {
                            doOpenNext();
                        } else {
                            mReadOffset += readCount;
                        }
                    }
                } else {
                    // An already empty block opens the next one and retries the read on it.
                    if (hasNext()) {
                        doOpenNext();
                        readCount = read(buffer, byteOffset, byteCount);
                    } else {
                        readCount = -1;
                    }
                }
            }
        }
        return readCount;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        int readCount = -1;
        // Range mode routes single bytes through the block-aware read and masks the byte to 0..255
        // so it cannot be confused with -1.
        if (mInputStream != null && mUseRange == 1) {
            byte[] one = new byte[1];
            int count = read(one, 0, 1);
            return count == -1 ? -1 : one[0] & 0xff;
        }
        if (mInputStream != null) {
            readCount = mInputStream.read();
            if (readCount == -1) {
                if (hasNext()) {
                    doOpenNext();
                    readCount = mInputStream.read();
                }
            }
        }
        return readCount;
    }

    @Override
    public void close() {
        // InputStream's own close does nothing. The stream is closed, the entity drained and the
        // client's connection manager shut down, and each field is nulled so a second close finds
        // nothing left to release.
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
            if (mHttpClient != null) {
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
        // The cast to the type variable is erased, so the original throwable, checked or not,
        // leaves unchanged. The RuntimeException return type lets callers write throw before the
        // call.
        throw (T) thrown;
    }

}
