/*
 * Draws a vertical letter index beside a ListView and scrolls the list when the index is touched.
 * A touch maps the y coordinate to an entry of charTable and asks the list's adapter, as a
 * SectionIndexer, for that section's position. It then shows the letter in the hint TextView and
 * selects that list row; releasing hides the hint a second later through HideTextTask. The
 * selecting flag links touch to the setSelectIndexByChar methods: after a touch moves the list,
 * the next of those calls is dropped once, so it cannot overwrite the touched highlight. bind and
 * setTextView must come before the first touch.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.utility.ScreenUtils;

public class SideBar extends View {

    private char[] charTable;
    private float[] charPositions;

    private Context context;

    private ListView listView;

    private SectionIndexer sectionIndexer = null;

    TextView hintView;

    private Handler handler;

    private HideTextTask hideTask;

    private int viewHeight = 0;

    private int selectedIndex = 0;

    private int textSize = -1;

    Paint paint = new Paint();

    private int highLightColor = 0xfff349a6;

    public boolean selecting = false;

    public SideBar(Context context) {
        super(context);
        initBar();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBar();
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    private void initBar() {

        // 27 entries, A to Z then '#'. Drawing and touch both divide the height by this length.
        charTable = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);

        handler = new Handler();
        hideTask = new HideTextTask();
    }


    public final void bind(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        // The adapter must implement SectionIndexer or this cast throws. If it is null here, it is
        // fetched again on the next touch.
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView mDialogText) {
        this.hintView = mDialogText;
    }

    public void setSelectIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    /**
     * Letters map to 0 to 25 from 'A'; anything else, including '#', selects 0.
     */
    public void setSelectIndexByChar(char i) {
        if (selecting) {
            selecting = false;
            return;
        }

        if (i >= 'A' && i <= 'Z') {
            selectedIndex = i - 'A';
        } else {
            selectedIndex = 0;
        }

        invalidate();
    }

    /**
     * Fits a table with a star first and '#' second: the star gives 0, '#' gives 1 and 'C' gives
     * 4. Other characters keep the current index but still redraw.
     */
    public final void setSelectIndexByCharWithStar(char i) {
        if (selecting) {
            // 如果是因为selection引起的点亮,则取消之
            selecting = false;
            return;
        }

        if (i >= 'A' && i <= 'Z') {
            selectedIndex = 2 + (i - 'A');
        } else if (i == '#') {
            selectedIndex = 1;
        } else if (i == '\u2606') {
            selectedIndex = 0;
        }

        invalidate();
    }

    public void setSelect(boolean isSelected) {
        selecting = isSelected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int i = (int) event.getY();

        if (viewHeight <= 0) {
            viewHeight = getHeight();
        }
        // Rows match the drawn layout: the height divided by the table length. For example, a
        // 540 px view with 27 entries gives 20 px rows, so y=45 falls on index 2 ('C').
        int idx = (int) (i / ((float) viewHeight / charTable.length));

        if (idx >= charTable.length) {
            idx = charTable.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }

            if(sectionIndexer == null){
                return true;
            }
            // The char is passed as its code, so 'C' asks for section 67; the adapter has to index
            // sections by character code.
            int position = sectionIndexer.getPositionForSection(charTable[idx]);

            hintView.setText(String.valueOf(charTable[idx]));
            hintView.setVisibility(View.VISIBLE);

            selectedIndex = idx;
            invalidate();

            // -1 means the section has no row. The letter is still highlighted, but the list does
            // not move and selecting stays false.
            if (position == -1) {
                return true;
            }
            selecting = true;

            listView.setSelection(position);

        } else {
            // Any other action, such as up or cancel, replaces a pending hide with one 1000 ms
            // later, so repeated releases hide the hint only once.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000);
        }
        return true;
    }


    private class HideTextTask implements Runnable {
        @Override
        public void run() {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text size is computed on the first draw only: 13, or 11 on screens 320 px tall or less,
        // then scaled by density and rounded. Density 2.0 gives 26 px. Without a context from
        // bind, it stays an unscaled 13.
        if (textSize < 0) {
            textSize = 13;
            if (context != null) {
                if (ScreenUtils.getScreenHeight(context) <= 320)
                    textSize = 11;
                textSize = (int) (ScreenUtils.getDensity(context) * textSize
                        + 0.5f);
            }
            paint.setTextSize(textSize);

        }
        viewHeight = getHeight();
        float widthCenter = (float) (getWidth() >> 1);

        // Baselines are computed once, at 0.75 of each row. A 540 px view with 27 entries has 20
        // px rows, so row 0 draws at 15 and row 2 at 55.
        if (charPositions == null) {
            charPositions = new float[charTable.length];

            for (int i = 0; i < charTable.length; i++) {
                charPositions[i] = (((float) viewHeight / (float) charTable.length) * (i + 0.75f));
            }
        }
        for (int i = 0; i < charTable.length; i++) {
            if (i == selectedIndex) {
                paint.setColor(highLightColor);
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(String.valueOf(charTable[i]), widthCenter, charPositions[i], paint);
        }
        super.onDraw(canvas);
    }

    public void setCharTable(char[] table) {
        charTable = table;
    }
}
