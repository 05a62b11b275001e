package com.iflytek.ui.viewentity;

/**
 * Lets the host know when a ring row is opened or played.
 */
public abstract interface UserWorkViewEntity$OnRingItemOpenOrPlayListener
{
  public abstract void onRingItemOpened(BaseViewEntity paramBaseViewEntity);

  public abstract void onRingItemPlayed(BaseViewEntity paramBaseViewEntity);
}
