/*
 * Splits text into lyric rows at line breaks and punctuation, then spreads the rows' start times
 * evenly across the duration.
 */
package com.iflytek.utility;

import com.lg.lrcview_master.LrcRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成铃声的歌词：把文字在标点与换行处分成几行，按播放时长平均排开
 */
public final class LoadAlbumsTask {

    private static final String BREAKS = "\n，。！？；,.!?;";

    private LoadAlbumsTask() {
    }

    /**
     * @param text     要显示的文字
     * @param duration 播放时长（毫秒）
     * @return 各行及其开始时间；没有文字时为空列表
     */
    public static List<LrcRow> buildLrcRows(String text, int duration) {
        List<String> lines = new ArrayList<String>();
        if (text != null) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A newline ends a row but is not kept. Punctuation stays at the end of its row.
                if (c != '\n') {
                    line.append(c);
                }
                // The last character also flushes the row, so trailing text without punctuation is
                // not lost.
                if (BREAKS.indexOf(c) >= 0 || i == text.length() - 1) {
                    String content = line.toString().trim();
                    // Rows that are empty after trimming, as from consecutive breaks, are dropped.
                    if (content.length() > 0) {
                        lines.add(content);
                    }
                    line.setLength(0);
                }
            }
        }
        List<LrcRow> rows = new ArrayList<LrcRow>(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            // The start time is duration*i/n, computed in long so it cannot overflow. Example:
            // "你好，世界" over 1000 ms gives "你好，" at 0 and "世界" at 500. A negative duration puts
            // every row at 0.
            rows.add(new LrcRow((long) Math.max(duration, 0) * i / lines.size(), lines.get(i)));
        }
        return rows;
    }
}
