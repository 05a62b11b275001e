/*
 * A lyrics panel that draws lines from a LyricsProvider centered both ways, in an odd number of
 * rows with the middle source line in the highlight paint. Each frame works out how many rows fit,
 * fetches lines around the current one, wraps any line wider than the view into several rows,
 * trims rows above the middle, and draws the rows top to bottom. Nothing is drawn until setLyrics
 * has been called. In distinguish mode the row count is fixed at three, and onMeasure also sizes
 * the height for those three rows.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.utility.LyricsProvider;
import com.iflytek.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词显示面板
 */
public class LyricsPlayer extends View {

    ///////////////////////////////////////////////////////////////////////////
    //
    // 字段
    //
    ///////////////////////////////////////////////////////////////////////////

    private int currentLine = 0;
    /**
     * Starts false, and onDraw draws nothing while it is false; setLyrics sets it.
     */
    private boolean enabled = false;
    private LyricsProvider lyrics;

    /**
     * Text size in pixels, also each row's baseline offset; in distinguish mode the normal paint
     * uses this minus 2.
     */
    private int textSize;
    private int normalColor;
    private int highlightColor;
    /**
     * Vertical space between rows, half the text size as set in initSizes.
     */
    private int gap;

    private Paint normalPaint;
    private Paint highlightPaint;
    private boolean distinguish = false;

    ///////////////////////////////////////////////////////////////////////////
    //
    // 构造方法
    //
    ///////////////////////////////////////////////////////////////////////////

    public LyricsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }

    public LyricsPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 重写基类方法
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (enabled) {
            // Example: height 300, textSize 32 and gap 16 give rows of 48, and 300 / 48 fits 6
            // rows, which becomes 5 below.
            int lineHeight = textSize + gap;
            int lineNum = getHeight() / lineHeight;
            // 奇数模式
            if ((lineNum % 2) == 0) {
                // An odd count leaves one middle row with the same number of rows above and below
                // it.
                --lineNum;
            }
            // 初始化画笔
            normalPaint.setTextSize(textSize);
            normalPaint.setColor(normalColor);
            normalPaint.setAntiAlias(true);
            normalPaint.setTextAlign(Paint.Align.CENTER);

            highlightPaint.setColor(highlightColor);
            highlightPaint.setTextSize(textSize);
            highlightPaint.setAntiAlias(true);
            highlightPaint.setTextAlign(Paint.Align.CENTER);

            // 区分模式
            if (distinguish) {
                lineNum = 3;
                normalPaint.setTextSize(textSize - 2);

            }

            if (lyrics == null) {
                canvas.drawText("", getWidth() / 2, getHeight() / 2, highlightPaint);
            } else {

                // Half the row count, 2 for five rows, is passed to the provider along with the
                // current line.
                List<String> lines = lyrics.getLines(currentLine, lineNum / 2);

                if (lines != null) {

                    // Y轴居中绘制
                    int totalHeight = lineHeight * lineNum;

                    // 重新分割内容
                    Paint paint = highlightPaint;
                    List<LyricLine> newLines = new ArrayList<LyricLine>();

                    for (int i = 0; i < lines.size(); ++i) {
                        String line = lines.get(i);
                        // Each line is wrapped: the prefix is shortened one character at a time
                        // until the highlight paint measures it within the view width, the rest
                        // goes round again, and every piece keeps its source line index.
                        while (line != null) {
                            int subLength = line.length();
                            LyricLine lyricLine = new LyricLine();

                            while (paint.measureText(line, 0, subLength) > (getWidth() - 0.0f)) {
                                --subLength;
                            }

                            if (subLength < line.length()) {

                                lyricLine.lineIndex = i;
                                lyricLine.text = line.substring(0, subLength);
                                line = line.substring(subLength);
                            } else {
                                lyricLine.lineIndex = i;
                                lyricLine.text = line;
                                line = null;
                            }

                            newLines.add(lyricLine);
                        }
                        // 多余的行删掉
                        if (i == (lines.size() / 2 - 1)) {
                            // 删除多余行
                            int extra = newLines.size() - lines.size() / 2;
                            // Pieces are dropped from the front so that exactly lines.size() / 2
                            // pieces lie above the middle line; with five lines and four pieces
                            // wrapped so far, two are removed.
                            for (int j = 0; j < extra; ++j) {
                                newLines.remove(0);
                            }
                        }

                    }

                    // With the example numbers totalHeight is 240, so the first row starts at (300
                    // - 240) / 2 + 8 = 38 with its baseline at 70, and each next baseline is 48
                    // lower.
                    int y = (getHeight() - totalHeight) / 2 + gap / 2;
                    for (int i = 0; i < lineNum; i++) {
                        // 绘制文字
                        int x = getWidth() / 2;

                        String text = newLines.get(i).text;
                        Paint eachPaint = null;
                        // Pieces whose source index equals lineNum / 2 use the highlight paint, so
                        // a wrapped middle line is highlighted on each of its rows.
                        if (newLines.get(i).lineIndex == lineNum / 2) {
                            eachPaint = highlightPaint;
                        } else {
                            eachPaint = normalPaint;
                        }

                        int verticalFeet = y + textSize;

                        canvas.drawText(text, x, verticalFeet, eachPaint);
                        y = verticalFeet + gap;
                    }
                }
            }

        }

    }

    /**
     * 内部行类
     */
    private final class LyricLine {
        // 实际行号 第几行
        public int lineIndex;
        // 实际的文字
        public String text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size; the height is computed only in distinguish mode when the
        // parent does not fix it, and otherwise stays the spec size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 如果没有指定模式
        if (mode != MeasureSpec.EXACTLY) {
            // 区分模式
            if (distinguish) {
                // Header
                Paint smallPaint = new Paint();
                smallPaint.setTextSize(textSize - 2);
                smallPaint.setTextAlign(Paint.Align.CENTER);

                Paint bigPaint = new Paint();
                bigPaint.setTextSize(textSize);
                bigPaint.setTextAlign(Paint.Align.CENTER);

                // Content
                float ascent = -smallPaint.ascent();
                float descent = smallPaint.descent();
                float top = ascent + descent;
                // The float line height is cast to int before doubling, so a small line height of
                // 27.9 adds 54 for the two smaller rows.
                int topSection = (int) top * 2;

                float bigAscent = -bigPaint.ascent();
                float bigDescent = bigPaint.descent();
                float bigTop = bigAscent + bigDescent;
                topSection += (int) bigTop;

                // Gap
                topSection += gap * 3;

                // Padding
                topSection += getPaddingTop() + getPaddingBottom();

                // If it can't exceed parent.
                if (mode == MeasureSpec.AT_MOST) {
                    topSection = Math.min(topSection, height);
                }
                height = topSection;
            }
        }

        setMeasuredDimension(width, height);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 方法
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * set lyrics
     */
    public void setLyrics(LyricsProvider provider) {
        // Any call, even with null or the same provider, enables drawing; no redraw is requested
        // here.
        if (provider != lyrics) {
            lyrics = provider;
        }
        enabled = true;
    }

    public void setTextSize(int size) {
        // Only the size changes; gap keeps the value set from the screen width.
        textSize = size;
    }

    public void setDistinguishSize(boolean isSize) {
        distinguish = isSize;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 私有方法
    //
    ///////////////////////////////////////////////////////////////////////////

    private void initSizes(Context context) {
        // Scales with screen width against a 480-pixel base: a 720-pixel screen gives 24, with a
        // gap of 12.
        textSize = ScreenUtils.getScreenWidth(context) * 16 / 480;
        gap = textSize / 2;

        normalPaint = new Paint();
        // Both paints start from defaults; onDraw sets their size, color, antialiasing and
        // alignment on each frame.
        highlightPaint = new Paint(normalPaint);
    }
}
