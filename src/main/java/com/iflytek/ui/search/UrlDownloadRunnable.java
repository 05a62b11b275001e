/*
 * Starts the fragment's download when the URL is not blank and the network is available; a null or
 * blank URL shows a failure toast instead.
 */
package com.iflytek.ui.search;

import com.iflytek.utility.NetworkUtils;

class UrlDownloadRunnable implements Runnable {
	final SearchResultFragment fragment;
	final String url;
	UrlDownloadRunnable(SearchResultFragment fragment,String url){this.fragment=fragment;this.url=url;}

	@Override
	public void run() {
		if(url ==null|| url.trim().equals("")){
			fragment.toast("设置失败，请稍后再试");
			return;
		}
		// With no network, nothing happens and no toast is shown.
		if(NetworkUtils.isNetworkAvailable(fragment.mActivity))
			fragment.startDownload();

	}

}
