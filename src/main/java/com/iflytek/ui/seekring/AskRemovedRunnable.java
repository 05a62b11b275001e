/*
 * Calls notifyDataSetChanged on the fragment's adapter, which must already be set when this runs.
 */
package com.iflytek.ui.seekring;

/**
 * 求铃被删除后刷新列表
 */
class AskRemovedRunnable implements Runnable {
    final SeekringAboutmeFragment fragment;

    AskRemovedRunnable(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
