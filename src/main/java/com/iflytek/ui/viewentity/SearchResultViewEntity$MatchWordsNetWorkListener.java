/*
 * Listener for suggestion-word replies to the search box. A reply replaces the entity's stored
 * suggestion result and the dropdown data only when associate is enabled, suggestions are allowed,
 * and the reply's keyword equals the box's current trimmed text. An error only refreshes the
 * dropdown.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;

class SearchResultViewEntity$MatchWordsNetWorkListener implements NetWorkListener
{
  /**
   * The entity whose edit box, flag and suggestion fields are read and written here.
   */
  final SearchResultViewEntity entity;

  SearchResultViewEntity$MatchWordsNetWorkListener(SearchResultViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * Applies suggestions only when they still match the current trimmed text, so late replies are
   * dropped.
   */
  @Override
  public void onNetWorkComplete(QuerySearchMatchWordResult result)
  {
    // With associate disabled the list is hidden whatever arrived.
    if (!this.entity.mEditText.isAssociateEnabled())
      this.entity.mEditText.hideAssociate();
    else if ((this.entity.mCanShowAssociate) && (this.entity.mEditText.getAdapter() != null) && (this.entity.mEditText.getText() != null)) {
      // result and its mKeyWord must be non-null here.
      if (result.mKeyWord.equals(this.entity.mEditText.getText().toString().trim())) {
        // The result is stored before changeDataSet, so the entity keeps the reply whose word list
        // is on screen.
        this.entity.mSearchMatchWordResult = result;
        this.entity.changeDataSet(result.mKeyWordList);
        ListHistoryEditText editText = this.entity.mEditText;
        this.entity.mEditText.getText().toString().trim();
        // refreshDropDown runs after the data change, so the dropdown redraws with the new words.
        editText.refreshDropDown();
      }
    }
  }

  @Override
  public void onNetWorkError(String errorCode, String errorDesc)
  {
    // On error the associate list is shown again if it is enabled.
    if (this.entity.mEditText.isAssociateEnabled()) {
      ListHistoryEditText editText = this.entity.mEditText;
      this.entity.mEditText.getText();
      editText.refreshDropDown();
    }
  }
}
