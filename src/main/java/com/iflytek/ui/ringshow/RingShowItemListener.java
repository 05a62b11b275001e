/*
 * RingShowRankAdapter calls these with the adapter position of the tapped row.
 */
package com.iflytek.ui.ringshow;

/**
 * 排行列表一项的点击：作者打开个人主页，其余打开铃声秀详情。
 */
public interface RingShowItemListener {

    void openUserPage(int position);

    void openRingShowDetail(int position);
}
