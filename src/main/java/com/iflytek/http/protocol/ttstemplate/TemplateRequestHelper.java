/*
 * Fetches TTS templates and reports progress to a TemplateRequestListener. requestTemplates may
 * answer at once from the cache; otherwise it sends a TTSTemplateRequest with this object as the
 * Volley listener. onVolleyResponse later stores a good result in the result field and in the
 * cache. The listener field is read at each callback, so it can be swapped or cleared while a
 * request is in flight.
 */
package com.iflytek.http.protocol.ttstemplate;

import android.content.Context;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * 请求某类的语音合成模板（TTSTemplateRequest）。取到的模板存入缓存（7 天），useCache 为 true
 * 时先取缓存。结果送给 listener。
 */
public class TemplateRequestHelper implements VolleyResponseListener {

    protected final Context mContext;

    public TemplateRequestListener listener;

    /** 已取到的模板 */
    public TTSTemplateResult result;

    public TemplateRequestHelper(Context context, TemplateRequestListener listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * 请求 type 类的模板；useCache 为 true 且缓存里有模板时直接用缓存。
     */
    public void requestTemplates(boolean useCache, String type) {
        if (useCache) {
            // A cached result with a null or empty list counts as a miss and falls through to the
            // network.
            TTSTemplateResult cached = CacheForEverHelper.getTtsTemplates();
            if (!isEmpty(cached)) {
                result = cached;
                if (listener != null) {
                    listener.onTemplateRequestComplte(cached);
                }
                return;
            }
        }
        TTSTemplateRequest request = new TTSTemplateRequest(type);
        RequestSender2.create(request, this).start();
        // onTemplateRequestStart is called after start() and never on a cache hit.
        if (listener != null) {
            listener.onTemplateRequestStart(request.getRequestTypeId(), useCache);
        }
    }

    public void request(boolean useCache, String type) {
        requestTemplates(useCache, type);
    }

    /**
     * 取消发出的模板请求。
     */
    public static void cancelAll() {
        // A throwaway request with a null type is built only to get the id that
        // HttpManager2.cancel takes.
        HttpManager2.cancel(new TTSTemplateRequest(null).getRequestTypeId());
    }

    private static boolean isEmpty(TTSTemplateResult r) {
        return r == null || r.mTTSTemplateList == null || r.mTTSTemplateList.isEmpty();
    }

    @Override
    public void onVolleyResponse(BaseResult baseResult, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        // The listener is read once into a local, so one response goes to one listener even if the
        // field changes partway through.
        TemplateRequestListener l = listener;
        if (isError || !(baseResult instanceof TTSTemplateResult)) {
            if (l != null) {
                l.onTemplateRequestError(null, null);
            }
            return;
        }
        TTSTemplateResult r = (TTSTemplateResult) baseResult;
        // A reply that parses but reports failure, or carries no templates, passes the server's
        // code and text to the listener. Network errors and wrong result types pass nulls instead.
        if (!r.requestSuccess() || isEmpty(r)) {
            if (l != null) {
                l.onTemplateRequestError(r.getReturnCode(), r.getReturnDesc());
            }
            return;
        }
        result = r;
        CacheForEverHelper.saveTtsTemplates(r);
        if (l != null) {
            l.onTemplateRequestComplte(r);
        }
    }
}
