/*
 * Collects text content items, each an ID and a content string, in the order addItem receives
 * them; getTextContentList returns the live list and getTextContentListSize its count.
 */
package com.iflytek.http.protocol.querytextcontentlist;

import com.iflytek.http.protocol.HasCacheResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取包含某个分类的短信内容列表
 * 
 */
public class QueryTextContentListResult extends HasCacheResult {
	/**
	 * 语音短信内容列表
	 */
	private List<TextContentItem> mList = new ArrayList<TextContentItem>();

	public void addItem(TextContentItem item) {
		mList.add(item);
	}

	public List<TextContentItem> getTextContentList() {
		return mList;
	}

	public int getTextContentListSize() {
		return mList.size();
	}

	public static class TextContentItem implements Serializable {
		public String mId;
		public String mContent;
	}
}
