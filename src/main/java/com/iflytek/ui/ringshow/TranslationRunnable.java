/*
 * Captures an offset when created and applies it as the top layout's Y translation when run. A
 * null top layout makes the run do nothing.
 */
package com.iflytek.ui.ringshow;

/**
 * 在界面线程里移动活动详情的顶部布局。
 */
final class TranslationRunnable implements Runnable {

    private final RingShowActDetailViewEntity1 entity;
    private final int offset;

    TranslationRunnable(RingShowActDetailViewEntity1 entity, int offset) {
        this.entity = entity;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (entity.topLayout != null) {
            entity.topLayout.setTranslationY(offset);
        }
    }
}
