/*
 * AppendixItemAdapter calls this only for enabled cells, and only when a listener was given.
 */
package com.iflytek.ui.comment;

/**
 * A tap on an enabled attachment entry; id is the entry's id.
 */
public interface OnAppendixItemClickListener {
    void onAppendixItemClick(String id);
}
