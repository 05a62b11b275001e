package com.iflytek.ui.viewentity;

import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;

class SearchResultViewEntity$22 implements NetWorkListener
{
  final SearchResultViewEntity this$0;

  SearchResultViewEntity$22(SearchResultViewEntity entity)
  {
    this$0 = entity;
  }

  /**
   * Applies suggestions only when they still match the current trimmed text, so late replies are
   * dropped.
   */
  @Override
  public void onNetWorkComplete(QuerySearchMatchWordResult result)
  {
    // With associate disabled the list is hidden whatever arrived.
    if (!this.this$0.mEditText.isAssociateEnabled())
      this.this$0.mEditText.hideAssociate();
    else if ((this.this$0.mCanShowAssociate) && (this.this$0.mEditText.getAdapter() != null) && (this.this$0.mEditText.getText() != null)) {
      // result and its mKeyWord must be non-null here.
      if (result.mKeyWord.equals(this.this$0.mEditText.getText().toString().trim())) {
        this.this$0.mSearchMatchWordResult = result;
        this.this$0.changeDataSet(result.mKeyWordList);
        ListHistoryEditText editText = this.this$0.mEditText;
        this.this$0.mEditText.getText().toString().trim();
        editText.refreshDropDown();
      }
    }
  }

  @Override
  public void onNetWorkError(String errorCode, String errorDesc)
  {
    // On error the associate list is shown again if it is enabled.
    if (this.this$0.mEditText.isAssociateEnabled()) {
      ListHistoryEditText editText = this.this$0.mEditText;
      this.this$0.mEditText.getText();
      editText.refreshDropDown();
    }
  }
}
