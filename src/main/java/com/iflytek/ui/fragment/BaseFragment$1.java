package com.iflytek.ui.fragment;

import android.view.animation.Animation;

/**
 * Forwards the fragment's switch animation start and end to its switch listener, if one is set
 * when each callback fires.
 */
class SwitchAnimationListener implements Animation.AnimationListener
{
  final BaseFragment fragment;

  SwitchAnimationListener(BaseFragment paramBaseFragment) {
    this.fragment = paramBaseFragment;
  }

  @Override
  public void onAnimationStart(Animation animation) { 
     if (fragment.mSwitchListener != null)
        fragment.mSwitchListener.onSwitchStart(fragment);
    }

   /**
    * Repeats are not reported; a listener sees one start and one end per animation.
    */
   public void onAnimationRepeat(Animation animation)
    {
    }

  public void onAnimationEnd(Animation animation) {
      if (fragment.mSwitchListener != null)
      {
        fragment.mSwitchListener.onSwitchEnd(fragment);
      }
    }
  }
