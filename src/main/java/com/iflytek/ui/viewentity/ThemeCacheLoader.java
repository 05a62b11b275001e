/*
 * Reads cached theme and act results into the entity, clears its loading flag and posts the loaded
 * message, which displays them and starts a refresh.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;

class ThemeCacheLoader implements Runnable {

    final DiySquareEntity entity;
    
    ThemeCacheLoader(DiySquareEntity entity) {
        this.entity = entity;
    }
    @Override
    public void run() {
        entity.mThemeResult = CacheForEverHelper.getDiyThemes();
        entity.mActResult = CacheForEverHelper.getDiyActs();
        entity.mIsLoadingData = false;
        // the entity's "loaded" message
        entity.mUIHandler.sendEmptyMessage(100001);
    }
    
}
