package com.iflytek.ui.viewentity;

/**
 * Wraps a single toast of a fixed message so that it can be posted as a Runnable.
 */
class ToastRunnable implements Runnable
{
    final BaseBLIViewEntity entity;
    final String err;

    ToastRunnable(BaseBLIViewEntity entity, String err)
    {
        this.entity = entity;
        this.err = err;
    }

    @Override
    public void run()
    {
        entity.toast(err);
    }
}
