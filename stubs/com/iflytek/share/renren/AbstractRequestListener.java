package com.iflytek.share.renren;

/** Answer of an asynchronous Renren API call. */
public abstract class AbstractRequestListener<T> {
    public abstract void onComplete(T bean);

    public abstract void onRenrenError(RenrenError renrenError);

    public abstract void onFault(Throwable fault);
}
