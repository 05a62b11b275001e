/*
 * Static entry points that pass an entry's Colres to AdManager: openColres goes to openAlbum with
 * the location, and openRecommend goes to openProgram with the source page id and location.
 */
package com.iflytek.ui.fragment.recommend;

import android.app.Activity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.ads.AdManager;

/**
 * Opens what an entry of a recommend list stands for: a picture or video album, a programme.
 */
public class RecommendRouter {

    public static void openColres(Activity activity, String loc, Colres colres) {
        AdManager.openAlbum(activity, loc, colres);
    }

    public static void openRecommend(Activity activity, String fromPid, Colres colres, String loc) {
        AdManager.openProgram(activity, fromPid, colres, loc);
    }
}
