/*
 * Holds lyric lines and returns a window of them around a given line.
 */
package com.iflytek.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词行
 */
public class LyricsProvider {

    /**
     * Holds the caller's list directly, so later changes to that list show up here.
     */
    private final List<String> lines;

    public LyricsProvider(List<String> lines) {
        this.lines = lines == null ? new ArrayList<String>() : lines;
    }

    /** 第 current 行及其前后各 half 行（越界的部分不取） */
    public List<String> getLines(int current, int half) {
        // Example: with 10 lines, current 1 and half 3, from is 0 and to is 5, giving rows 0
        // through 4. A window wholly outside the list gives an empty list, and every result is a
        // copy.
        int from = Math.max(0, current - half);
        int to = Math.min(lines.size(), current + half + 1);
        return from < to ? new ArrayList<String>(lines.subList(from, to)) : new ArrayList<String>();
    }
}
