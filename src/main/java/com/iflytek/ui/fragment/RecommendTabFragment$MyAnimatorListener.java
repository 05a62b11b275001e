package com.iflytek.ui.fragment;

import com.nineoldandroids.animation.Animator;

/**
 * Keeps the fragment's mCurStatus in step with the title bar animators.
 */
class RecommendTabFragment$MyAnimatorListener implements Animator.AnimatorListener {
    
    final RecommendTabFragment fragment;
    
    RecommendTabFragment$MyAnimatorListener(RecommendTabFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      // search bar is animating
      fragment.mCurStatus = 4;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      // Sets the final state, then replays any request that arrived during the animation.
      if (animation != null) {
        if (animation == fragment.mHideAnimator) {
          // search bar hidden
          fragment.mCurStatus = 1;
        } else if (animation == fragment.mShowAnimator) {
          // search bar shown
          fragment.mCurStatus = 2;
        }
        fragment.syncSearchBarLastStatus();
      }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
      fragment.syncSearchBarStatus();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
      fragment.syncSearchBarStatus();
    }
  }
