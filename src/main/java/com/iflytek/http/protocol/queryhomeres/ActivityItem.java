/*
 * Holds one activity entry parsed from a JSON object, with every field kept as the raw string
 * value the server sent.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ActivityItem implements Serializable {

	private static final long serialVersionUID = -3211484373219731190L;

	/** 活动号 */
	public String mActNo;
	/** 活动名称 */
	public String mActName;
	/** 紧跟活动名称之后的活动描述 */
	public String mIntro;
	/** 活动描述 */
	public String mDesc;
	/** 活动说明，该活动包含哪些主题 */
	public String mRule;
	/** 发起人 */
	public String mOrganizer;
	/** 发起人描述 */
	public String mOrgDesc;
	/** 发起人头像 */
	public String mOrgHead;
	/** 开始时间 */
	public String mBeginTime;
	/** 结束时间 */
	public String mEndTime;
	/** 链接地址 */
	public String mLinkUrl;
	/** 图片地址 */
	public String mImgUrl;
	/** 参与活动的用户量 */
	public String mJoinCount;

	/**
	 * Copies each known key into its field, so any key that is absent leaves that field null. A
	 * key that is present but holds a non-string value still goes through getString, which yields
	 * its text form. The object must not be null, because containsKey is called on it directly.
	 */
	public ActivityItem(JSONObject jobj) {
		if (jobj.containsKey("actno")) {
			mActNo = jobj.getString("actno");
		}

		if (jobj.containsKey("actname")) {
			mActName = jobj.getString("actname");
		}

		if (jobj.containsKey("intro")) {
			mIntro = jobj.getString("intro");
		}

		if (jobj.containsKey("desc")) {
			mDesc = jobj.getString("desc");
		}

		if (jobj.containsKey("organizer")) {
			mOrganizer = jobj.getString("organizer");
		}

		if (jobj.containsKey("orgdesc")) {
			mOrgDesc = jobj.getString("orgdesc");
		}

		if (jobj.containsKey("orgheadimg")) {
			mOrgHead = jobj.getString("orgheadimg");
		}

		if (jobj.containsKey("btime")) {
			mBeginTime = jobj.getString("btime");
		}

		if (jobj.containsKey("etime")) {
			mEndTime = jobj.getString("etime");
		}

		if (jobj.containsKey("linkurl")) {
			mLinkUrl = jobj.getString("linkurl");
		}

		if (jobj.containsKey("imgurl")) {
			mImgUrl = jobj.getString("imgurl");
		}

		if (jobj.containsKey("rule")) {
			mRule = jobj.getString("rule");
		}

		if (jobj.containsKey("joincount")) {
			mJoinCount = jobj.getString("joincount");
		}
	}

}
