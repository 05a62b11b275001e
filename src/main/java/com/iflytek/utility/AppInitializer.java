/*
 * Eager singleton. Its init first makes sure the ringring folder exists, then sets up CacheManager
 * and CacheForEverHelper with the Application.
 */
package com.iflytek.utility;

import android.app.Application;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheManager;
import com.iflytek.lib.utility.system.FolderMgr;

/**
 * 启动页里的一次性准备：存储目录、缓存
 */
public final class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        FolderMgr.getInstance().ensureRingringDirExist();
        CacheManager.init(application);
        CacheForEverHelper.init(application);
    }
}
