/*
 * A surface view that sorts each touch gesture into progress, volume or brightness mode on its
 * first move and logs the mode on every move. The down point and the mode persist across one
 * gesture, and up or cancel resets the mode.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.iflytek.utility.LogUtil;

public class MovieSurfaceView extends SurfaceView {

    // 手势按下的位置
    private float   downX      = 0;
    private float   downY      = 0;
    // 手势模式：0-未定，1-音量，2-亮度，3-进度
    private int     gestureMode = 0;

    public MovieSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MovieSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move, up and cancel return true here without calling the base class; down and any other
        // action return the base class result.
        boolean handled = true;
        int width = getWidth();

        float curX = event.getX();
        float curY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = curX;
            downY = curY;
            gestureMode = 0;
            handled = super.onTouchEvent(event);
            break;

        case MotionEvent.ACTION_MOVE:
            // 分析当前滑动模式
            float direactionX = curX - downX;
            float direactionY = curY - downY;

            // The mode is chosen once, on the first move. The differences are signed: a move from
            // (100, 100) to (100, 150) gives 0 against 50, so it is vertical, and a down in the
            // left half picks brightness.
            if (gestureMode == 0) {
                // 横向移动大于纵向移动
                // 是联动
                if (direactionX >= direactionY) {
                    gestureMode = 3;
                }
                // 纵向移动，声音
                else if (downX >= width / 2) {
                    gestureMode = 1;
                }
                // 纵向移动，亮度
                else {
                    gestureMode = 2;
                }
            }

            // 根据当前的手势模式，做相应的变化
            switch (gestureMode) {

            // Each mode only writes a log entry, each at a different level.
            case 3:
                LogUtil.info("VVVXXX", "正在改变进度");
                break;

            case 1:
                LogUtil.warn("VVVXXX", "正在改变音量");
                break;

            case 2:
                LogUtil.debug("VVVXXX", "正在改变亮度");
                break;
            }

            break;
        // 触摸事件结束，重置模式
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            gestureMode = 0;
            break;
        default:
            handled = super.onTouchEvent(event);
            break;
        }
        return handled;
    }
}
