/*
 * Type 0 turns useRingRes on and any other value turns it off; either way the flow continues with
 * setPhoneshow(true).
 */
package com.iflytek.ui.ringshow.fragment;

import com.iflytek.control.dialog.SelectTypeDialog;

/**
 * 设置方式：0 来电秀和铃声一起设置，1 只设置来电秀。
 */
final class LeftRotateListener implements SelectTypeDialog.SelectTypeListener {

    private final RingshowPhoneshowFragment fragment;

    LeftRotateListener(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectType(int type) {
        fragment.useRingRes = type == 0;
        fragment.setPhoneshow(true);
    }
}
