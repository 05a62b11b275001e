/*
 * Holds one eagerly created instance whose fields last only as long as the process does.
 */
package com.iflytek.cache.runtime;

import com.iflytek.http.protocol.discountact.DiscountAct;

/**
 * Values kept only while the process runs.
 */
public final class RuntimeCache {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final RuntimeCache instance = new RuntimeCache();

    private DiscountAct discountAct;

    public static RuntimeCache getInstance() {
        return instance;
    }

    /** 本次运行中取到的优惠活动，还没取到时为 null */
    public DiscountAct getDiscountAct() {
        return discountAct;
    }
}
