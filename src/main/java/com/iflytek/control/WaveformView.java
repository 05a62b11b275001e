/*
 * Draws a sound file's per-frame gains as vertical bars, one frame per pixel column starting at
 * waveStart, with the columns inside the selection in a second colour, a red playback line, and
 * above them a ruler with one labelled tick per second. setSoundFile normalises the gains and
 * resets scroll and selection; onDraw turns the normalised values into pixel heights when first
 * needed; the conversion methods use sample rate, samples per frame and zoomLevel. Touches and
 * flings are passed to the listener, which is also told after every draw.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ui.create.soundfile.CheapSoundFile;
import com.iflytek.utility.DensityUtils;

/**
 * The waveform of a sound file under a time ruler, with the selected part (start / end, in
 * pixels of the waveform) and the playback line. One pixel is one frame of the sound file at
 * zoom 1. Touches and flings go to the listener, which moves the selection.
 */
public class WaveformView extends View {

    protected final Context context;
    protected Paint rulerPaint;
    protected Paint centerLinePaint;
    protected Paint waveformPaint;
    protected Paint selectedPaint;
    protected Paint playbackLinePaint;
    protected Paint timecodePaint;
    protected Paint bottomLinePaint;
    /**
     * Sizes below are in pixels, converted from dp in the constructor.
     */
    protected int rulerHeight;
    protected int majorTickLength;
    protected int minorTickLength;
    protected int selectLineWidth;

    protected CheapSoundFile soundFile;
    protected int sampleCount;
    /**
     * Frame gains divided by the largest gain, so each lies in 0..1.
     */
    protected double[] normalizedHeights;
    /**
     * Bar half-heights in pixels, built from normalizedHeights at the next draw and dropped by
     * setSoundFile, clear and resetHeights.
     */
    protected int[] displayHeights;
    protected double zoomLevel = 1.0;
    protected float compressRatio = 1f;
    protected int sampleRate;
    protected int samplesPerFrame;
    /**
     * Frame shown in the leftmost column; also the offset for the ruler labels and the playback
     * line.
     */
    protected int waveStart;
    /**
     * The selection is half-open: frames from selectionStart up to but not including selectionEnd
     * are coloured.
     */
    protected int selectionStart;
    protected int selectionEnd;
    /**
     * -1 hides the playback line.
     */
    protected int playbackPos = -1;
    /**
     * Set only once a file with at least one frame has been shown; clear resets it.
     */
    protected boolean initialized;
    protected ScrollConditionListener drawListener;
    private final GestureDetector gestureDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(false);
        rulerHeight = DensityUtils.dipToPx(22.0f, context);
        majorTickLength = DensityUtils.dipToPx(8.0f, context);
        minorTickLength = DensityUtils.dipToPx(4.0f, context);
        selectLineWidth = DensityUtils.dipToPx(2.0f, context);
        rulerPaint = paint(0xFF999999, 1);
        centerLinePaint = paint(0xFFCCCCCC, 1);
        waveformPaint = paint(0xFF2E9BFF, 1);
        selectedPaint = paint(0xFFFF8A00, 1);
        playbackLinePaint = paint(Color.RED, 2);
        bottomLinePaint = paint(0xFFCCCCCC, 1);
        timecodePaint = paint(0xFF666666, 1);
        timecodePaint.setTextSize(DensityUtils.dipToPx(10.0f, context));
        // Only flings are handled here; every other event reaches the listener through
        // onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (drawListener != null) {
                    drawListener.waveformFling(vx);
                }
                return true;
            }
        });
    }

    private static Paint paint(int color, float width) {
        Paint p = new Paint();
        p.setAntiAlias(false);
        p.setColor(color);
        p.setStrokeWidth(width);
        return p;
    }

    public void setListener(ScrollConditionListener listener) {
        drawListener = listener;
    }

    /** Shows the waveform of a decoded sound file; the whole file is selected. */
    public void setSoundFile(CheapSoundFile file) {
        soundFile = file;
        sampleCount = file == null ? 0 : file.getNumFrames();
        sampleRate = file == null ? 0 : file.getSampleRate();
        samplesPerFrame = file == null ? 0 : file.getSamplesPerFrame();
        normalizedHeights = null;
        displayHeights = null;
        if (file != null && sampleCount > 0) {
            int[] gains = file.getFrameGains();
            // Starting at 1 keeps the division defined when every gain is 0; e.g. gains 2, 8 and 4
            // become 0.25, 1 and 0.5.
            int max = 1;
            for (int i = 0; i < sampleCount; i++) {
                max = Math.max(max, gains[i]);
            }
            normalizedHeights = new double[sampleCount];
            for (int i = 0; i < sampleCount; i++) {
                normalizedHeights[i] = (double) gains[i] / max;
            }
            initialized = true;
        }
        zoomLevel = 1.0;
        waveStart = 0;
        selectionStart = 0;
        // A new file always starts fully selected and unscrolled at zoom 1.
        selectionEnd = sampleCount;
        invalidate();
    }

    public void clear() {
        soundFile = null;
        sampleCount = 0;
        normalizedHeights = null;
        displayHeights = null;
        initialized = false;
        playbackPos = -1;
        invalidate();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** First pixel of the waveform drawn (scroll offset). */
    public int getWaveStart() {
        return waveStart;
    }

    /** Last pixel of the waveform. */
    public int getWaveEnd() {
        return waveStart + sampleCount;
    }

    /** The selection a newly shown file starts with: all of it. */
    public int getFirstStartPos() {
        return waveStart;
    }

    public int getFirstEndPos() {
        return getWaveEnd();
    }

    public void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        invalidate();
    }

    public int getPlayback() {
        return playbackPos;
    }

    public void setPlayback(int playback) {
        // Only stores the position; the line moves at the next redraw.
        playbackPos = playback;
    }

    public int getSelectLineWidth() {
        return selectLineWidth;
    }

    public int secondsToFrames(double seconds) {
        // Rounds to the nearest frame: at 44100 Hz with 1152 samples per frame, 1 s is 38.28 +
        // 0.5, so 38 frames. Returns 0 until a file gives samplesPerFrame.
        return samplesPerFrame <= 0 ? 0 : (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // Same as secondsToFrames but scaled by zoomLevel.
        return samplesPerFrame <= 0 ? 0 : (int) (zoomLevel * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Inverse of secondsToPixels without rounding: 38 px at the rates above is about 0.993 s.
        return sampleRate <= 0 ? 0 : pixels * (double) samplesPerFrame / (sampleRate * zoomLevel);
    }

    public double screenPixelsToSeconds(int pixels) {
        return pixelsToSeconds(pixels);
    }

    public int millisecsToPixels(int msecs) {
        // 1000 ms at 44100 Hz, 1152 samples per frame and zoom 1 gives 38 px, the ruler's tick
        // spacing.
        return samplesPerFrame <= 0 ? 0 : (int) ((msecs * 1.0 * sampleRate * zoomLevel) / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return sampleRate <= 0 ? 0 : (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomLevel) + 0.5);
    }

    /** The drawn heights are computed again at the next draw (after a size change). */
    public void resetHeights() {
        displayHeights = null;
        invalidate();
    }

    /** "m:ss" of a time in seconds. */
    protected String formatTime(double seconds) {
        // Truncates to whole seconds: 75.9 becomes 1:15.
        int total = (int) seconds;
        int minutes = total / 60;
        int secs = total % 60;
        return minutes + ":" + (secs < 10 ? "0" : "") + secs;
    }

    protected void drawVerticalLine(Canvas canvas, int x, int ytop, int ybottom, Paint paint) {
        canvas.drawLine(x, ytop, x, ybottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector reports a handled event only for a fling, which is recognised when the
        // finger lifts, so a fling reaches the listener as waveformFling instead of
        // waveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (drawListener == null) {
            // Still consumes the event so the gesture detector keeps receiving the rest of the
            // gesture.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                drawListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawListener.waveformTouchEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = rulerHeight + (height - rulerHeight) / 2;
        if (normalizedHeights != null) {
            if (displayHeights == null) {
                // Half of the area below the ruler minus one pixel, so a full bar stays inside it:
                // height 222 and ruler 22 give 99, and a value of 0.5 draws 49 px on each side.
                int half = (height - rulerHeight) / 2 - 1;
                displayHeights = new int[sampleCount];
                for (int i = 0; i < sampleCount; i++) {
                    displayHeights[i] = (int) (normalizedHeights[i] * half);
                }
            }
            canvas.drawLine(0, center, width, center, centerLinePaint);
            for (int x = 0; x < width; x++) {
                int frame = x + waveStart;
                // Stops at the last frame when the file is shorter than the view.
                if (frame >= displayHeights.length) {
                    break;
                }
                Paint p = frame >= selectionStart && frame < selectionEnd ? selectedPaint : waveformPaint;
                // The extra pixel below keeps a silent frame visible as a one-pixel mark on the
                // center line.
                drawVerticalLine(canvas, x, center - displayHeights[frame], center + 1 + displayHeights[frame], p);
            }
            if (playbackPos >= 0) {
                // The playback position is a frame number, shifted into view coordinates by
                // waveStart.
                int x = playbackPos - waveStart;
                canvas.drawLine(x, rulerHeight, x, height, playbackLinePaint);
            }
        }
        int step = millisecsToPixels(1000);
        // With no file the step is 0 and the ruler gets no ticks, which also keeps the loop from
        // never ending.
        if (step > 0) {
            for (int x = 0; x < width; x += step) {
                drawVerticalLine(canvas, x, rulerHeight - majorTickLength, rulerHeight, rulerPaint);
                // Labels use the absolute position, so they follow scrolling.
                canvas.drawText(formatTime(pixelsToSeconds(x + waveStart)), x + 4, rulerHeight - majorTickLength - 2, timecodePaint);
            }
        }
        canvas.drawLine(0, rulerHeight, width, rulerHeight, rulerPaint);
        canvas.drawLine(0, height - 1, width, height - 1, bottomLinePaint);
        if (drawListener != null) {
            drawListener.waveformDraw();
        }
    }
}
