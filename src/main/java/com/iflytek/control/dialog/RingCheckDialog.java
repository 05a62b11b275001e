/*
 * The constructor builds the whole view in code: a white rounded card with a title, a message and
 * two equal-width text buttons, both routed to onClick. Pressing start calls startCheck, which
 * launches RingCheckupDialog through an Intent carrying the loc value, so setLocName must be
 * called before the click for the location to travel; either button then dismisses. The static
 * show and checkRing need no instance and only forward to RingCheckupDialog's stored-ring helpers.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * The ring check ("铃声颜值") entry: a small dialog that offers to score the phone's current
 * ringtone and opens {@link RingCheckupDialog} for it. The static helpers remember which ring was
 * last set as the phone ringtone, so the check can show its name and share it.
 */
public class RingCheckDialog extends BaseDialog implements View.OnClickListener {

    private final Activity activity;
    private final ShareHelper authorizeManager;
    /**
     * Statistics location passed on to the check screen; null until setLocName is called.
     */
    private String loc;
    private final TextView startButton;
    private final TextView cancelButton;

    public RingCheckDialog(Activity activity, ShareHelper authorizeManager) {
        // Translucent no-title theme, so only the card draws over the page.
        super(activity, POSITION_CENTER, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.authorizeManager = authorizeManager;
        float density = activity.getResources().getDisplayMetrics().density;
        // Pixels from dp, truncated: 16 dp gives 24 px at density 1.5 and 42 px at density 2.625.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        // Rounded white card with 8 dp corners.
        root.setBackgroundDrawable(bg);

        TextView title = new TextView(activity);
        title.setText("铃声颜值");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        TextView message = new TextView(activity);
        message.setText("给你的来电铃声打个分，看看它的颜值有多高");
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, pad / 2, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(activity, "以后再说", 0xFF999999);
        startButton = button(activity, "开始体检", 0xFF2E9BFF);
        // Zero width with weight 1 on each button splits the row into equal halves.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(startButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // A touch outside closes the dialog just as the cancel button does.
        setCanceledOnTouchOutside(true);
    }

    private TextView button(Context context, String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        // Both buttons report here; onClick tells them apart by identity.
        b.setOnClickListener(this);
        return b;
    }

    /** The page the check is opened from (statistics location). */
    public void setLocName(String locName) {
        this.loc = locName;
    }

    public String getLocName() {
        return loc;
    }

    public ShareHelper getAuthorizeManager() {
        return authorizeManager;
    }

    @Override
    public void onClick(View v) {
        // Only the start button opens the check; either button closes this dialog afterwards.
        if (v == startButton) {
            startCheck();
        }
        dismiss();
    }

    /** Opens the check screen of the current ringtone. */
    public void startCheck() {
        Intent intent = new Intent(activity, RingCheckupDialog.class);
        // loc is null if setLocName was never called.
        intent.putExtra("loc", loc);
        activity.startActivity(intent);
    }

    /**
     * Remembers the ring just set as phone ringtone (file name, ring id and audio url);
     * fromChange marks a change of ringtone, so the next check scores it again.
     */
    public static void show(Context context, String name, String ringId, String audioUrl, boolean fromChange) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        RingCheckupDialog.saveSetPhoneRing(context, name, ringId, audioUrl, fromChange);
    }

    /** The ring id remembered for the ringtone with this name, or null when it is another ring. */
    public static String checkRing(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        String trimmed = name;
        // Drops the last extension: "song.mp3" becomes "song" and "a.b.mp3" becomes "a.b"; a
        // leading dot, as in ".mp3", is kept because dot must be above 0.
        int dot = trimmed.lastIndexOf('.');
        if (dot > 0) {
            trimmed = trimmed.substring(0, dot);
        }
        return RingCheckupDialog.getSetPhoneRingId(context, trimmed);
    }
}
