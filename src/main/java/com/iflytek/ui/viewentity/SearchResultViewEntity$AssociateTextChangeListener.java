/*
 * Text-change listener that turns non-empty input into suggestion requests. It shares the
 * mCanShowAssociate flag with the suggestion click listener.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.TextChangeListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.utility.StringUtils;

/**
 * Requests suggestions for non-empty text unless showing has been switched off.
 */
class SearchResultViewEntity$AssociateTextChangeListener implements TextChangeListener
{
  final SearchResultViewEntity entity;

  SearchResultViewEntity$AssociateTextChangeListener(SearchResultViewEntity entity)
  {
    this.entity = entity;
  }

  @Override
  public void afterEditTextChange(String text)
  {
    // Empty text neither sends a request nor touches the flag.
    if (!StringUtils.isEmpty((CharSequence) text))
    {
      // When switched off, one change is skipped and showing is turned back on for the next.
      if (!this.entity.mCanShowAssociate) {
        this.entity.mCanShowAssociate = true;
      }
      else {
        // The helper is created on the first request and reused afterwards.
        if (this.entity.mRequestNetHelper == null) {
          this.entity.mRequestNetHelper = new RequestNetHelper();
        }
        // The text is trimmed before sending, and the results go to the entity's mNetWorkListener.
        this.entity.mRequestNetHelper.requestMatchWords(text.trim(), this.entity.mNetWorkListener);
      }
    }
  }

  public void beforeEditTextChange(String text)
  {
  }
}
