package com.iflytek.share.kaixin;

import android.os.Bundle;

/** Result of a Kaixin authorization. */
public interface KaixinAuthListener {
    void onAuthComplete(Bundle values);

    void onAuthError(KaixinAuthError error);

    void onAuthCancel(Bundle values);

    void onAuthCancelLogin();
}
