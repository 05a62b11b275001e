/*
 * Marks ringResSet false, then applies the phoneshow with the list returned by getMvImageFiles,
 * which is called on the current thread.
 */
package com.iflytek.ui.ringshow.fragment;

/**
 * 铃声没设成功（界面线程）：记下，照样用下载好的配图设置来电秀。
 */
final class CropHandler implements Runnable {

    private final RingshowPhoneshowFragment fragment;

    CropHandler(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ringResSet = false;
        fragment.applyPhoneshow(fragment.getMvImageFiles());
    }
}
