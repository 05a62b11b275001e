/*
 * Holds a page of talent-ranked authors. Nothing here creates the list, so size reports 0 while it
 * is still null.
 */
package com.iflytek.http.protocol.querytalentrank;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;

import java.util.List;

public class QueryTalentsRankResult extends BasePageResult {

	public List<AuthorItem> mTalentRankList;

	public int size() {
		return mTalentRankList != null ? mTalentRankList.size() : 0;
	}
}
