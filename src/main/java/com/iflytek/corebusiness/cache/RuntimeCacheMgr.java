/*
 * A lazily created singleton that keeps an in-memory key-value map and the current MV discount
 * activity; every access is synchronized on the instance.
 */
package com.iflytek.corebusiness.cache;

import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序运行期间的缓存（页面之间传列表等），不存盘；也放着当前的 MV 会员优惠活动。
 */
public class RuntimeCacheMgr {

    private static RuntimeCacheMgr sInstance;

    private final Map<String, Object> mCache = new HashMap<String, Object>();

    private MVVipDiscountAct mMVVipAct;

    public static synchronized RuntimeCacheMgr getInstance() {
        if (sInstance == null) {
            sInstance = new RuntimeCacheMgr();
        }
        return sInstance;
    }

    public synchronized void put(String key, Object value) {
        // Putting null removes the key, so get returns null both for keys never stored and for
        // keys cleared this way.
        if (value == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return mCache.get(key);
    }

    public synchronized MVVipDiscountAct getMVVipAct() {
        return mMVVipAct;
    }

    public synchronized void setMVVipAct(MVVipDiscountAct act) {
        mMVVipAct = act;
    }
}
