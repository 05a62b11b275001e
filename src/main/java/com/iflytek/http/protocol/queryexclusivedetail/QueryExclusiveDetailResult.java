/*
 * Parses the detail of one exclusive entry from fastjson objects into plain serializable holders.
 * ExclusiveInfo takes the header fields and builds a PromShow from the promoted block, and
 * PromShow builds a PromImg for each image link. ExcWork may wrap a single, suit or album item.
 * Each constructor copies only the keys present, so an absent key leaves its field null, zero or
 * false.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SingleItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryExclusiveDetailResult extends BaseResult{
	private static final long serialVersionUID = 2306105882507407141L;
	public ExclusiveInfo mExclusiveInfo;

	public static class ExclusiveInfo implements Serializable{
		
		private static final long serialVersionUID = -2683218550574940475L;
		
		public static final int MODE_VIDEO = 1;//专享视频 基本元素：1、描述 ;2、视频名称 ;3、图片地址 ;4、视频链接地址 ;
		public static final int MODE_SINGLEPIC = 2;//专享单图 基本元素：1、描述 ;2、图片地址 ;3、链接类型 ;4、链接地址 ;
		public static final int MODE_PICS = 3;//专享混帖 基本元素：1、描述；2、图片地址；3、链接类型；4、链接地址； 
		public static final int MODE_BANNER = 4;//	专享banner 基本元素：1、描述；2、图片地址；4、链接地址；3、链接类型; 
		
		public String mExcbgurl;//专享背景地址
		public String mId;//编号excno
		public String mUserId;//专享用户编号
		public boolean mIsEnjoyed;//是否喜欢
		public String mName;//名称
		public String mDesc;//描述
		public String mHeadImgUrl;//专享头像地址
		public int mFollows;//	喜欢数
		public String mRingcount;//123	铃声作品数
		public String mAlbumcount;//	223	专辑作品数
		public String mSuitCount;//	套装套装数
		public int mCommenttime;//评论次数 
		public String mListenTime;//	收听次数 
		public String mSettime;//	电商销售次数 
		public String mPsMode;//展示模式 
		public PromShow mPromShow;//混帖内容
		public ArrayList<ExcWork> mExcWorks;
		public ExclusiveInfo(){}
		
		/**
		 * obj must not be null, since containsKey is called on it directly.
		 */
		public ExclusiveInfo(JSONObject obj){
			if (obj.containsKey("excbgurl")) {
				mExcbgurl = obj.getString("excbgurl");
			}
			if (obj.containsKey("excno")) {//	专享编号 
				mId = obj.getString("excno");
			}
			// userid is read before isuserlike, so the id passed to addSelectedId comes from this
			// object. Without a userid key, null is passed.
			if (obj.containsKey("userid")) {// 123	专享用户编号
				mUserId = obj.getString("userid");
			}
			if (obj.containsKey("isuserlike")) {
				String isuserlike = obj.getString("isuserlike");
				// Only "1", with case ignored, marks the entry as liked. Values such as "0" or
				// "true" leave mIsEnjoyed false.
				if (!StringUtils.isEmpty((CharSequence) isuserlike) && "1".equalsIgnoreCase(isuserlike)) {
					mIsEnjoyed = true;
					MyApplication.getInstance().addSelectedId(mUserId);
				}
			}
			if (obj.containsKey("excname")) {// 	专享名称 
				mName = obj.getString("excname");
			}
			if (obj.containsKey("excdesc")) {// 	专享描述 
				mDesc = obj.getString("excdesc");
			}
			if (obj.containsKey("headimg")) {// 专享头像地址 			String类型
				mHeadImgUrl = obj.getString("headimg");
			}
			if (obj.containsKey("follows")) {//		int类型
				// Passes 0 as the default argument of parseInt for a follows value that is not a
				// number.
				mFollows = NumberUtils.parseInt(obj.getString("follows"), 0);
			}
			if (obj.containsKey("ringcount")) {//		int类型
				mRingcount = obj.getString("ringcount");
				// Kept as a string. A key that is present but empty becomes "0", while an absent
				// key leaves the field null.
				if (StringUtils.isEmpty((CharSequence) mRingcount)) mRingcount = "0";
			}
			if (obj.containsKey("albumcount")) {//		int类型
				mAlbumcount = obj.getString("albumcount");
				if (StringUtils.isEmpty((CharSequence) mAlbumcount)) mAlbumcount = "0";
			}
			if (obj.containsKey("suitcount")) {//		int类型
				mSuitCount = obj.getString("suitcount");
				if (StringUtils.isEmpty((CharSequence) mSuitCount)) mSuitCount = "0";
			}
			if (obj.containsKey("commenttime")) {//		int类型
				mCommenttime = NumberUtils.parseInt(obj.getString("commenttime"), 0);
			}
			if (obj.containsKey("listentime")) {//		long 类型
				mListenTime = obj.getString("listentime");
				if (StringUtils.isEmpty((CharSequence) mListenTime)) mListenTime = "0";
			}
			if (obj.containsKey("settime")) {//		long 类型
				mSettime = obj.getString("settime");
				if (StringUtils.isEmpty((CharSequence) mSettime)) mSettime = "0";
			}
			if (obj.containsKey("psmode")) {//		String 类型
				mPsMode = obj.getString("psmode");
			}
			// If promshow is absent or not an object, mPromShow stays null.
			if (obj.containsKey("promshow")) {
				JSONObject obj1 = obj.getJSONObject("promshow");
				if (obj1!=null) {
					mPromShow = new PromShow(obj1);
				}
			}
		}
	}

	public static class ExcWork implements Serializable{
		
		private static final long serialVersionUID = 8318771997972021276L;
		public static final int TYPE_SINGLE = 1;
		public static final int TYPE_SUIT = 2;
		public static final int TYPE_ALBUM = 3;
		public String mId;
		public int mType;
		public String mTitle;
		public SingleItem mSingleItem;
		public SuitItem mSuitItem;
		public AlbumItem mAlbumItem;
		
		public ExcWork(JSONObject obj){
			if (obj.containsKey("ewno")) {
				mId = obj.getString("ewno");
			}
			if (obj.containsKey("ewtype")) {
				// Per the inline note, 1, 2 and 3 match TYPE_SINGLE, TYPE_SUIT and TYPE_ALBUM. The
				// default argument 0 matches none of them.
				mType = NumberUtils.parseInt(obj.getString("ewtype"),0);//1:单曲 2：彩铃套装 3：专辑
			}
			if (obj.containsKey("title")) {
				mTitle = obj.getString("title");
			}
			// single, suit and album are each built on their own and are not checked against
			// mType, so more than one can be set.
			if (obj.containsKey("single")&&obj.getJSONObject("single")!=null) {
				mSingleItem = new SingleItem(obj.getJSONObject("single"));
			}
			if (obj.containsKey("suit")) {
				JSONObject suit = obj.getJSONObject("suit");
				if (suit!=null) {
					mSuitItem = new SuitItem(suit);
				}
			}
			if (obj.containsKey("album")) {
				JSONObject album = obj.getJSONObject("album");
				if (album!=null) {
					mAlbumItem = new AlbumItem(album);
				}
			}
		}
	}

	public static class PromShow implements Serializable{
		private static final long serialVersionUID = -2829085654311588300L;
		public String mVideoImgUrl;
		public String mVideoUrl;
		public String mVideoTitle;
		public String mVideoDesc;
		public ArrayList<PromImg> mPromImgs;
		
		public PromShow(JSONObject obj){
			if (obj.containsKey("imageurl")) {
				mVideoImgUrl = obj.getString("imageurl");
			}
			if (obj.containsKey("videourl")) {
				mVideoUrl = obj.getString("videourl");
			}
			if (obj.containsKey("vtitle")) {
				mVideoTitle = obj.getString("vtitle");
			}
			if (obj.containsKey("vdesc")) {
				mVideoDesc = obj.getString("vdesc");
			}
			// The list is created whenever the key exists, even if the array is null, so callers
			// get an empty list. An absent key leaves mPromImgs null.
			if (obj.containsKey("imglist")) {
				mPromImgs = new ArrayList<PromImg>();
				
				JSONArray jArray = obj.getJSONArray("imglist");
				if (jArray!=null) {
					// The raw cast reads each array element as a JSONObject.
					for (JSONObject promObj: (Iterable<JSONObject>) (Iterable) jArray) {
						PromImg promImg = new PromImg(promObj);
						mPromImgs.add(promImg);
					}
				}
			}
		}
	}

	public static class PromImg implements Serializable{
		private static final long serialVersionUID = -6706125297840067428L;

		public String mLinkType;
		public String mUrl;
		public String mLinkUrl;
		
		public PromImg(JSONObject obj){
			if (obj.containsKey("linktype")) {
				mLinkType = obj.getString("linktype");
			}
			if (obj.containsKey("imgurl")) {
				mUrl = obj.getString("imgurl");
			}
			if (obj.containsKey("linkurl")) {
				mLinkUrl = obj.getString("linkurl");
			}
		}
		/**
		 * Calling equalsIgnoreCase on the literal makes a null link type give false instead of
		 * throwing.
		 */
		public boolean isLinkable(){
			return "1".equalsIgnoreCase(mLinkType);
		}
	}
}
