/*
 * Releases one ring show in two phases. First it uploads each local image in item.tmpBimgs, one at
 * a time, appending each returned URL to item.serverBimgs. Then it sends a ReleaseRingShowRequest
 * built from the item. next() drives the sequence and is called again from each upload result.
 * Results move the task out of RUNNING exactly once, then report to the Callback. Cancelling moves
 * the state away from RUNNING, which silences late results.
 */
package com.iflytek.http.releaseringshow;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.ringshow.request.ReleaseRingShowRequest;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.protocol.uploadscript.UploadScriptListener;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.http.protocol.uploadscript.UploadScriptTask;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.Base64Util;
import com.iflytek.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布一个铃声秀：先逐张上传本地图片（tmpBimgs，已上传的记在 serverBimgs），再发 s_ringshow。
 * 结果交给 Callback；失败后可以 start() 重试，已上传的图片不再上传。
 */
public class ReleaseTask implements UploadScriptListener, HttpRequestListener {

    /**
     * 发布的结果。
     */
    public interface Callback {

        void onReleaseSuccess(ReleaseTask task, S_RingShow_Result result);

        void onReleaseFailed(ReleaseTask task, String desc);
    }

    public final Context context;

    public final RingShowReleaseItem item;

    public final ReleaseRingShowHelper helper;

    private final Callback mCallback;

    /**
     * The field is volatile because getState is unsynchronized; the helper reads it to tell
     * running from other states.
     */
    private volatile TaskState mState = TaskState.IDLE;

    private UploadScriptTask mUpload;

    private RequestTask mRequest;

    public ReleaseTask(Context context, RingShowReleaseItem item, ReleaseRingShowHelper helper, Callback callback) {
        this.context = context;
        this.item = item;
        this.helper = helper;
        mCallback = callback;
    }

    public TaskState getState() {
        return mState;
    }

    public RingShowReleaseItem getItem() {
        return item;
    }

    /**
     * 开始（或重试）发布；正在发布时不动。
     */
    public synchronized void start() {
        // Any state other than RUNNING can restart, including FAILED, CANCEL and SUCCESS. Images
        // already in serverBimgs are not uploaded again.
        if (mState == TaskState.RUNNING) {
            return;
        }
        mState = TaskState.RUNNING;
        next();
    }

    public synchronized void cancel() {
        // The state becomes CANCEL only if the task was running. A failed task stays FAILED, and
        // start() can resume either one.
        if (mState == TaskState.RUNNING) {
            mState = TaskState.CANCEL;
        }
        if (mUpload != null) {
            mUpload.cancel();
            mUpload = null;
        }
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /** 上传下一张图片，都传完时发布 */
    private synchronized void next() {
        // Stops the chain when the task was cancelled between one upload finishing and this call.
        if (mState != TaskState.RUNNING) {
            return;
        }
        ArrayList<String> local = item.tmpBimgs;
        // The count of uploaded images is the index of the next local image. With three local
        // paths and two server URLs, it uploads tmpBimgs.get(2); after that URL is added the count
        // is 3, and the release request is sent. A null tmpBimgs skips straight to the request.
        int done = item.serverBimgs.size();
        if (local != null && done < local.size()) {
            File file = new File(local.get(done));
            ConfigInfo config = AppSession.getInstance().getConfigInfo();
            try {
                mUpload = new UploadScriptTask();
                mUpload.setListener(this);
                mUpload.setInputStream(new FileInputStream(file));
                // With no config, the base URL and uid are passed as null.
                mUpload.upload(context, config != null ? config.getBaseUrl() : null, Base64Util.createToken(),
                        AppConfig.getUserKey(), config != null ? config.getUid() : null, null, 0, 1);
            } catch (IOException e) {
                // An I/O error here, such as the file no longer existing, fails the whole release
                // with no description.
                fail(null);
            }
            return;
        }
        mRequest = RequestSender.create(new ReleaseRingShowRequest(item), this).start();
    }

    private void fail(String desc) {
        synchronized (this) {
            // Only a RUNNING task can fail, so a cancelled task, or a second error after a first,
            // never reaches onReleaseFailed. The callback runs outside the lock.
            if (mState != TaskState.RUNNING) {
                return;
            }
            mState = TaskState.FAILED;
        }
        if (mCallback != null) {
            mCallback.onReleaseFailed(this, desc);
        }
    }

    @Override
    public void onUploadResult(UploadScriptResult result) {
        // The original image URL is preferred. The audio URL is used only when the image URL is
        // null or empty; if both are empty, the upload counts as failed.
        String url = result.mOriImgUrl != null && result.mOriImgUrl.length() > 0 ? result.mOriImgUrl : result.mAudioUrl;
        if (!result.requestSuccess() || url == null || url.length() == 0) {
            fail(result.getReturnDesc());
            return;
        }
        item.serverBimgs.add(url);
        // Each successful upload chains to the next image or to the release request, so the images
        // go up strictly in order.
        next();
    }

    @Override
    public void onUploadError(int errorCode) {
        fail(null);
    }

    @Override
    public void onUploadProgress(long uploaded) {
    }

    @Override
    public void onUploadResultV5(UploadScriptResultV5 result) {
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        if (!result.requestSuccess()) {
            fail(result.getReturnDesc());
            return;
        }
        // The same once-only check as fail: the task becomes SUCCESS only from RUNNING, so a
        // result arriving after cancel is dropped.
        synchronized (this) {
            if (mState != TaskState.RUNNING) {
                return;
            }
            mState = TaskState.SUCCESS;
        }
        if (mCallback != null) {
            // The cast relies on the request's result being an S_RingShow_Result.
            mCallback.onReleaseSuccess(this, (S_RingShow_Result) result);
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId) {
        fail(null);
    }
}
