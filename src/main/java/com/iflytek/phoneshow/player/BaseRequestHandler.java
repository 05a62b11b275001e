/*
 * Runs one HTTP request through an HttpDownloader, buffers the whole response in memory, turns it
 * into a BaseResult and reports it to an HttpRequestListener held by a soft reference. An execute
 * overload sets up the handler: the URL from the subclass's getUrl, the interface name, the
 * request type id, the priority, a fresh request UUID and the start time. It then starts the
 * download with this handler as the callback, and the downloader calls onComplete or onError.
 * onComplete unzips the buffer if asked, hands it to the subclass's parseResult and passes the
 * result to doComplete, which records statistics and notifies the listener. cancel sets a flag
 * that makes onError and doComplete skip the listener.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.http.DownloadListener2;
import com.iflytek.http.HttpDownloader;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.StreamUtils;
import com.iflytek.utility.CropTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.UUID;

/**
 * 所有请求处理器父类
 */
public abstract class BaseRequestHandler implements DownloadListener2 {
    /**
     * A new downloader is created by each execute call; it carries the current request and
     * supplies the getStatInfo value sent with every statistic record.
     */
    protected HttpDownloader _download = null;
    /**
     * Receives the raw response bytes written by the downloader; onComplete reads it and closes it
     * in its finally block.
     */
    private ByteArrayOutputStream _os = null;
    /**
     * A soft reference does not by itself keep the listener reachable; once it is cleared, onError
     * and doComplete record nothing and call no one.
     */
    protected SoftReference<HttpRequestListener> _listener;
    /**
     * Once true, onError and doComplete skip both statistics and listener callbacks; no method
     * here sets it back to false.
     */
    protected boolean _cancel = false;
    protected int _requestTypeId = 0;
    /**
     * Set only by the overload that posts content; when true, onComplete unzips the buffer before
     * parsing.
     */
    protected boolean mZipDown = false;

    /**
     * Length of the posted body as text, sent with each statistic record; stays null on a fresh
     * handler when no body is posted.
     */
    private String mReqContentLength;
    /**
     * Start time in milliseconds; every elapsed time reported by cancel, onError and doComplete is
     * measured from it.
     */
    protected long mExecuteTime;
    private String mRUrl;
    private BaseRequest mRequest;
    private String mPostcontent;
    private String mRequestName;
    protected String mInterfaceName;
    /**
     * Dash-free random UUID set by createUUID; the same value goes to the downloader as requestId
     * and into every statistic record.
     */
    private String mRequestUUID;

    protected Object mTag;

    public BaseRequestHandler() {
    }

    /**
     * The tag is copied onto every non-null result in doComplete, so a caller can tell which
     * request a result belongs to.
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Starts a request without a body. The URL is built with zipping off in both directions, and
     * mZipDown is not touched, so on a fresh handler onComplete parses the raw bytes.
     */
    public void execute(BaseRequest request, HttpRequestListener listener, String time, Context context) {
        String rUrl = getUrl(request, time, false, false);
        parseInterfaceName(rUrl);
        mRequest = request;
        mRUrl = rUrl;
        this._listener = new SoftReference<HttpRequestListener>(listener);
        _requestTypeId = request.getRequestTypeId();

        // The downloader must exist before priority and requestId are set on it; a negative
        // priority leaves the downloader's priority untouched.
        createDownload(context);
        long priority = getPriority();
        if (priority >= 0) {
            _download.priority = priority;
        }

        //生成请求的UUID
        _download.requestId = createUUID();
        _os = new ByteArrayOutputStream();
        _os.reset();
        mExecuteTime = System.currentTimeMillis();
        _download.download(rUrl, _os, this);
    }

    protected void createDownload(Context context) {
        _download = new HttpDownloader(context);
    }

    protected void createDownload(byte[] content, Context context) {
        _download = new HttpDownloader(content, context);
    }

    /**
     * Starts a request that posts postContent; zipUp and zipDown select the URL variant, and
     * zipDown also makes onComplete unzip the response. postContentTxt is kept only for the
     * statistic records.
     */
    public void execute(BaseRequest request, HttpRequestListener listener, byte[] postContent, String postContentTxt,
                        String time, Context context, boolean zipUp, boolean zipDown) {
        String rUrl = getUrl(request, time, zipUp, zipDown);
        LoggerEx.e("aa", rUrl);
        mRequest = request;
        mRUrl = rUrl;
        mPostcontent = postContentTxt;
        if (postContent != null) {
            mReqContentLength = String.valueOf(postContent.length);
        }
        parseInterfaceName(rUrl);
        this._listener = new SoftReference<HttpRequestListener>(listener);
        _requestTypeId = request.getRequestTypeId();
        mZipDown = zipDown;
        // The body goes both to the downloader's constructor and to downloadWithContent below.
        createDownload(postContent, context);
        long priority = getPriority();
        if (priority >= 0) {
            _download.priority = priority;
        }

        //生成请求的UUID
        _download.requestId = createUUID();

        _os = new ByteArrayOutputStream();
        _os.reset();
        mExecuteTime = System.currentTimeMillis();
        _download.downloadWithContent(rUrl, _os, this, postContent);
        mRequestName = request.getRequestName();
    }

    /**
     * Takes the path segment just before the query marker, trying ".aspx?", then "do?", then any
     * "?". Example: "h/a/getList.aspx?x=1" is cut to "h/a/getList", which gives "getList". For
     * "h/a/list.do?x" the cut is "h/a/list.", so the name keeps its trailing dot: "list.". With no
     * marker, or no slash before it, mInterfaceName keeps its old value.
     */
    public void parseInterfaceName(String url) {
        int index = url.indexOf(".aspx?");
        if (index < 0) {
            index = url.indexOf("do?");
            if (index < 0) {
                index = url.indexOf("?");
            }
        }

        if (index >= 0) {
            String str = url.substring(0, index);
            index = str.lastIndexOf("/");
            if (index >= 0) {
                index += 1;
                mInterfaceName = str.substring(index);
            }
        }
    }

    /**
     * Stops the download and marks the handler cancelled. With analyse true, a request that ran
     * longer than 25 seconds is recorded with code "2". Example: started at 0 and cancelled at
     * 30000 ms gives long_time 30000 > 25000, so a record is added with "30000".
     */
    public void cancel(boolean analyse) {
        _cancel = true;
        if (_download != null)
            _download.cancel();

        if (analyse) {
            long long_time = System.currentTimeMillis() - mExecuteTime;
            if (_download != null && long_time > 25 * 1000) {
                AnalyseEventPlatformManager.getInstance().addErrStat("2",
                        "2", mRUrl, null, null, String.valueOf(long_time),
                        mPostcontent, null, mRequestUUID, mReqContentLength, String.valueOf(_download.getStatInfo()));
            }
        }
    }

    /**
     * Behaves exactly like cancel(true).
     */
    public void cancel() {
        _cancel = true;
        if (_download != null)
            _download.cancel();

        long long_time = System.currentTimeMillis() - mExecuteTime;
        if (_download != null && long_time > 25 * 1000) {
            AnalyseEventPlatformManager.getInstance().addErrStat("2",
                    "2", mRUrl, null, null, String.valueOf(long_time),
                    mPostcontent, null, mRequestUUID, mReqContentLength, String.valueOf(_download.getStatInfo()));
        }
    }

    /**
     * Subclasses build the full request URL; time and the zip flags are passed on unchanged from
     * execute.
     */
    protected abstract String getUrl(BaseRequest request, String time, boolean zipUp, boolean zipDown);

    @Override
    public void onStart(String arg0, long arg1, String arg2) {
    }

    /**
     * Turns the raw buffer into a result. If unzipping fails, the raw bytes are parsed instead and
     * an error statistic with code "7" is recorded. Exceptions are reported to the listener as an
     * error (-1).
     */
    @Override
    public void onComplete() {
        ByteArrayOutputStream os = null;

        LoggerEx.e("BaseRequestHandler.java:161 onComplete", "请求完成 接口名:" + mInterfaceName);
        try {
            if (mZipDown) {
                try {
                    os = CropTask.unzip(_os);
                } catch (IOException e) {
                    e.printStackTrace();
                    os = _os;
                    long cost_time = System.currentTimeMillis() - mExecuteTime;
                    AnalyseEventPlatformManager.getInstance().addErrStat("2",
                            "7", mRUrl, "200", null, String.valueOf(cost_time), mPostcontent, null,
                            mRequestUUID, mReqContentLength, String.valueOf(_download.getStatInfo()));
                }
            } else {
                os = _os;
            }

            String result = os.toString();
            LoggerEx.e("BaseRequestHanlder 177", "[somusic] " + mInterfaceName + " result:" + result);
            BaseResult br = parseResult(os);
            // os.size() is the byte count after any unzipping, and doComplete records it as the
            // response length.
            doComplete(br, result, os.size());
        } catch (Exception e) {
            e.printStackTrace();
            onError(-1, null, 0);
        } finally {
            // When no unzip happened, os and _os are the same stream. doComplete has already
            // closed _os, but closing a ByteArrayOutputStream has no effect, so closing it twice
            // is harmless.
            StreamUtils.closeQuietly(os);
            StreamUtils.closeQuietly(_os);
        }
    }

    @Override
    public void onError(int err, String msg, int statusCode) {
        HttpRequestListener listener = _listener.get();
        if (listener != null && !_cancel) {
            long long_time = System.currentTimeMillis() - mExecuteTime;
            AnalyseEventPlatformManager.getInstance().addErrStat("2",
                    "3", mRUrl, statusCode > 0 ? String.valueOf(statusCode) : null,
                    null, String.valueOf(long_time), mPostcontent, null, mRequestUUID, mReqContentLength, String.valueOf(_download.getStatInfo()));
            listener.onHttpRequestError(err, _requestTypeId, msg, new ServerInfo(String.valueOf(long_time), mRequestName, null));
        }
    }

    /**
     * A null result is recorded as code "1" and reaches the listener as error -1. A result whose
     * requestFailed() is true is recorded as code "3" with the raw text but is still delivered as
     * completed. Otherwise, if the request asks for analysis, its elapsed time is recorded.
     * Exceptions here are only printed, so the listener may then get no callback.
     */
    protected void doComplete(BaseResult result, String results, int length) {
        try {
            _os.flush();
            _os.close();

            if (result != null) {
                // The tag is attached even when the listener is gone or the request was cancelled.
                result.setTag(mTag);
                if (result.requestSuccess() && result.mAddMoney > 0) {
                    LoggerEx.e("aa", "mAddMoney");
                }
            }

            HttpRequestListener listener = _listener.get();

            if (listener != null && !_cancel) {
                long long_long_time = System.currentTimeMillis() - mExecuteTime;
                LoggerEx.e("BaseRequestHandler.java:220 doComplete", "接口" + mInterfaceName + ": " + "请求成功，网络请求(+XML解析)总耗时：" + long_long_time + "毫秒");
                if (result == null) {
                    AnalyseEventPlatformManager.getInstance().addErrStat(
                            "2", "1", mRUrl, "200", String.valueOf(length),
                            String.valueOf(long_long_time), mPostcontent, null, mRequestUUID, mReqContentLength, String.valueOf(_download.getStatInfo()));
                    listener.onHttpRequestError(-1, _requestTypeId, null, new ServerInfo(String.valueOf(long_long_time), mRequestName, null));
                } else {
                    if (result.requestFailed()) {
                        AnalyseEventPlatformManager.getInstance().addErrStat("2",
                                "3", mRUrl, "200",
                                String.valueOf(length), String.valueOf(long_long_time), mPostcontent, results, mRequestUUID, mReqContentLength,
                                String.valueOf(_download.getStatInfo()));
                    } else if (mRequest.isAnalyse()) {
                        //接口耗时数据埋点
                        AnalyseEventPlatformManager.getInstance().addReqStat(mRequestName, String.valueOf(long_long_time));
                    }
                    listener.onHttpRequestCompleted(result, _requestTypeId,
                            new ServerInfo(String.valueOf(long_long_time), mRequestName, results));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no priority; execute copies only values of 0 or more onto the downloader.
     */
    public long getPriority() {
        return -1;
    }

    /**
     * Also stores the value in mRequestUUID; removing the four dashes leaves 32 hex characters.
     */
    private String createUUID() {
        mRequestUUID = UUID.randomUUID().toString();
        mRequestUUID = mRequestUUID.replace("-", "");
        return mRequestUUID;
    }

    /**
     * May return null; doComplete treats a null result as a failed request.
     */
    protected abstract BaseResult parseResult(ByteArrayOutputStream os);
}
