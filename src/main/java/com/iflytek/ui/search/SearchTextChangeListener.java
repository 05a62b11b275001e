/*
 * Requests search suggestions as the user types, creating the fragment's RequestNetHelper on first
 * use and sending it the trimmed text with mNetWorkListener as callback.
 */
package com.iflytek.ui.search;

import com.iflytek.control.TextChangeListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.utility.StringUtils;

class SearchTextChangeListener implements TextChangeListener
	{
    final SearchResultFragment fragment;
    SearchTextChangeListener(SearchResultFragment fragment){this.fragment=fragment;}

        public void beforeEditTextChange(String str)
			{
			}

			@Override
			public void afterEditTextChange(String str)
			{
				// Empty text sends no request and leaves mCanShowAssociate unchanged.
				if(StringUtils.isEmpty(str))
					return;
				// Setting this flag lets the suggestion reply listener accept the results that
				// follow.
				fragment.mCanShowAssociate = true;
				if(fragment.mRequestNetHelper == null)
				{
					fragment.mRequestNetHelper = new RequestNetHelper();
				}
				fragment.mRequestNetHelper.requestMatchWords(str.trim(), fragment.mNetWorkListener);
			}
		}
