/*
 * Handles the location option menu: only the first item acts, toggling whether location is shown.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

import com.iflytek.control.dialog.ChoiceListener;

/**
 * 位置选项：打开或关闭显示位置，保存设置并开始或停止定位。
 */
final class LocationChoiceListener implements ChoiceListener {

    private final ReleaseRingShowActivity activity;

    LocationChoiceListener(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickItem(View view, int position, Object item) {
        if (position != 0) {
            return;
        }
        // The new value is saved right away, so the choice persists even without publishing.
        activity.locationOpen = !activity.locationOpen;
        ReleaseRingShowActivity.saveLocationSetting(activity.locationOpen);
        // With no location helper, only the flag, the saved setting and the text change.
        if (activity.locationHelper != null) {
            if (activity.locationOpen) {
                activity.locationHelper.start(activity);
            } else {
                activity.locationHelper.stop(activity);
            }
        }
        activity.refreshLocationText(true);
    }
}
