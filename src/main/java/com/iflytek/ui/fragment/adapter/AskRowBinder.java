/*
 * Shared by both request adapters to fill the same ask_ring_item layout, so both lists look alike.
 * bind writes the request texts and the answer block, and bindDownload, called after it, may
 * overwrite the answer count with download progress.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * Fills a row of ask_ring_item with a request and its answer (the answer's ring shows only when
 * there is one).
 */
final class AskRowBinder {

    private AskRowBinder() {
    }

    static void bind(View view, QueryAskRingListResult.AskRingItem ask, QueryAskRingListResult.AnswerInfo answer,
            boolean playing) {
        ((TextView) view.findViewById(R.id.ask_user)).setText(ask != null ? ask.mUserName : null);
        ((TextView) view.findViewById(R.id.ask_desc)).setText(ask != null ? ask.mDesc : null);
        ((TextView) view.findViewById(R.id.ask_reward)).setText(
                ask != null && StringUtils.isNotEmpty(ask.mRewards) ? "悬赏 " + ask.mRewards : "");
        ((TextView) view.findViewById(R.id.ask_count)).setText(
                ask != null && StringUtils.isNotEmpty(ask.mAnswerCount) ? ask.mAnswerCount + " 个回答" : "");
        // Without an answer ring the whole answer block is hidden, and its text and play label
        // keep whatever a recycled row held, unseen.
        boolean hasRing = answer != null && answer.mRingItem != null;
        view.findViewById(R.id.ask_answer).setVisibility(hasRing ? View.VISIBLE : View.GONE);
        if (hasRing) {
            ((TextView) view.findViewById(R.id.ask_answer_text)).setText(
                    (answer.mUserName != null ? answer.mUserName + "：" : "") + answer.mRingItem.getTitle());
            ((TextView) view.findViewById(R.id.ask_answer_play)).setText(playing ? "停止" : "播放");
        }
    }

    /** While the entry's ring downloads, its count line shows the progress instead. */
    static void bindDownload(View view, boolean downloading, int state, int current, int total) {
        // Rows that are not downloading keep the count text bind just set.
        if (!downloading) {
            return;
        }
        // Multiplying as long keeps current * 100 from overflowing int on large files, so 3000000
        // of 6000000 gives 50%. A total of 0 or less leaves the percent empty; state 1 reads as
        // downloading and any other state as paused.
        String percent = total > 0 ? (int) (current * 100L / total) + "%" : "";
        ((TextView) view.findViewById(R.id.ask_count)).setText((state == 1 ? "下载中 " : "已暂停 ") + percent);
    }
}
