/*
 * Vertical letter index bar that splits its height into equal cells, one per letter, and
 * highlights the cell under the finger. onTouchEvent maps each touch to a cell index stored in
 * choose, and onDraw reads choose to colour that letter. The changed listener fires only when the
 * index changes. The released listener fires on up or cancel, which also resets choose to -1.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条：手指按在某个字母上时报告该字母和触点的纵坐标，松开时报告松开。
 */
public class AlphabetView extends View {

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChangedListener(String letter, int touchY);
    }

    public interface OnTouchLetterReleasedListener {
        void onTouchLetterReleasedListener();
    }

    private String[] alphabet = LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private OnTouchLetterChangedListener changedListener;
    private OnTouchLetterReleasedListener releasedListener;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAlphabet(String[] letters) {
        // A null array falls back to LETTERS, so alphabet is never null.
        alphabet = letters != null ? letters : LETTERS;
        invalidate();
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener l) {
        changedListener = l;
    }

    public void setOnTouchLetterReleasedListener(OnTouchLetterReleasedListener l) {
        releasedListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.length == 0) {
            return;
        }
        // Each baseline sits three quarters of the way down its cell: with a height of 540 and 27
        // letters, a cell is 20 px and letter 0 is drawn at y 15.
        float cell = (float) getHeight() / alphabet.length;
        for (int i = 0; i < alphabet.length; i++) {
            paint.setColor(i == choose ? 0xFFFF8A00 : Color.GRAY);
            canvas.drawText(alphabet[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up and cancel are handled before the size check, so the release is reported even when
        // the view has no height or no letters.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (releasedListener != null) {
                releasedListener.onTouchLetterReleasedListener();
            }
            return true;
        }
        // This guards the division below against a zero height.
        if (alphabet.length == 0 || getHeight() == 0) {
            return true;
        }
        // Example: with height 540, 27 letters and a touch at y 100, the index is 100 / 540 * 27 =
        // 5, the letter E. The clamp keeps touches above or below the bar on the first or last
        // letter.
        int index = (int) (event.getY() / getHeight() * alphabet.length);
        index = Math.max(0, Math.min(alphabet.length - 1, index));
        // Moving within one cell sends nothing, so each change of letter is reported exactly once.
        if (index != choose) {
            choose = index;
            invalidate();
            if (changedListener != null) {
                changedListener.onTouchLetterChangedListener(alphabet[index], (int) event.getY());
            }
        }
        return true;
    }
}
