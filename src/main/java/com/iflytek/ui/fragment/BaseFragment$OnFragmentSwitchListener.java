package com.iflytek.ui.fragment;

/**
 * Notified around the animated switch of a fragment.
 */
public abstract interface BaseFragment$OnFragmentSwitchListener
{
  public abstract void onSwitchStart(BaseFragment baseFragment);

  public abstract void onSwitchEnd(BaseFragment baseFragment);
}
