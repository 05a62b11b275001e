package com.iflytek.ui.viewentity;

import com.iflytek.control.TextChangeListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.utility.StringUtils;

/**
 * Requests suggestions for non-empty text unless showing has been switched off.
 */
class SearchResultViewEntity$21 implements TextChangeListener
{
  final SearchResultViewEntity this$0;

  SearchResultViewEntity$21(SearchResultViewEntity entity)
  {
    this$0 = entity;
  }

  @Override
  public void afterEditTextChange(String text)
  {
    if (!StringUtils.isEmpty((CharSequence) text))
    {
      // When switched off, one change is skipped and showing is turned back on for the next.
      if (!this.this$0.mCanShowAssociate) {
        this.this$0.mCanShowAssociate = true;
      }
      else {
        if (this.this$0.mRequestNetHelper == null) {
          this.this$0.mRequestNetHelper = new RequestNetHelper();
        }
        this.this$0.mRequestNetHelper.requestMatchWords(text.trim(), this.this$0.mNetWorkListener);
      }
    }
  }

  public void beforeEditTextChange(String text)
  {
  }
}
