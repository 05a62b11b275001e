/*
 * Tab click on the select page. It switches the view pager to this tab's fixed index, and does
 * nothing while the pager is not yet created.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

/**
 * 选铃页的标签：点击切到对应的页。
 */
final class PhotoSelectListener implements View.OnClickListener {

    private final RingShowSelectViewEntity entity;
    private final int index;

    PhotoSelectListener(RingShowSelectViewEntity entity, int index) {
        this.entity = entity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (entity.viewPager != null) {
            entity.viewPager.setCurrentItem(index);
        }
    }
}
