/*
 * Lazily creates one shared instance.
 */
package com.iflytek.ui.fragment.recommend;

/**
 * RecommendChecker under the name the recommend list uses.
 */
public class AlbumItemClickListener extends RecommendChecker {

    private static AlbumItemClickListener instance;

    /**
     * Synchronized, so two threads calling it for the first time still get the same instance.
     */
    public static synchronized AlbumItemClickListener getInstance() {
        if (instance == null) {
            instance = new AlbumItemClickListener();
        }
        return instance;
    }
}
