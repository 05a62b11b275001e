/*
 * A lazily created singleton with in-memory defaults, mvtop and 10, that the setters replace.
 * Nothing is saved, so each process starts again from the defaults.
 */
package com.iflytek.corebusiness.config;

import android.content.Context;

/**
 * kuyin 模块的全局配置：MV 榜单的编号和 MV 会员原价（元/月）。
 */
public class GlobalConfigCenter {

    private static GlobalConfigCenter sInstance;

    private String mMvRanktopId = "mvtop";

    private String mMVVIPOriginPrice = "10";

    public static synchronized GlobalConfigCenter getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalConfigCenter();
        }
        return sInstance;
    }

    public String getMvRanktopId(Context context) {
        return mMvRanktopId;
    }

    public void setMvRanktopId(String id) {
        mMvRanktopId = id;
    }

    public String getMVVIPOriginPrice() {
        return mMVVIPOriginPrice;
    }

    /**
     * The price is kept as text, such as "10", and is not checked.
     */
    public void setMVVIPOriginPrice(String price) {
        mMVVIPOriginPrice = price;
    }
}
