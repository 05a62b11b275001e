package com.iflytek.share.renren;

import android.os.Bundle;

/** Result of a Renren authorization. */
public interface RenrenAuthListener {
    void onComplete(Bundle values);

    void onRenrenAuthError(RenrenAuthError renrenAuthError);

    void onCancelLogin();

    void onCancelAuth(Bundle values);
}
