package com.iflytek.ui.viewentity;

/**
 * Used once: it is called when work request 250 ends empty, then cleared.
 */
public interface UserRingViewEntity$RequestMakeWorkListener
{

    public abstract void onRequestMakeWorkComplete();
}
