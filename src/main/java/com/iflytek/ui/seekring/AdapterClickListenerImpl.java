/*
 * Handles two taps on "about me" rows. A row tap stores the position and ask on the fragment and
 * opens SeekRingDetailActivity with the ask in a bundle. A play tap toggles playback of the
 * answer's ring through the fragment's playOrStop. It then syncs the adapter's playing row, the
 * detail data and the notification with the result.
 */
package com.iflytek.ui.seekring;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.fragment.adapter.AdapterClickListener;

/**
 * “和我相关”列表的点击：打开求铃详情，试听答案的铃声
 */
class AdapterClickListenerImpl implements AdapterClickListener {
    final SeekringAboutmeFragment fragment;

    AdapterClickListenerImpl(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickAsk(int position, MyAsk ask) {
        // The detail page needs the ask item, so rows without one open nothing.
        if (ask == null || ask.mAskRingItem == null) {
            return;
        }
        fragment.selectedIndex = position;
        fragment.currentAsk = ask;
        Intent intent = new Intent(fragment.mActivity, SeekRingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("askring_item", ask.mAskRingItem);
        // 只有已采纳的答案才随详情页一起传递
        if (ask.mAnswerInfo != null && ask.mAnswerInfo.mIsTaked) {
            bundle.putSerializable("answer_info", ask.mAnswerInfo);
        }
        // The fragment's mLoc goes along as tag_loc inside the same bundle.
        bundle.putString("tag_loc", fragment.mLoc);
        intent.putExtra("come_from_seekringtab", bundle);
        fragment.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onClickPlay(int position, MyAsk ask) {
        // Without an answer ring there is nothing to play.
        if (ask == null || ask.mAnswerInfo == null || ask.mAnswerInfo.mRingItem == null) {
            return;
        }
        RingResItem ring = ask.mAnswerInfo.mRingItem;
        // The ask and ring are stored on the fragment before playOrStop, so they are already set
        // whatever the result.
        fragment.downloadAsk = ask;
        fragment.mCurPlayRingResItem = ring;
        // 1 开始播放，0 停止，-1 无法播放
        int ret = fragment.playOrStop(ring, 0, position);
        // Without an adapter the playback change still stands, but no row is updated.
        if (fragment.adapter == null) {
            return;
        }
        // On start the adapter gets the current play item and index. The notification id is
        // "seeking aboutme " plus the answer id; for example, answer id 42 gives "seeking aboutme
        // 42". The detail data passes 0 as its last argument, where the square page passes its
        // ringSetType. Finally the notification is posted.
        if (ret == 1) {
            fragment.adapter.currentPlayItem = fragment.mCurPlayItem;
            fragment.adapter.setPlayIndex(position);
            fragment.mCurNotificationRingItem = new NotificationRingItem("seeking aboutme " + ask.mAnswerInfo.mId,
                    ring.getId(), ring.getTitle(), ring.mSinger, ring);
            fragment.mCurPlayDetailData = new SeekringPlayDetailData(0, position, fragment.adapter,
                    fragment.mCurNotificationRingItem, 0);
            RingPlayAtNotificationManager.getInstance(fragment.mActivity).postNotification(
                    fragment.mCurNotificationRingItem);
        } else {
            // Stop and failure both clear the playing row.
            fragment.adapter.setPlayIndex(-1);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
