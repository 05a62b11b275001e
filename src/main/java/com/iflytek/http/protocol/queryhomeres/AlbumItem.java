/*
 * Models a ring album (a picture set or a video set) parsed from JSON, together with the rings it
 * lists and its author. The JSON constructor fills the fields and builds nested AuthorItem and
 * RingResItem objects. Separately, mRingResult can hold a page of rings fetched elsewhere. The
 * predicates compare the embedded list against mRingCount, and the fetched result against its own
 * total, to decide what remains to load.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryalbumres.QueryAlbumResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String ALBUM_TYPE_PIC 		= "1";
	public static final String ALBUM_TYPE_VIDEO 	= "2";
	
	/** 铃声集编号 */
	public String mAlbumNo;
	/** 铃声集类型，1-图片集，2-视频集 */
	public String mAlbumType;
	/** 铃声集名称 */
	public String mAlbumName;
	/** 图片集内容描述 */
	public String mContent;
	/** 图片地址 */
	public String mImgUrl;
	/** 小图地址 */
	public String mSmallImgUrl;
	/** 视频地址 */
	public String mVideoUrl;
	/** 视频播放次数 */
	public long mVideoPlayTimes = 0;
	/** 铃声集创建时间(格式：2014-04-24 11:42:38) */
	public String mCreatedTime;
	/** 该资源的分享情况统计数字，如3 */
	public String mShareTimes;
	/** 该资源的评论情况统计数字，如3 */
	public int mCommentTimes;
	/** 铃声集中铃声的数量 */
	public int mRingCount;
	/** 铃声集描述 */
	public String mAlbumDesc;
	/** 上传作者的信息 */
	public AuthorItem mAuthor;
	/** 铃声列表  */
	public List<RingResItem> mRingList;
	
	/** 0-已合并集，1-新集 */
	public String mIsNew;
	
	/**
	 * Ring page attached after construction. The JSON constructor never sets it, so it stays null
	 * until other code assigns it.
	 */
	public QueryAlbumResResult mRingResult;
	
	/** 是否显示展开的信息 */
	public boolean mShowAllRing = false;
	
	public AlbumItem() {
	}
	
	public AlbumItem(JSONObject jobj) {
		if (jobj.containsKey("albumno")) {
			mAlbumNo = jobj.getString("albumno");
		}
		
		if (jobj.containsKey("albumtype")) {
			mAlbumType = jobj.getString("albumtype");
		}
		
		if (jobj.containsKey("albumname")) {
			mAlbumName = jobj.getString("albumname");
		}
		
		if (jobj.containsKey("content")) {
			mContent = jobj.getString("content");
		}
		
		if (jobj.containsKey("imgurl")) {
			mImgUrl = jobj.getString("imgurl");
		}
		
		if (jobj.containsKey("simgurl")) {
			mSmallImgUrl = jobj.getString("simgurl");
		}
		
		if (jobj.containsKey("videourl")) {
			mVideoUrl = jobj.getString("videourl");
		}
		
		if (jobj.containsKey("vplayttimes")) {
			mVideoPlayTimes = NumberUtils.parseLong(jobj.getString("vplayttimes"));
		}
		
		if (jobj.containsKey("createdtime")) {
			mCreatedTime = jobj.getString("createdtime");
		}
		
		if (jobj.containsKey("sharetimes")) {
			mShareTimes = jobj.getString("sharetimes");
		}
		
		if (jobj.containsKey("commenttimes")) {
			// The count fields are stored as ints through NumberUtils, with 0 passed as the second
			// argument, while mShareTimes stays a raw string.
			mCommentTimes = NumberUtils.parseInt(jobj.getString("commenttimes"), 0);
		}
		
		if (jobj.containsKey("ringcount")) {
			mRingCount = NumberUtils.parseInt(jobj.getString("ringcount"), 0);
		}
		
		if (jobj.containsKey("albumdesc")) {
			mAlbumDesc = jobj.getString("albumdesc");
		}
		
		if (jobj.containsKey("author")) {
			JSONObject jAuthor = jobj.getJSONObject("author");
			if (jAuthor != null) {
				mAuthor = new AuthorItem(jAuthor);
			}
		}
		
		// mRingList is created only when "reslist" is present and non-null, so callers must allow
		// a null list as well as an empty one.
		if (jobj.containsKey("reslist")) {
			JSONArray jArr = jobj.getJSONArray("reslist");
			if (jArr != null) {
				Iterator<Object> iterator = jArr.iterator();
				mRingList = new ArrayList<RingResItem>();
				while(iterator.hasNext()) {
					// Each array element is cast straight to JSONObject, so a non-object element
					// in "reslist" throws ClassCastException and aborts the constructor.
					JSONObject jResItem = (JSONObject) iterator.next();
					RingResItem item = new RingResItem(jResItem);
					mRingList.add(item);
				}
			}
		}
		
		if (jobj.containsKey("isnew")) {
			mIsNew = jobj.getString("isnew");
		}
	}
	
	/**
	 * Only the exact string "1" counts as new; null, "0" or any other value gives false.
	 */
	public boolean isNewAlbum() {
		return ("1".equals(mIsNew));
	}

	public boolean isPicAlbum() {
		return ALBUM_TYPE_PIC.equalsIgnoreCase(mAlbumType);
	}
	
	public boolean isVideoAlbum() {
		// A video album must also have a non-empty video URL. Type "2" without mVideoUrl is
		// therefore neither a picture album nor a video album.
		return (ALBUM_TYPE_VIDEO.equalsIgnoreCase(mAlbumType) && StringUtils.isNotEmpty(mVideoUrl));
	}
	
	/**
	 * 是否有获取成功的铃声信息
	 */
	public boolean hasRingResult() {
		return (mRingResult != null && mRingResult.mRingList != null && mRingResult.mRingList.size() > 0);
	}
	
	/**
	 * 是否有更多铃声列表未加载
	 */
	public boolean hasMoreRing() {
		// Compares the embedded list with the server's declared count: 3 loaded of mRingCount 10
		// gives true. A null list gives false.
		return (mRingList != null && mRingList.size() < mRingCount);
	}
	
	/**
	 * 是否已完成加载所有的铃声
	 */
	public boolean hasGetAllRing() {
		// Uses the separately fetched mRingResult, not mRingList: 20 rings against a total of 20
		// gives true, and a null result or list gives false.
		return (mRingResult != null
				&& mRingResult.mRingList != null
				&& mRingResult.mRingList.size() >= mRingResult.getTotal());
	}
	
	/**
	 * Returns null instead of throwing when the list is missing or the index falls outside
	 * 0..size-1.
	 */
	public RingResItem getRingItem(int index) {
		RingResItem result = null;
		if (mRingList != null) {
			if (index >= 0 && index < mRingList.size()) {
				result = mRingList.get(index);
			}
		}
		
		return result;
	}
}
