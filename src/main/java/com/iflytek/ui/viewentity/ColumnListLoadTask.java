/*
 * Reads the cached column list for the owner's category and posts message 1503, which is
 * ColumnListEntity's MSG_LOAD_DATA, to its UI handler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;

class ColumnListLoadTask implements Runnable {
	final ColumnListEntity owner;

	ColumnListLoadTask(ColumnListEntity entity) {
		owner = entity;
	}

	public void run() {
		// Without a category mResult is left as it is, but the message is still posted so the
		// entity's loading flag gets cleared.
		if (owner.mCategory != null) {
			Object obj = CacheForEverHelper
					.get(new StringBuilder()
							.append("key_columnlist")
							.append(owner.mCategory.id).toString());
			// A missing entry or one of another type sets mResult to null, so the entity falls
			// back to the network query.
			if (obj == null || !(obj instanceof QueryColumnListResult)) {
				owner.mResult = null;
			} else {
				owner.mResult = (QueryColumnListResult) obj;
			}
		}
		owner.mUIHandler.obtainMessage(1503)
				.sendToTarget();
	}
}
