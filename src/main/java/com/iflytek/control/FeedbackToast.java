/*
 * Builds a short, centred toast whose custom view stacks an icon above white text on a translucent
 * black panel.
 */
package com.iflytek.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.utility.DensityUtils;

/**
 * 带图标（成功、失败）的提示
 */
public final class FeedbackToast {

    private FeedbackToast() {
    }

    public static void show(Context context, int iconResId, String text) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        // The padding is 16 dp, converted to pixels for this screen.
        int pad = DensityUtils.dip2px(16f, context);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setGravity(Gravity.CENTER);
        layout.addView(tv);
        // The Toast itself is built on the application context, while its views use the context
        // that was passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
