package com.iflytek.ui.fragment;

/**
 * Identifies a playing row by category (0 download, 1 works, 2 colour ring) and by row position.
 */
class RingManagerFragment$RingItemLabel
{
  public int mCategoryIndex;
  public int mIndex;

  public RingManagerFragment$RingItemLabel(int categoryIndex, int index)
  {
    this.mCategoryIndex = categoryIndex;
    this.mIndex = index;
  }
}
