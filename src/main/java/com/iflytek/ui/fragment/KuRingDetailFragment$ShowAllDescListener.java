/*
 * Click listener that holds the description text given at construction and passes that string to
 * the fragment's showAllDesc.
 */
package com.iflytek.ui.fragment;

import android.view.View;

/**
 * Expands the description to its full text when clicked.
 */
class KuRingDetailFragment$ShowAllDescListener
  implements View.OnClickListener
{
  final KuRingDetailFragment fragment;
  /**
   * Captured when the listener is built. A later change to the fragment's own text is not seen
   * here.
   */
  final String desc;

  KuRingDetailFragment$ShowAllDescListener(KuRingDetailFragment fragment, String desc)
  {
    this.fragment = fragment;
    this.desc = desc;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.showAllDesc(this.desc);
  }
}
