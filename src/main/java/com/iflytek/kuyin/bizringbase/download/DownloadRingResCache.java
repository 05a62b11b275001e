/*
 * Keeps the download records as one JSON array in shared preferences. saveCacheInfo reads the
 * whole array, drops records with the same id, puts the new record first and writes everything
 * back. getCacheInfo looks a record up by id and checks that its file still exists.
 */
package com.iflytek.kuyin.bizringbase.download;

import android.text.TextUtils;

import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.ui.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载过的铃声记录，按铃声id各留一条（后下载的替换前面的），存在本地配置里
 */
public class DownloadRingResCache {
    private static final String KEY_DOWNLOAD_RINGS = "key_download_ring_res_cache";

    public void saveCacheInfo(DownloadRingCacheInfo info) {
        if (info == null) {
            return;
        }
        List<DownloadRingCacheInfo> infos = getAllCacheInfo();
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (StringUtil.isSameText(infos.get(i).id, info.id)) {
                infos.remove(i);
            }
        }
        // The newest record goes first. For example, saving ring B after A gives [B, A], and
        // saving A again gives [A, B].
        infos.add(0, info);
        new SharedPreferencesUtils(MyApplication.getContext()).put(KEY_DOWNLOAD_RINGS, JSONHelper.toJSONString(infos));
    }

    /**
     * 铃声id对应的记录，文件已不在时为null
     */
    public DownloadRingCacheInfo getCacheInfo(String id) {
        for (DownloadRingCacheInfo info : getAllCacheInfo()) {
            if (StringUtil.isSameText(info.id, id)) {
                // Returns at the first matching id even when its file is gone; save leaves one
                // record per id.
                return info.filePath != null && new File(info.filePath).exists() ? info : null;
            }
        }
        return null;
    }

    public List<DownloadRingCacheInfo> getAllCacheInfo() {
        String json = new SharedPreferencesUtils(MyApplication.getContext()).getString(KEY_DOWNLOAD_RINGS);
        List<DownloadRingCacheInfo> infos = TextUtils.isEmpty(json) ? null : JSONHelper.parseArray(json, DownloadRingCacheInfo.class);
        // Always returns a new list that can be changed, which is empty when nothing is stored or
        // the JSON parses to nothing.
        return infos != null ? new ArrayList<>(infos) : new ArrayList<DownloadRingCacheInfo>();
    }
}
