package com.iflytek.phoneshow.views.flipper;

/**
 * 翻转View显示的进度
 *
 */
public interface PhoneShowEnViewFlipperListener {
    /**
     *
     * @param position 界面被翻转到的位置，0表示第一个
     */
    void onViewFlipped(int position);
}
