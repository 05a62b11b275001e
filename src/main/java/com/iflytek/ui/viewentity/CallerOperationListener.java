/*
 * Bind-caller listener that forwards only a successful bind to the entity. Failure, cancel and
 * caller change leave the entity untouched.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.BindCallerListener;

/**
 * 更换主叫监听
 */
class CallerOperationListener implements BindCallerListener
{
    final BaseBLIViewEntity entity;
    CallerOperationListener(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onSuccess()
    {
        entity.bindCallerSuccess();
    }

    @Override
    public void onFailed()
    {

    }

    @Override
    public void onCancel()
    {

    }

    public void onCallerChanged()
    {

    }
}
