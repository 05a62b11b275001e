/*
 * Clickable span for the service-info line. A tap copies a fixed name string to the clipboard and
 * toasts a confirmation. It draws underlined in the same fixed color as the activity's
 * phone-number spans.
 */
package com.iflytek.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.ClipboardUtils;

final class CopyNameSpan extends ClickableSpan {

    final MVMemberCenterActivity activity;

    CopyNameSpan(MVMemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The same literal is passed into the toast format, so the message names exactly the text
        // that was copied.
        ClipboardUtils.copy(activity, "酷音");
        activity.toast(activity.getString(R.string.copied_str, "酷音"));
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#634122"));
        ds.setUnderlineText(true);
    }
}
