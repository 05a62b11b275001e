/*
 * Applies the result of a local audio scan on the UI thread. It fills both of the entity's lists
 * and updates the cache and the list views.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.ui.viewentity.SelectMusicAdapter;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioInfoData;

import java.util.ArrayList;

/**
 * 本地歌曲扫描完成后在界面线程显示结果，并存入缓存。
 */
final class LocalAudioSortRunnable implements Runnable {

    private final RingShowSelectViewEntity entity;
    private final ArrayList<AudioInfo> result;

    LocalAudioSortRunnable(RingShowSelectViewEntity entity, ArrayList<AudioInfo> result) {
        this.entity = entity;
        this.result = result;
    }

    @Override
    public void run() {
        entity.dismissWaitDialog();
        // Both lists are cleared first, so a rescan replaces the old entries instead of adding to
        // them.
        entity.localAudioList.clear();
        entity.allLocalAudios.clear();
        if (result != null && !result.isEmpty()) {
            entity.localAudioList.addAll(result);
            // allLocalAudios gets a second copy of the same scan result.
            entity.allLocalAudios.addAll(result);
            AudioInfoData data = new AudioInfoData();
            data.setList(result);
            // Only a non-empty result is written to the audio cache.
            AudioInfoCache.save(data, false);
            entity.localListView.setVisibility(View.VISIBLE);
            entity.searchEmptyView.setVisibility(View.GONE);
        } else {
            // An empty or null result clears the cache so it matches the empty scan, hides the
            // list and tells the user.
            AudioInfoCache.clear();
            entity.localListView.setVisibility(View.GONE);
            entity.toast("没有扫描到本地音频文件");
        }
        // localAudioList is the list handed to the adapter, so after the first scan a
        // notifyDataSetChanged is enough to show new entries.
        if (entity.localAudioAdapter == null) {
            entity.localAudioAdapter = new SelectMusicAdapter(entity.mContext, entity.localAudioList, entity, 3, 1,
                    entity.localListView);
            entity.localListView.setAdapter(entity.localAudioAdapter);
        } else {
            entity.localAudioAdapter.notifyDataSetChanged();
        }
    }
}
