/*
 * Counterpart of CropHandler: sets ringResSet true, then applies the phoneshow with
 * getMvImageFiles called on the current thread.
 */
package com.iflytek.ui.ringshow.fragment;

/**
 * 铃声设好了（界面线程）：记下，再用下载好的配图设置来电秀。
 */
final class DecodeTask implements Runnable {

    private final RingshowPhoneshowFragment fragment;

    DecodeTask(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ringResSet = true;
        fragment.applyPhoneshow(fragment.getMvImageFiles());
    }
}
