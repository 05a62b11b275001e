/*
 * Clickable span for one link in an activity description. A click hands the stored url and the
 * detail entity to the entity's static openDescLink.
 */
package com.iflytek.ui.ringshow;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 活动描述里的链接：在应用内打开。
 */
final class LinkSpanClickListener extends ClickableSpan {

    private final RingShowActDetailViewEntity1 entity;
    private final String url;

    LinkSpanClickListener(RingShowActDetailViewEntity1 entity, String url) {
        this.entity = entity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        RingShowActDetailViewEntity1.openDescLink(entity, url);
    }
}
