package com.iflytek.ui.viewentity;

public abstract interface BaseBLIViewEntity$NotifyMenuActivityActionListener
{
    /**
     * The flag tells the listener whether the menu title changed.
     */
    public abstract void onMenuTitleChange(boolean changed);
}
