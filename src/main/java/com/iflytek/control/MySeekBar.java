/*
 * A SeekBar that draws the current progress plus one as text near the thumb and, while it is
 * touched, shows a popup bubble carrying the same number. A touch-down opens the popup and a
 * touch-up dismisses it. Each onDraw estimates the thumb position from progress, max and
 * thumbWidth, then moves the popup over that spot and refreshes its text. thumbWidth defaults to
 * 60 pixels and can be changed with setThumbWith.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 带文本的SeekBar
 */
public class MySeekBar extends SeekBar {
    private LayoutInflater inflater;
    protected Paint paint;
    /**
     * Only checked for emptiness: when empty, onDraw skips both the text and the popup update.
     */
    protected String label = "00";
    private  PopupWindow popupWindow;
    private int [] location;
    private  View popupView;
    private TextView popupText;
    private int thumbWidth = 60;
    public void setSeekBarText(String text){
        popupText.setText(text);
    }

    public void setThumbWith(int width){
        thumbWidth = width;
    }
    public MySeekBar(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        inflater=LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.popup_layout,null);
        popupText = (TextView) popupView.findViewById(R.id.tvPop);
        // The inflated view has not been measured yet, so this size is zero; the real size is
        // applied later through update in onDraw.
        popupWindow = new PopupWindow(popupView, popupView.getWidth(), popupView.getHeight(), true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        location = new int[2];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setFontSmallEnoughToFit(w - 12);  // leave a 6-pixel margin on each side
    }

    /**
     * Starts at size 18 and shrinks one step at a time, never below 10, until the progress string
     * fits in w. The string is measured with the progress at the moment the size changes.
     */
    protected void setFontSmallEnoughToFit(int w) {
        int size = 18;
        paint.setTextSize(size);
        while (paint.measureText(getProgress()+"") > w && size > 10) {
            paint.setTextSize(--size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getLocationOnScreen(location);
              // The popup is opened at the touch X; its final position comes from the update call
              // in onDraw.
              popupWindow.showAsDropDown(this,(int) event.getX(),location[1]-30);//showAsDropDown this的X轴  event的X轴偏移量
                break;
            case MotionEvent.ACTION_UP:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
        // Returning the parent's result keeps the normal drag and progress handling.
        return super.onTouchEvent(event);
    }

    /**
     * Measuring with UNSPECIFIED lets the popup view report its natural content size.
     */
    private static int measureWidth(View view) {
        int mSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(mSpec, mSpec);
        return view.getMeasuredWidth();
    }
    private static int  measureHeight(View view) {
        int mSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(mSpec, mSpec);
        return view.getMeasuredHeight();
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max=  getMax();
        // A max of zero or less is treated as 1 so the division below cannot divide by zero.
        max=max>0?max:1;
        int width=getWidth();
        int progress = getProgress();
        // For example, with width 560, thumbWidth 60, progress 50 and max 100, cursorX is 500 * 50
        // / 100 = 250.
        int cursorX= (width-thumbWidth)*progress/max;
        int thumbHeight=this.getHeight()/2;
        super.onDraw(canvas);
        if (label.length() == 0) {
            return;
        }
        canvas.save();
        getLocationOnScreen(location);
        int w=getWidth();
        // Shows progress + 1, so a bar from 0 to max reads 1 to max + 1. The text shifts left 5
        // pixels per digit and 25 more; progress 50 gives x = 250 + 30 - 10 - 25 = 245, drawn 5
        // pixels below mid-height.
        canvas.drawText((progress+1)+"",cursorX+thumbWidth/2-5*String.valueOf(progress).length()-25, thumbHeight + 5, paint);
        canvas.restore();
        if(popupWindow!=null)
            try {
                // Centres the popup over the estimated thumb and places it its own measured height
                // above the bar's top on screen; any exception is printed and drawing goes on.
                popupWindow.update(cursorX+location[0]-measureWidth(popupView)/2+thumbWidth/2, location[1]-measureHeight(popupView),measureWidth(popupView),measureHeight(popupView));
                popupText.setText((getProgress()+1)+"");
            }catch (Exception e){
                e.printStackTrace();
            }
    }

}
