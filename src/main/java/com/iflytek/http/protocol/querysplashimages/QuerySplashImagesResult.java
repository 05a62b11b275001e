/*
 * Holds a splash image query response: the raw XML text kept alongside SplashImageItem entries
 * added one at a time, with the list created up front so addItem, getImageList and isEmpty never
 * see null.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySplashImagesResult extends BaseResult {

	private String mXml;

	private List<SplashImageItem> mImageList;

	public QuerySplashImagesResult() {
		mImageList = new ArrayList<SplashImageItem>();
	}

	public String getXML() {
		return this.mXml;
	}

	public void setXML(String xml) {
		mXml = xml;
	}

	public void addItem(SplashImageItem item) {
		mImageList.add(item);
	}

	public List<SplashImageItem> getImageList() {
		return mImageList;
	}

	public boolean isEmpty() {
		return mImageList.isEmpty();
	}

}
