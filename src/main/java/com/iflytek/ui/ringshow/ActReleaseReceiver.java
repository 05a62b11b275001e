/*
 * Keeps the activity detail's "new" ranking in step with broadcasts from the background release of
 * a ring show. Each broadcast names an item by a numeric id. The receiver finds the matching
 * RingShowItem in entity.newRanking and then, depending on the action, gives it its server id,
 * marks it failed, or removes it. It refreshes newAdapter afterwards. The entity's pendingItem is
 * cleared on success or removal and marked on failure.
 */
package com.iflytek.ui.ringshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.utility.StringUtils;

/**
 * 活动详情收到本地发布的结果：成功时换成服务端的 id（没有 id 就重新请求最新排行），失败时标为可重试，放弃时从列表里删掉。
 */
final class ActReleaseReceiver extends BroadcastReceiver {

    private final RingShowActDetailViewEntity1 entity;

    ActReleaseReceiver(RingShowActDetailViewEntity1 entity) {
        this.entity = entity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // For the removed action the id is read from an extra keyed by the action string itself;
        // every other action reads EXTRA_UUID.
        String key = ReleaseRingShowAction.ACTION_RELEASE_REMOVED.equals(action)
                ? ReleaseRingShowAction.ACTION_RELEASE_REMOVED : ReleaseRingShowAction.EXTRA_UUID;
        // The id arrives as a long and is compared as a string against item ids; a missing extra
        // reads as 0.
        String uuid = String.valueOf(intent.getLongExtra(key, 0));
        RingShowItem item = findItem(uuid);
        if (ReleaseRingShowAction.ACTION_RELEASE_SUCCESS.equals(action)) {
            // The pending item is cleared on success even when no list item matches the id.
            RingShowActDetailViewEntity1.clearPendingItem(entity);
            if (item == null) {
                return;
            }
            S_RingShow_Result result = (S_RingShow_Result) intent.getSerializableExtra(ReleaseRingShowAction.EXTRA_RESULT);
            // A result carrying a non-empty server id replaces the local id, so later lookups must
            // use the server id. Without one, the ranking is requested again instead of patching
            // the item.
            if (result != null && StringUtils.isNotEmpty(result.id)) {
                item.id = result.id;
                item.mReleaseStatus = RingShowItem.RELEASESTATUS_SUCCESS;
            } else {
                RingShowActDetailViewEntity1.reloadRanking(entity, "4");
            }
        } else if (ReleaseRingShowAction.ACTION_RELEASE_FAILED.equals(action)) {
            // On failure the pending item is marked only if its id equals the broadcast id; the
            // list item is marked separately below.
            if (entity.pendingItem != null && uuid.equals(entity.pendingItem.id)) {
                entity.pendingItem.mReleaseStatus = RingShowItem.RELEASESTATUS_FAILED;
            }
            if (item == null) {
                return;
            }
            item.mReleaseStatus = RingShowItem.RELEASESTATUS_FAILED;
        } else if (ReleaseRingShowAction.ACTION_RELEASE_REMOVED.equals(action)) {
            RingShowActDetailViewEntity1.clearPendingItem(entity);
            if (item == null) {
                return;
            }
            entity.newRanking.mRingShowList.remove(item);
        } else {
            // Unknown actions return before the adapter refresh.
            return;
        }
        // The adapter may not exist yet, in which case only the data changes.
        if (entity.newAdapter != null) {
            entity.newAdapter.notifyDataSetChanged();
        }
    }

    private RingShowItem findItem(String uuid) {
        // Returns null when the id is empty or the ranking or its list is absent. Otherwise it is
        // a linear scan that returns the first item whose id matches.
        if (StringUtils.isEmpty((CharSequence) uuid) || entity.newRanking == null || entity.newRanking.mRingShowList == null) {
            return null;
        }
        for (RingShowItem item : entity.newRanking.mRingShowList) {
            if (uuid.equals(item.id)) {
                return item;
            }
        }
        return null;
    }
}
