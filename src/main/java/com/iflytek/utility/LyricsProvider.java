/*
 * Keeps a list of lyric lines and returns a window of 2*half+1 lines centred on a current line,
 * with an empty string for each position outside the list.
 */
package com.iflytek.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词行
 */
public class LyricsProvider {

    private final List<String> lines;

    public LyricsProvider(List<String> lines) {
        this.lines = lines == null ? new ArrayList<String>() : lines;
    }

    /** 第 current 行及其前后各 half 行（越界的部分为空行），当前行总在正中 */
    public List<String> getLines(int current, int half) {
        List<String> window = new ArrayList<String>();
        for (int i = current - half; i <= current + half; i++) {
            window.add(i >= 0 && i < lines.size() ? lines.get(i) : "");
        }
        return window;
    }
}
