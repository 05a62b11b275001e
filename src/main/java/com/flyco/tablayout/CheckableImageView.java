/*
 * An ImageView that flips a checked flag on each click and adds the checked state to its drawable
 * state, so state-list drawables can show it. It calls one optional listener only when the flag
 * actually changes.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements View.OnClickListener, Checkable {
    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private static final int[] checkedState = { android.R.attr.state_checked };

    private boolean checked = false;
    private OnCheckedChangeListener listener;

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserve one extra slot so mergeDrawableStates has room to append state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean b) {
        // Setting the current value again does nothing: no redraw and no callback.
        if (checked != b) {
            checked = b;
            // This makes onCreateDrawableState run again with the new flag.
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageView checkableImageView, boolean isChecked);
    }
}
