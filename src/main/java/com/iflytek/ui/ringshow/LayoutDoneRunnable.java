/*
 * Runs after layout. The first run marks layout as done and scrolls the page back to its top.
 */
package com.iflytek.ui.ringshow;

/**
 * 界面第一次布局完成后：记下完成，并让内容从顶部开始显示。
 */
final class LayoutDoneRunnable implements Runnable {

    private final ReleaseRingShowActivity activity;

    LayoutDoneRunnable(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Later runs return at once, so the scroll to the top happens only once.
        if (activity.layoutDone) {
            return;
        }
        activity.layoutDone = true;
        activity.scrollView.scrollTo(0, 0);
    }
}
