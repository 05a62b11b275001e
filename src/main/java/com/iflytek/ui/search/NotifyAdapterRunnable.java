/*
 * Tells the fragment's adapter that its data changed, and does nothing if the adapter is null.
 */
package com.iflytek.ui.search;

class NotifyAdapterRunnable implements Runnable {
    final SearchResultFragment fragment;
    NotifyAdapterRunnable(SearchResultFragment fragment){this.fragment=fragment;}
		@Override
		public void run() {
			if (fragment.mAdapter != null) {
				fragment.mAdapter.notifyDataSetChanged();
			}
		}

	}
