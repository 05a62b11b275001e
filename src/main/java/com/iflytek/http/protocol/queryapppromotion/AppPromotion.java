/*
 * Holds one promoted app entry read from a JSON object, with a red-dot flag from the server and a
 * clicked state kept only locally. The constructor copies only the keys that are present, so any
 * absent key leaves its field null. hasClickedReddot is never read from JSON and starts false.
 * parserAppPromotion turns the entry into an AppItem for the app list.
 */
package com.iflytek.http.protocol.queryapppromotion;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.utility.ObjectUtils;

import java.io.Serializable;

public class AppPromotion implements Serializable
{
	private static final long serialVersionUID = 7812628314552515781L;
	public String id;
	/**简要标题*/
	public String name;
	/**详细主标题*/
	public String desc;
	/**简单图片*/
	public String simg;
	/**详情大图*/
	public String pimg;
	/**链接*/
	public String linkurl;
	/**是否有小红点标识，"1"表示有，"0"表示没有*/
	public String reddot;
	/**时间戳*/
	public String ts;
	/**是否点击过红点（缓存），默认为false*/
	public boolean hasClickedReddot;
	/**小红点状态标识，表示需要小红点显示*/
	public static final String RED_DOT_YES = "1";
	/**小红点状态标识，表示需要小红点消失*/
	public static final String RED_DPT_NO = "0";
	
	public AppPromotion(JSONObject info)
	{
		// Each key is checked before it is read, so a missing key leaves the field at its previous
		// value rather than overwriting it.
		if(info.containsKey("id")) {
			id = info.getString("id");
		}
		if(info.containsKey("name")) {
			name = info.getString("name");
		}
		if(info.containsKey("desc")) {
			desc = info.getString("desc");
		}
		if(info.containsKey("simg")) {
			simg = info.getString("simg");
		}
		if(info.containsKey("pimg")) {
			pimg = info.getString("pimg");
		}
		if(info.containsKey("linkurl")) {
			linkurl = info.getString("linkurl");
		}
		if(info.containsKey("reddot")) {
			reddot = info.getString("reddot");
		}
		if(info.containsKey("ts")) {
			ts = info.getString("ts");
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		if (o == null)
	        return false;
		
		if (!(o instanceof AppPromotion))
			return false;
		
		// Two promotions are equal when id, name and desc match. simg, pimg, linkurl, reddot, ts
		// and the clicked flag are ignored, which lets a cached entry match a fresh one whose
		// red-dot state differs.
		AppPromotion ap = (AppPromotion) o;
		if (!ObjectUtils.isEqual(id, ap.id))
			return false;
		else if (!ObjectUtils.isEqual(name, ap.name))
			return false;
		else if (!ObjectUtils.isEqual(desc, ap.desc))
			return false;
		return true;
	}
	
	public AppItem parserAppPromotion()
	{
		// Only id, simg (as the icon), name, desc and linkurl are carried over. pimg, reddot, ts
		// and the clicked flag are dropped.
		AppItem item = new AppItem();
		item.mAppId = id;
		item.mAppIcon = simg;
		item.mAppName = name;
		item.mAppDesc = desc;
		item.mLinkUrl = linkurl;
		return item;
	}
}
