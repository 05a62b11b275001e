/*
 * Calls notifyDataSetChanged on the fragment's adapter, which must already be set when this runs.
 */
package com.iflytek.ui.seekring;

/**
 * 答案被采纳后刷新列表
 */
class AnswerTakenRunnable implements Runnable {
    final SeekringAboutmeFragment fragment;

    AnswerTakenRunnable(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
