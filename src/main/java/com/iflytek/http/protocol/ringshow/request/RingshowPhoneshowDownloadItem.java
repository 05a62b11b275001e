/*
 * Pairs a ring resource with a ring show and, as a Downloadable, turns them into one download
 * list: the ring file first, then one picture per background image of the show. While building the
 * list it records the ring's local path and the picture paths. getRingFile and getMvImgFiles
 * therefore return null until getDownloadItemList has run with that part present. Either
 * constructor argument may be null.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.download.Downloadable;
import com.iflytek.download.DownloadItem;
import com.iflytek.download.downloaditem.PicDownloadItem;
import com.iflytek.download.downloaditem.RingresDownloadItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RingshowPhoneshowDownloadItem implements Downloadable,
		Serializable {
	private RingResItem mRingRes;
	private RingShowItem mRingshow;
	/**
	 * Set only by getDownloadItemList.
	 */
	private String mRingFile;
	private ArrayList<String> mMvImgFiles;

	public RingshowPhoneshowDownloadItem(RingResItem item,RingShowItem ringshow) {
		mRingRes=item;
		mRingshow=ringshow;
	}

	/**
	 * @return the mRingFile
	 */
	public String getRingFile() {
		return mRingFile;
	}

	/**
	 * @return the mMvImgFiles
	 */
	public ArrayList<String> getMvImgFiles() {
		return mMvImgFiles;
	}

	@Override
	public List<DownloadItem> getDownloadItemList() {
		// Always returns a list, which is empty when both parts are missing or empty.
		List<DownloadItem> itemList=new ArrayList<DownloadItem>();
		if(mRingRes!=null){
			RingresDownloadItem item=new RingresDownloadItem(mRingRes);
			mRingFile=item.getFilePath();
			itemList.add(item);
		}
		
		// Uses the same directory call and "pic<i><ext>" naming as
		// RingShowItem.getDownloadItemList, keyed by the show's id.
		if(mRingshow!=null&&!mRingshow.bgIsEmpty()){
			StoragePathHelper.init();
			String path=StoragePathHelper.getDirPath(mRingshow.id);
			mMvImgFiles=new ArrayList<String>(mRingshow.bgImgs.size());
			for(int i=0;i<mRingshow.bgImgs.size();i++){
				String url=mRingshow.bgImgs.get(i);
				if(StringUtils.isNotEmpty(url)){
					// The extension is taken from the last dot in the URL, as in RingShowItem.
					String name=url.substring(url.lastIndexOf("."));
					PicDownloadItem item=new PicDownloadItem(String.valueOf(i),url,"pic"+i+name,path);
					mMvImgFiles.add(item.getFilePath());
					itemList.add(item);
				}
			}
		}
		return itemList;  
	}

}
