/*
 * Receives the network reply for search suggestions and shows it in the fragment's edit text
 * dropdown, but only after checking that the reply still matches the typed text.
 */
package com.iflytek.ui.search;

import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;

class MatchWordNetListener implements NetWorkListener
	{
    final SearchResultFragment fragment;
    MatchWordNetListener(SearchResultFragment fragment){this.fragment=fragment;}

        @Override
			public void onNetWorkError(String desc, String code)
			{
					// On an error the dropdown is refreshed only if it is already showing.
					if (fragment.mEditText.isShowing()) {
						fragment.mEditText.getText();
						fragment.mEditText.refreshDropDown();
					}
			}

			@Override
			public void onNetWorkComplete(QuerySearchMatchWordResult result)
			{
					// When the dropdown is not showing, the history list is shown and the reply is
					// not used.
					if (!fragment.mEditText.isShowing()) {
						fragment.mEditText.showHistoryList();
				}else {
						// SearchTextChangeListener sets this flag when text is typed; while it is
						// false, replies are dropped.
						if (!fragment.mCanShowAssociate) {
							return;
						}
							if(fragment.mEditText.getAdapter() == null)
							{

								return;
							}
							// Stale replies are discarded: a reply for "ab" that arrives after the
							// text became "abc " is ignored, because "ab" differs from the trimmed
							// "abc".
							if (fragment.mEditText.getText() == null
									|| !result.mKeyWord.equals(
											fragment.mEditText.getText()
													.toString().trim())) {
								return;
							}
							// The result is stored before the data set changes, so
							// MatchWordItemClickListener can map a clicked position to its tip
							// word.
							fragment.mSearchMatchWordResult = result;
								fragment.changeDataSet(result.mKeyWordList);
							fragment.mEditText.getText()
									.toString().trim();
							fragment.mEditText.refreshDropDown();

					}
			}

		}
