/*
 * Runnable that stores the cached DIY themes in the application's diyTheme field, skipping the
 * assignment when the cache holds none.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;

/**
 * Loads the cached DIY themes.
 */
class CacheReadTask implements Runnable {

    private final MyApplication application;

    CacheReadTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        DiyThemeResult themes = CacheForEverHelper.getDiyThemes();
        if (themes != null) {
            application.diyTheme = themes;
        }
    }
}
