package com.iflytek.ui.viewentity;

/**
 * Callback for when a ring row is opened or played.
 */
public interface UserRingViewEntity$OnRingItemOpenOrPlayListener
{

    public abstract void onRingItemOpened(BaseViewEntity entity);

    public abstract void onRingItemPlayed(BaseViewEntity entity);
}
