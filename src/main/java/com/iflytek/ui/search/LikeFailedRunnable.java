/*
 * Holds the error text and tag of a failed like or unlike request and hands both to the fragment's
 * onSetOrCancelLikeFailed when run.
 */
package com.iflytek.ui.search;

class LikeFailedRunnable implements Runnable {
    final SearchResultFragment fragment;
    final String err;
    final Object tag;
    LikeFailedRunnable(SearchResultFragment fragment,String err,Object tag){this.fragment=fragment;
        this.err=err;
        this.tag=tag;
    }
		@Override
		public void run() {
			fragment.onSetOrCancelLikeFailed(err, tag);
		}

	}
