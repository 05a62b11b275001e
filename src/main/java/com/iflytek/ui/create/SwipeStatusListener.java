package com.iflytek.ui.create;

import com.iflytek.control.VerticalSlideLayout;

/**
 * Keeps the slide layout's last state (open or closed) on the page.
 */
public class SwipeStatusListener implements VerticalSlideLayout.SwipeListener {
    final CreateRingDetailEntity entity;

    public SwipeStatusListener(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onStatusChanged(VerticalSlideLayout.Status status) {
        entity.mLastStatus = status;
    }
}
