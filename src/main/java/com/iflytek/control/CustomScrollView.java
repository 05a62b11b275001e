/*
 * A scroll view that stores a scrollable flag through a setter and a getter. Touch handling passes
 * straight to the base class.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    // 是否可以滚动
    private boolean     scrollable      = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scrollable flag is not read here, so scrolling behaves as in a plain scroll view.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滚动状态
     */
    public void setViewScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 获取View的滚动状态
     */
    public boolean getViewScrollStatus() {
        return scrollable;
    }

}
