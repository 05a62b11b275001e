package com.iflytek.share.renren;

import android.os.Bundle;

/** Events of the Renren login web dialog. */
public interface RenrenDialogListener {
    /** 0: let the page load, 1: done, 2: show the dialog. */
    int onPageBegin(String url);

    boolean onPageStart(String url);

    void onPageFinished(String url);

    void onComplete(Bundle values);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
