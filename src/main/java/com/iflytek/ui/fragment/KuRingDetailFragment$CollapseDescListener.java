/*
 * Click listener that holds a fixed description text and passes that text to the fragment's
 * initDescTv on every click.
 */
package com.iflytek.ui.fragment;

import android.view.View;

/**
 * Rebuilds the description view from the given text, the counterpart to showing it in full.
 */
class KuRingDetailFragment$CollapseDescListener
  implements View.OnClickListener
{
  final KuRingDetailFragment fragment;
  final String desc;

  KuRingDetailFragment$CollapseDescListener(KuRingDetailFragment fragment, String desc)
  {
    this.fragment = fragment;
    // The text is captured at construction, so later changes to the fragment's description do not
    // reach this listener.
    this.desc = desc;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.initDescTv(this.desc);
  }
}
