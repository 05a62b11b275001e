/*
 * Builds one padded white TextView on a translucent dark rounded background and keeps liked in
 * step with its text, so one instance can be reused by calling setLiked.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The short confirmation shown after a like / unlike of a ring: "已喜欢" or "已取消喜欢" in a
 * dark rounded box in the middle of the screen. Pages dismiss it themselves after a moment.
 */
public class LikeRingResultDialog extends BaseDialog {

    private final TextView textView;
    private boolean liked;

    public LikeRingResultDialog(Context context, boolean liked) {
        super(context, POSITION_CENTER, android.R.style.Theme_Translucent_NoTitleBar);
        float density = context.getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        // Sizes are dp times density. At density 2 the padding is 32 px top and bottom and 64 px
        // left and right, and the corner radius is 16 px.
        int pad = (int) (16 * density);
        textView.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC makes this black about 80 percent opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        textView.setBackgroundDrawable(bg);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
        // Called last because setLiked writes into textView, which must already exist.
        setLiked(liked);
    }

    /** true: the ring is now liked; false: the like was taken back. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        textView.setText(liked ? "已喜欢" : "已取消喜欢");
    }

    public boolean isLiked() {
        return liked;
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
