/*
 * Handles the phone model option menu. The first item toggles showing the model, the second opens
 * the model name editor, and other positions are ignored.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.view.View;

import com.iflytek.control.dialog.ChoiceListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.ModifyPhoneNameActivity;

/**
 * 机型选项：0 显示/不显示机型，1 自定义机型（结果 222 回到发布页）。
 */
final class PhoneModelChoiceListener implements ChoiceListener {

    private final ReleaseRingShowActivity activity;

    PhoneModelChoiceListener(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickItem(View view, int position, Object item) {
        if (position == 0) {
            activity.setPhoneModelVisible(!activity.phoneModelShown);
        } else if (position == 1) {
            Intent intent = new Intent(activity, ModifyPhoneNameActivity.class);
            // The editor returns with request code 222 to the release activity, using the
            // push-left-in and push-right-out animations.
            activity.startActivityForResult(intent, 222, R.anim.push_left_in, R.anim.push_right_out);
        }
    }
}
