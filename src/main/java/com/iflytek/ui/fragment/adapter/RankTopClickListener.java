/*
 * Restates RankTopClickListener3's one callback under the type RankTopAdapter takes, adding no
 * behaviour.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.rank.RankTop;

/**
 * A rank of the rank list (RankTopAdapter) was tapped.
 */
public interface RankTopClickListener extends RankTopClickListener3 {

    @Override
    void onClickRankTop(int position, RankTop top);
}
