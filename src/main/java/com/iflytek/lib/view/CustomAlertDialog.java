/*
 * Ask dialog with no title and no cancel button, showing only content and OK.
 */
package com.iflytek.lib.view;

import android.content.Context;

/**
 * 只有一个确定按钮的提示框
 */
public class CustomAlertDialog extends CustomAskDialog {

    public CustomAlertDialog(Context context, String content) {
        super(context, "", content, true);
        setCancelBtnGone();
    }
}
