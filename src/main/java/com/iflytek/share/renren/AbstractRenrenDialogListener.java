/*
 * Default RenrenDialogListener that ignores page events and classifies pages: a URL containing
 * "display" yields 2, any other 0.
 */
package com.iflytek.share.renren;

abstract class AbstractRenrenDialogListener implements RenrenDialogListener {

	@Override
	public void onPageFinished(String url) {
	}

	@Override
	public boolean onPageStart(String url) {
		return false;
	}

	@Override
	public int onPageBegin(String url) {
		if (url.contains("display")) {
			return 2;
		}
		else {
			return 0;
		}
	}
}
