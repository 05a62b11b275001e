/*
 * Wraps one home-feed entry whose mResType says which payload applies: single, suit, album,
 * activity or ask-ring. The JSON constructor parses every nested payload that is present,
 * regardless of the type. The is* predicates then check that the type and the matching payload
 * agree. The optional start and end times give each entry's validity window, which
 * QueryHomeResResult uses to filter the feed.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

import java.io.Serializable;

public class KuRingResItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final String RESTYPE_SINGLE 		= "1";
	public static final String RESTYPE_SUIT 		= "2";
	public static final String RESTYPE_ALBUM 		= "3";
	public static final String RESTYPE_ACTIVITY 	= "4";
	public static final String RESTYPE_ASKRING 		= "5";
	
	/** 资源类型，1-单曲，2-套装，3-铃声集，4-活动，5-问彩铃 */
	public String mResType;
	/** 资源编号 */
	public String mResNo;
	/** 图片地址 */
	public String mImgUrl;
	/** 资源描述 */
	public String mResDesc;
	/** 创建时间 (格式：2014-04-24 11:42:38)*/
	public String mCreatedTime;
	/** 铃声集信息 */
	public AlbumItem mAlbumItem;
	/** 单曲信息 */
	public SingleItem mSingleItem;
	/** 活动信息 */
	public ActivityItem mActItem;
	/** suit信息 */
	public SuitItem mSuitItem;
	/** 问彩铃信息 */
	public QueryAskRingListResult.AskRingItem mAskRingItem;
	
	/** 活动有效期（格式：2014-04-24 11:42:38） 开始时间*/
	public String mStartTime;
	/** 活动有效期（格式：2014-04-24 11:42:38） 结束时间*/
	public String mEndTime;

	public KuRingResItem() {
	}
	
	/**
	 * Builds whatever nested objects are present, regardless of "restype". An entry can therefore
	 * carry several payloads, and callers should pick one through the is* predicates.
	 */
	public KuRingResItem(JSONObject jobj) {
		if (jobj.containsKey("restype")) {
			mResType = jobj.getString("restype");
		}
		
		if (jobj.containsKey("resno")) {
			mResNo = jobj.getString("resno");
		}
		
		if (jobj.containsKey("imgurl")) {
			mImgUrl = jobj.getString("imgurl");
		}
		
		if (jobj.containsKey("resdesc")) {
			mResDesc = jobj.getString("resdesc");
		}
		
		if (jobj.containsKey("createdtime")) {
			mCreatedTime = jobj.getString("createdtime");
		}
		
		if (jobj.containsKey("album")) {
			JSONObject jAlbum = jobj.getJSONObject("album");
			if (jAlbum != null) {
				// The album is parsed fully and then discarded unless it is a picture album or a
				// video album with a URL, leaving mAlbumItem null otherwise.
				AlbumItem item = new AlbumItem(jAlbum);
				//只显示有图片、有视频的集
				if (item.isPicAlbum() || item.isVideoAlbum()) {
					mAlbumItem = item;
				}
			}
		}
		
		if (jobj.containsKey("single")) {
			JSONObject jSingle = jobj.getJSONObject("single");
			if (jSingle != null) {
				mSingleItem = new SingleItem(jSingle);
			}
		}
		
		if (jobj.containsKey("suit")) {
			JSONObject jSuit = jobj.getJSONObject("suit");
			if (jSuit != null) {
				mSuitItem = new SuitItem(jSuit);
			}
		}
		
		if (jobj.containsKey("askring")) {
			JSONObject jAskring = jobj.getJSONObject("askring");
			if (jAskring != null) {
				mAskRingItem = new QueryAskRingListResult.AskRingItem(jAskring);
			}
		}
		
		if (jobj.containsKey("actinfo")) {
			JSONObject jact = jobj.getJSONObject("actinfo");
			if (jact != null) {
				mActItem = new ActivityItem(jact);
			}
		}
		
		/** 活动有效期（格式：2014-04-24 11:42:38） 开始时间*/
		if (jobj.containsKey("starttime")) {
			mStartTime = jobj.getString("starttime");
		}
		
		// Entries lacking either time are later dropped by QueryHomeResResult.updateTime.
		if (jobj.containsKey("endtime")) {
			mEndTime = jobj.getString("endtime");
		}
	}
	
	/**
	 * Each predicate needs both the type code and its payload. For example, type "3" whose album
	 * was filtered out gives isAlbum() false.
	 */
	public boolean isSingle() {
		return (RESTYPE_SINGLE.equalsIgnoreCase(mResType) && mSingleItem != null);
	}
	
	public boolean isAlbum() {
		return (RESTYPE_ALBUM.equalsIgnoreCase(mResType) && mAlbumItem != null);
	}
	public boolean isSuit() {
	    return (RESTYPE_SUIT.equalsIgnoreCase(mResType) && mSuitItem != null);
	}
	
	public boolean isAskRing() {
		return (RESTYPE_ASKRING.equalsIgnoreCase(mResType) && mAskRingItem != null);
	}
	
	public boolean isActivity() {
		return (RESTYPE_ACTIVITY.equalsIgnoreCase(mResType) && mActItem != null);
	}
	
}
