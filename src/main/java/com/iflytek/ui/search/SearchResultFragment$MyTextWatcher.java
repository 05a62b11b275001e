package com.iflytek.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Switches clear-button visibility and search-button label with the text.
 */
class SearchResultFragment$MyTextWatcher implements TextWatcher {
    final SearchResultFragment fragment;
    SearchResultFragment$MyTextWatcher(SearchResultFragment fragment){this.fragment=fragment;}

  @Override
  public void	onTextChanged(CharSequence s, int start, int before, int count){

  }
	  @Override
	  public void	beforeTextChanged(CharSequence s, int start, int count,int after){

  }
	  @Override
	  public void	afterTextChanged(Editable s){
		// Null or whitespace-only text hides the clear button and labels the button cancel.
		if (s == null
                || s.toString().trim().equalsIgnoreCase("")) {
            fragment.mClearBtn.setVisibility(View.INVISIBLE);
            fragment.mSearchBtn.setText("取消");
        }
        else {
            // Any non-blank text shows the clear button and labels the button search.
            fragment.mClearBtn.setVisibility(View.VISIBLE);
            fragment.mSearchBtn.setText("搜索");

        }
    }
}
