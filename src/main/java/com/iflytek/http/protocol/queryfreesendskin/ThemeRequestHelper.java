/*
 * Fetches the send-song theme list and delivers it to a ThemeRequestListener. requestThemes either
 * hands back a non-empty cached FreeSendThemeResult at once, or sends a ThemeRequest with this
 * helper as the response listener. onVolleyResponse then sorts each reply into one of three cases:
 * an error, a first page that replaces result and is saved to the cache, or a later page that is
 * appended to result. result is the state shared between calls, and a later page only merges while
 * an earlier first page is still held.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import android.content.Context;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * 请求送歌主题列表（接口 queryfreesendskin）。第一页存入缓存（7 天），useCache 为 true 时先取缓存；
 * 下一页（页号大于 0 的返回）并入 result。结果送给 listener。
 */
public class ThemeRequestHelper implements VolleyResponseListener {

    /**
     * The key is used only for reading, in requestThemes; saving goes through
     * CacheForEverHelper.saveFreeSendThemes, which is given no key here.
     */
    private static final String CACHE_KEY = "key_freesend_themes";

    protected final Context mContext;

    /**
     * Public and not final, so the listener can be swapped or cleared at any time; each callback
     * path checks it for null and skips the call when it is null.
     */
    public ThemeRequestListener listener;

    /** 已取到的主题（各页合在一起） */
    public FreeSendThemeResult result;

    /** 主题请求的结果监听器（发下一页时用） */
    public final VolleyResponseListener requestListener = this;

    /**
     * requestListener is this same object, so any request given it reports back into this helper's
     * onVolleyResponse and merges into the same result.
     */
    public ThemeRequestHelper(Context context, ThemeRequestListener listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * 请求第一页主题；useCache 为 true 且缓存里有主题时直接用缓存。
     */
    public void requestThemes(boolean useCache) {
        if (useCache) {
            Object o = CacheForEverHelper.get(CACHE_KEY);
            // A cache hit needs both the right type and at least one theme; a cached empty list or
            // an object of another type falls through to a network request.
            if (o instanceof FreeSendThemeResult && !isEmpty((FreeSendThemeResult) o)) {
                result = (FreeSendThemeResult) o;
                if (listener != null) {
                    // On a cache hit only the complete callback fires: onThemeRequestStart is not
                    // called and no request is sent.
                    listener.onThemeRequestComplte(result);
                }
                return;
            }
        }
        ThemeRequest request = new ThemeRequest();
        // The start callback comes after the request has been started, with the request's type id
        // and the useCache flag, which is true when the cache was tried and missed.
        RequestSender2.create(request, this).start();
        if (listener != null) {
            listener.onThemeRequestStart(request.getRequestTypeId(), useCache);
        }
    }

    /**
     * requestTheme, request, start and refresh all just call requestThemes with the flag they were
     * given.
     */
    public void requestTheme(boolean useCache) {
        requestThemes(useCache);
    }

    public void request(boolean useCache) {
        requestThemes(useCache);
    }

    public void start(boolean useCache) {
        requestThemes(useCache);
    }

    public void refresh(boolean useCache) {
        requestThemes(useCache);
    }

    /**
     * 取消发出的主题请求。
     */
    public static void cancelRequests() {
        // Cancellation is keyed by the type id read from a fresh ThemeRequest rather than by any
        // particular request object this helper sent.
        HttpManager2.cancel(new ThemeRequest().getRequestTypeId());
    }

    public static void cancel() {
        cancelRequests();
    }

    private static boolean isEmpty(FreeSendThemeResult r) {
        // A null list counts as empty, so isEmpty does not throw on a result that carries no list.
        return r.mFreeSendThemeList == null || r.mFreeSendThemeList.isEmpty();
    }

    @Override
    public void onVolleyResponse(BaseResult baseResult, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        ThemeRequestListener l = listener;
        // A network error, or a reply that is not a FreeSendThemeResult, reaches the listener as
        // an error with both code and description null.
        if (isError || !(baseResult instanceof FreeSendThemeResult)) {
            if (l != null) {
                l.onThemeRequestError(null, null);
            }
            return;
        }
        FreeSendThemeResult r = (FreeSendThemeResult) baseResult;
        // On a server-side failure result is left untouched, and the reply's return code and
        // description are passed on.
        if (!r.requestSuccess()) {
            if (l != null) {
                l.onThemeRequestError(r.getReturnCode(), r.getReturnDesc());
            }
            return;
        }
        // A later page is merged only when its page index is above 0 and a first page with a list
        // is already held. For example, 5 held themes plus a page-1 reply with 3 themes gives 8,
        // and then result.merge(r) runs. A page index above 0 with nothing held falls through and
        // is handled like a first page.
        if (r.getPageIndex() > 0 && result != null && result.mFreeSendThemeList != null) {
            // An empty later page still runs merge and still reports onThemeRequestMoreComplete.
            if (!isEmpty(r)) {
                result.mFreeSendThemeList.addAll(r.mFreeSendThemeList);
            }
            result.merge(r);
            if (l != null) {
                l.onThemeRequestMoreComplete(result);
            }
            return;
        }
        // A first page with no themes is reported as an error with the reply's code, and neither
        // result nor the cache is changed.
        if (isEmpty(r)) {
            if (l != null) {
                l.onThemeRequestError(r.getReturnCode(), r.getReturnDesc());
            }
            return;
        }
        // Replacing result drops any pages merged into it before, so a fresh first page starts the
        // list over.
        result = r;
        CacheForEverHelper.saveFreeSendThemes(r);
        if (l != null) {
            l.onThemeRequestComplte(r);
        }
    }
}
