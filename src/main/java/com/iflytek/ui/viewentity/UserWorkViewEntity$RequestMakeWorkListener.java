package com.iflytek.ui.viewentity;

/**
 * Called once when the type 250 request fails.
 */
public abstract interface UserWorkViewEntity$RequestMakeWorkListener
{
  public abstract void onRequestMakeWorkComplete();
}
