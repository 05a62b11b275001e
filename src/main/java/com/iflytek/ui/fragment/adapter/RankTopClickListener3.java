/*
 * The single rank-tap callback that both rank adapters report through.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.rank.RankTop;

/**
 * A rank in the rank list was tapped.
 */
public interface RankTopClickListener3 {

    void onClickRankTop(int pos, RankTop top);
}
