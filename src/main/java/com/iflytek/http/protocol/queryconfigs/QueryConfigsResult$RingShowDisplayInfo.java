/*
 * Holds the ring-show display settings parsed from one JSON object. Each known key that is present
 * overwrites its field, and an absent key leaves the field's initial value, which is null for the
 * strings. Tips and default images arrive as JSON array strings and become string lists, and
 * getRandomImg then picks one default image at random.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 彩铃秀配置 
 */
public class QueryConfigsResult$RingShowDisplayInfo implements Serializable{
	public List<String> mRefTips=new ArrayList<String>();
	
	public List<String> mDefImgs=new ArrayList<String>();
	
	/**
	 * Stays 1000 when "sendflweffectstime" is absent, but a present value that
	 * NumberUtils.parseInt cannot read yields the fallback 2000 instead.
	 */
	public  int mAnimationDur = 1000;
	public  String mUseingCount;
	public  String mShareUrl;
	public  String mCoinTip;
	public  String mRingcolRootid;
	public  String mSelfFlwLimitCount;
	public  String mGuideUrl;
	public  String   mGuidepic;
	public  String mTalenturl;
	public   String  mTalentpic;
	public  String mSetCallshow;
	
	public  QueryConfigsResult$RingShowDisplayInfo(JSONObject temperObj){
		if (temperObj.containsKey("refreshtips")){
			String refreshtips=temperObj.getString("refreshtips");
			JSON.parseArray(refreshtips);
			// The string is parsed as a JSON array of strings, and the result replaces the
			// initially empty list.
			this.mRefTips = JSONArray.parseArray(refreshtips, String.class);
		}
		if(temperObj.containsKey("showcounttips"))
		{
			mUseingCount=temperObj.getString("showcounttips");
		}
		
		if (temperObj.containsKey("addshowdefimg")){
			String defimg=temperObj.getString("addshowdefimg");
			JSON.parseArray(defimg);
			this.mDefImgs = JSONArray.parseArray(defimg, String.class);
		}
		
		if(temperObj.containsKey("sendflweffectstime"))
		{
			mAnimationDur=NumberUtils.parseInt(temperObj.getString("sendflweffectstime"),2000);
		}
		if(temperObj.containsKey("shurl"))
		{
			mShareUrl=temperObj.getString("shurl");
		}
		
		if(temperObj.containsKey("mtip"))
		{
			mCoinTip=temperObj.getString("mtip");
		}
		
	if (temperObj.containsKey("ringcolrootid"))
		{
			mRingcolRootid=temperObj.getString("ringcolrootid");
		}
	
		if(temperObj.containsKey("selfflwlimitcount"))
		{
			mSelfFlwLimitCount=temperObj.getString("selfflwlimitcount");
		}
		if (temperObj.containsKey("guideurl"))
		{
			mGuideUrl=temperObj.getString("guideurl");
		}
		
		if (temperObj.containsKey("guidepic"))
		{
			mGuidepic=temperObj.getString("guidepic");
		}
		if(temperObj.containsKey("talenturl"))
		{
			mTalenturl=temperObj.getString("talenturl");
		}
	if(temperObj.containsKey("talentpic"))
		{
		
			mTalentpic=temperObj.getString("talentpic");
		}
		
	/**
	 * 设置来电秀
	 */
	if(temperObj.containsKey("setcallshow")){
			mSetCallshow=temperObj.getString("setcallshow");
		}
	
	  
	}
	
	  /**
	   * Returns null for a null or empty list. Otherwise it picks a uniform index in [0, size), so
	   * with three images the index is 0, 1 or 2. A new Random is created on every call.
	   */
	  public String getRandomImg(){
	        if (this.mDefImgs==null || this.mDefImgs.isEmpty()){
	            return null;
	        }
	        
	        int size = this.mDefImgs.size();
	        Random ran = new Random();
	        int index = ran.nextInt(size);
	        return this.mDefImgs.get(index);
	    }
}
