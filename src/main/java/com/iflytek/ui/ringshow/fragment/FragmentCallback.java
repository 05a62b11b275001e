/*
 * Carries one progress sample and turns it into a percentage on the fragment when run.
 */
package com.iflytek.ui.ringshow.fragment;

/**
 * 在界面线程里显示下载进度（百分比）。
 */
final class FragmentCallback implements Runnable {

    private final RingshowPhoneshowFragment fragment;
    private final long current;
    private final long total;

    FragmentCallback(RingshowPhoneshowFragment fragment, long current, long total) {
        this.fragment = fragment;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // A total of zero or less skips the update, which also avoids dividing by zero.
        if (total > 0) {
            // For example, 512 of 2048 gives 51200 / 2048 = 25; min caps the value at 100 if
            // current ever exceeds total.
            fragment.updateProgress((int) Math.min(100L, current * 100L / total));
        }
    }
}
