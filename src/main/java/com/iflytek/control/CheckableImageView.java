/*
 * An image view that acts as a toggle: each click flips a checked flag and swaps the shown
 * drawable between a checked and an unchecked image resource. Both resources and the starting
 * state come from XML attributes in the constructor, which also registers the view as its own
 * click listener.
 */
package com.iflytek.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ringdiyclient.R;

public class CheckableImageView extends ImageView implements
       View.OnClickListener {

    private int     checkedImageRes       = 0;

    private int     uncheckedImageRes     = 0;

    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {

    }

    public boolean          checked               = false;

    // 当前控件是否正在通知改变
    private boolean         notifying             = false;

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.checkable_image_view);
        if (null != a) {
            // Attributes are read by position in the styleable array: index 0 is the checked
            // image, 1 the unchecked image and 2 the starting state, and a missing resource reads
            // as 0.
            checkedImageRes = a.getResourceId(0, 0);
            uncheckedImageRes = a.getResourceId(1, 0);
            checked = a.getBoolean(2, false);
            a.recycle();
        }

        setImageResource(checked ? checkedImageRes : uncheckedImageRes);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    public void setChecked(boolean check) {
        // Setting the current state again returns here, so the image is not reloaded.
        if (checked == check)
            return;

        checked = check;
        setImageResource(checked ? checkedImageRes : uncheckedImageRes);

        // 根据当前状态，设定正在改变
        if (!notifying) {
            notifying = true;
            // 通知改变完成
            notifying = false;
        }
    }
}
