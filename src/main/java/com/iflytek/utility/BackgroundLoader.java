package com.iflytek.utility;

import android.content.Context;

/**
 * The contacts-as-friends fetch of ContactsFetcher, under the name the ring manager service uses.
 */
public class BackgroundLoader extends ContactsFetcher {

    public void load(Context context, boolean singleNumber, CallbackListener listener) {
        fetch(context, singleNumber, listener);
    }
}
