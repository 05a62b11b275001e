/*
 * Models one reply under a comment, parsed from JSON like a top-level comment, and also records
 * the user being replied to. format turns it into a styled line, either "user : content" or "user
 * 回复 target : content". Names and content get color spans and, unless Sysnote.isSysNodeBugModel()
 * returns true, click spans wired to the given listeners.
 */
package com.iflytek.http.protocol.queryalbumcomment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.content.codec.AlbumAdapter;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.querydymlist.Sysnote;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ClickableColorSpan;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class ReComment implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mCommentId;
	public String mRootId;
	public String mUserId;
	public String mUserHead; 
	public String mUserName;
	public String mUserType;
	public String mCommentedUserId;
	public String mCommentedUserName;
	public String mCommentedUserType;
	public String mContent;
	public String mImgUrl;
	public String mSImgUrl;
	public String mCreatedTime;
	public RingResItem mRingItem;

	public ReComment() {
	}
	
	/**
	 * Fields are filled only for keys present; the replied-to user type is read from the key
	 * commentusertype.
	 */
	public ReComment(JSONObject json){
		if (json.containsKey("commentid")) {
			mCommentId = json.getString("commentid");
		}
		if (json.containsKey("rootid")) {
			mRootId = json.getString("rootid");
		}
		if (json.containsKey("userid")) {
			mUserId = json.getString("userid");
		}
		if (json.containsKey("userhead")) {
			mUserHead = json.getString("userhead");
		}
		if (json.containsKey("username")) {
			mUserName = json.getString("username");
		}
		if (json.containsKey("usertype")) {
			mUserType = json.getString("usertype");
		}
		if (json.containsKey("commenteduserid")) {
			mCommentedUserId = json.getString("commenteduserid");
		}
		if (json.containsKey("commentedusername")) {
			mCommentedUserName = json.getString("commentedusername");
		}
		if (json.containsKey("commentusertype")) {
			mCommentedUserType = json.getString("commentusertype");
		}
		if (json.containsKey("content")) {
			String encodeStr = json.getString("content");
			if(StringUtils.isNotEmpty(encodeStr)){
				try{
					// Decoding falls back to the raw string on any exception.
					mContent = AlbumAdapter.decode(encodeStr);
				}catch(Exception e){
					mContent = encodeStr;
				}
			}
		}
		if (json.containsKey("imageurl")) {
			mImgUrl = json.getString("imageurl");
		}
		if (json.containsKey("simgurl")) {
			mSImgUrl = json.getString("simgurl");
		}
		if (json.containsKey("createdtime")) {
			mCreatedTime = json.getString("createdtime");
		}
		if (json.containsKey("ringitem")) {
			JSONObject ringItem = json.getJSONObject("ringitem");
			if(ringItem != null){
				mRingItem = new RingResItem(ringItem);
			}
		}
	}

	public CharSequence format(Context context ,OnClickListener onClick ,OnClickListener commentUserClick,
			OnClickListener commetCommnetClick , View view){
		// Uses the default comment text and user colors, "#f1f1f1" as the content background and
		// "#dddddd" for the name spans.
		return format(context, onClick, commentUserClick, commetCommnetClick, view, R.color.comment_text_color, R.color.comment_user_color, "#f1f1f1", "#dddddd");
	}
	
	public CharSequence format(Context context ,OnClickListener onClick ,OnClickListener commentUserClick,
			OnClickListener commetCommnetClick , View view, int textColor, int userColor , String bgColor, String longClickBgColor){
		SpannableString spannablestring = null;
		// Null is returned for empty content, so callers must handle getting no line at all.
		if(StringUtils.isEmpty(mContent)){//如果评论里面的内容为空，不显示
			return null;
		}
		// Example: user "Ann" and content "hi" give "Ann : hi"; the name covers 0..3 and the
		// content click span starts at 3 + 3 = 6, skipping the " : " separator.
		if(StringUtils.isEmpty(mCommentedUserName)){
			//这个是有根节点回复，评论只有两级
			String name =  String.format("%1$s : %2$s",mUserName, mContent);
			spannablestring = new SpannableString(name);
			// When the user name is empty, the formatted text is returned with no spans.
			if (StringUtils.isNotEmpty(mUserName)) {
				if(!Sysnote.isSysNodeBugModel()){
					spannablestring.setSpan(new ClickableColorSpan(onClick, view, "#00000000",longClickBgColor) , 0,
							mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannablestring.setSpan(new ClickableColorSpan(commetCommnetClick, view, "#00000000",bgColor), mUserName.length() + 3,
						name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(userColor)), 0 ,
						mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The text color starts at the end of the name, so the separator is colored like
				// the content.
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor)), 
						mUserName.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}else{
			// Example: "Ann" replying to "Bo" with "hi" gives "Ann 回复 Bo : hi" of length 14; " 回复
			// " is 4 chars, so the target name spans 7..9 and the content click span 12..14.
			String name =  String.format("%1$s 回复 %2$s : %3$s",mUserName,mCommentedUserName, mContent);
			spannablestring = new SpannableString(name);
			// Spans are added only when both names are non-empty.
			if (StringUtils.isNotEmpty(mUserName) && StringUtils.isNotEmpty(mCommentedUserName)) {
				if(!Sysnote.isSysNodeBugModel()){
					// Name spans use longClickBgColor and the content span uses bgColor; onClick
					// covers the speaker, commentUserClick the target and commetCommnetClick the
					// content.
					spannablestring.setSpan(new ClickableColorSpan(onClick, view, "#00000000",longClickBgColor), 0,
							mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannablestring.setSpan(new ClickableColorSpan(commentUserClick, view, "#00000000",longClickBgColor), mUserName.length() + 4, mUserName.length() + 4 + mCommentedUserName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannablestring.setSpan(new ClickableColorSpan(commetCommnetClick, view, "#00000000",bgColor), mUserName.length() + 4 + mCommentedUserName.length() + 3,
							name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}				
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(userColor)), 0 ,
						mUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// This span covers "回复 " between the names, offsets userLen+1 to userLen+4, which
				// leaves the leading space uncolored.
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor)), 
						mUserName.length() + 1, mUserName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(userColor)), mUserName.length() + 4,
						mUserName.length() + 4 + mCommentedUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannablestring.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor)), 
						mUserName.length() + 4 + mCommentedUserName.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			}
			
		}
		return spannablestring;

	}
}
