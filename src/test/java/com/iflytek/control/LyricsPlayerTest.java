/*
 * Robolectric test that sets three lyric lines on a LyricsPlayer and lays it out at 480x200. It
 * draws the player into a Canvas subclass that records each non-empty string passed to drawText.
 */
package com.iflytek.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.iflytek.utility.LyricsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 歌词面板：设置歌词后重绘，画出当前行及其前后的行。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricsPlayerTest {

    @Test
    public void drawsTheLyricsOnceTheyAreSet() {
        LyricsPlayer player = new LyricsPlayer(RuntimeEnvironment.getApplication(), null);
        player.setTextSize(16);
        player.setLyrics(new LyricsProvider(Arrays.asList("第一行", "第二行", "第三行")));
        player.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, 480, 200);

        final List<String> drawn = new ArrayList<String>();
        player.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Blank strings, such as the ones LyricsProvider.getLines returns for positions
                // outside the list, are skipped so that only real lines are compared.
                if (text.length() > 0) {
                    drawn.add(text);
                }
            }
        });

        // All three lines must be drawn, in list order, within the 200 px height.
        assertEquals(Arrays.asList("第一行", "第二行", "第三行"), drawn);
    }
}
