/*
 * Handles three taps on square rows. A row tap stores the item and index on the fragment and opens
 * its detail page. A head tap opens the asker's main page. A play tap toggles the accepted
 * answer's ring through playOrStop. It then syncs the adapter's playing row, the detail data and
 * the notification with the result.
 */
package com.iflytek.ui.seekring;

import android.content.Intent;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.adapter.AskRingItemListener;
import com.iflytek.utility.StringUtils;

/**
 * 求铃广场列表的点击：打开求铃详情、打开求铃人的主页、试听已采纳答案的铃声
 */
class AskRingItemHandler implements AskRingItemListener {
    final SeekringSquareFragment fragment;

    AskRingItemHandler(SeekringSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickAskItem(int position, QueryAskRingListResult.AskRingItem item) {
        if (item != null) {
            fragment.currentAskRingItem = item;
            fragment.currentIndex = position;
            fragment.goSeekRingDetailPage(item);
        }
    }

    @Override
    public void onClickAskerHead(int position, QueryAskRingListResult.AskRingItem item) {
        // Without a user id there is no profile to open.
        if (item == null || StringUtils.isEmpty((CharSequence) item.mUserId)) {
            return;
        }
        // Only id, nickname and head picture are filled in, all taken from the row.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.mId = item.mUserId;
        accountInfo.mNickName = item.mUserName;
        accountInfo.mHeadPicUrl = item.mUserPicUrl;
        Intent intent = new Intent(fragment.mActivity, UserMainPageActivity.class);
        intent.putExtra("bindinfo", accountInfo);
        // isme comes from the fragment's static isCurrentUser check on the asker's id.
        intent.putExtra("isme", SeekringSquareFragment.isCurrentUser(item.mUserId));
        intent.putExtra("tag_loc", fragment.mLoc);
        fragment.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onClickPlayAnswer(int position, QueryAskRingListResult.AskRingItem item) {
        if (item == null || item.mAnswerInfo == null || item.mAnswerInfo.mRingItem == null) {
            return;
        }
        RingResItem ring = item.mAnswerInfo.mRingItem;
        // The item and ring are stored on the fragment before playOrStop, so they are already set
        // whatever the result.
        fragment.askRingItem = item;
        fragment.mCurPlayRingResItem = ring;
        // 1 开始播放，0 停止，-1 无法播放
        int ret = fragment.playOrStop(ring, 0, position);
        // Without an adapter the playback change still stands, but no row is updated.
        if (fragment.adapter == null) {
            return;
        }
        // On start the adapter gets the playing item and index. The notification id is "seeking "
        // plus the item id; for example, item id 7 gives "seeking 7". The detail data carries the
        // fragment's ringSetType, where the about-me page passes 0. Finally the notification is
        // posted.
        if (ret == 1) {
            fragment.adapter.playingItem = fragment.mCurPlayItem;
            fragment.adapter.setPlayingIndex(position);
            fragment.mCurNotificationRingItem = new NotificationRingItem("seeking " + item.mId, ring.getId(),
                    ring.getTitle(), ring.mSinger, ring);
            fragment.mCurPlayDetailData = new SeekringPlayDetailData(0, position, fragment.adapter,
                    fragment.mCurNotificationRingItem, fragment.ringSetType);
            RingPlayAtNotificationManager.getInstance(fragment.mActivity).postNotification(
                    fragment.mCurNotificationRingItem);
        } else {
            // Stop and failure both clear the playing row.
            fragment.adapter.setPlayingIndex(-1);
        }
        // Redraws every row, so both the old and the new playing row update.
        fragment.adapter.notifyDataSetChanged();
    }
}
