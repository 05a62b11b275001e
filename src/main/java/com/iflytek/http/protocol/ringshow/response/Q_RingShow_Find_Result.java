/*
 * Paged list of authors who recently joined ringshow. Later pages are appended by merge, and
 * single authors can be inserted with addItem.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;

import java.util.ArrayList;

public class Q_RingShow_Find_Result extends BasePageResult {
	
	/**
	 * 1-L下最近参加彩秀的作者
	 */
	public ArrayList<AuthorItem> mAuthors;
	
	/**
	 * Inserts at the given index and returns true, or returns false without inserting when the
	 * list is null. An index outside 0..size throws from ArrayList.add.
	 */
	public boolean addItem(int position, AuthorItem newItem) {
		if (mAuthors != null) {
			mAuthors.add(position, newItem);
			return true;
		}
		return false;
	}
	
	@Override
	public void merge(BasePageResult r) {
	    super.merge(r);
	    if (r != null) {
	        // When this result has no list yet, incoming authors are dropped rather than a list
	        // being created, so the first page must arrive with a non-null list.
	        if (mAuthors == null) {
	            return;
	        }
	        if (r instanceof Q_RingShow_Find_Result) {
	            ArrayList<AuthorItem> items = ((Q_RingShow_Find_Result) r).mAuthors;
	            if (items != null && items.size() > 0) {
	                mAuthors.addAll(items);
	            }
	        }
	    }
	}
}
