package com.iflytek.share.renren;

import java.io.IOException;

/** Asynchronous Renren API calls; each one ends in onFault (the service is gone). */
public class AsyncRenren {

    private final Renren renren;

    public AsyncRenren(Renren renren) {
        this.renren = renren;
    }

    private static <T> void fail(final AbstractRequestListener<T> listener) {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFault(new IOException(Renren.UNAVAILABLE));
            }
        }, "renren").start();
    }

    public void getUsersInfo(UsersGetInfoRequestParam param, AbstractRequestListener<UsersGetInfoResponseBean> listener) {
        fail(listener);
    }

    public void publishStatus(StatusSetRequestParam param, AbstractRequestListener<StatusSetResponseBean> listener,
            boolean truncate) {
        fail(listener);
    }

    public void publishPhoto(PhotoUploadRequestParam param, AbstractRequestListener<PhotoUploadResponseBean> listener) {
        fail(listener);
    }
}
