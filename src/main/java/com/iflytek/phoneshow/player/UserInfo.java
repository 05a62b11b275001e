/*
 * Stores a user's caller and profile fields, plus two string status flags, and moves them to and
 * from XML. writeXML emits one child node per field in a fixed order, followed by an empty
 * defaultring element. parseUserInfo reads the same tag names back, case-insensitively, and stops
 * at the closing userinfo tag. The boolean setters and the is* checks all work on the same
 * "1"/"0"/"2" string codes.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserInfo extends BaseUserInfo{
	/**
	 * 铃音使用入口打点标志
	 * 	1表示使用
	 * 	0表示未使用
	 */
	private String mRingStatus;
	/**
	 * DIY铃音使用入口打点标志
	 * 	1表示在线制作且付费成功
	 * 	0表示了解DIY铃音成功但未付费成功
	 * 	2表示DIY入口失效
	 */
	private String mDiyRingStatus;
	
	@Override
	public void setCaller(String caller){
		mCaller = caller;
	}
	
	@Override
	public String getCaller(){
		return mCaller;
	}
	
	/**
	 * true is stored as "1" and false as "0", so isRingtoneUser afterwards returns exactly the
	 * boolean passed in.
	 */
	public void setRingStatus(boolean ringStatus){
		setRingStatus(ringStatus ? "1" : "0");
	}
	
	public void setRingStatus(String ringStatus){
		mRingStatus = ringStatus;
	}
	
	public String getRingStatus(){
		return mRingStatus;
	}
	
	/**
	 * Only the exact string "1" counts, so null, "0" or any other value gives false.
	 */
	public boolean isRingtoneUser(){
		return "1".equals(mRingStatus);
	}
	
	/**
	 * false maps to "2", not "0", so after setDiyRingStatus(false) both isDiyRingtoneUser and
	 * isFreeDiyRingtoneUser return false.
	 */
	public void setDiyRingStatus(boolean diyRingStatus){
		setDiyRingStatus(diyRingStatus ? "1" : "2");
	}
	
	public void setDiyRingStatus(String diyRingStatus){
		mDiyRingStatus = diyRingStatus;
	}
	
	public String getDiyRingStatus(){
		return mDiyRingStatus;
	}
	
	/**
	 * True for "1" or "0", which is the union of isPayDiyRingtoneUser and isFreeDiyRingtoneUser;
	 * "2", null or other values give false.
	 */
	public boolean isDiyRingtoneUser(){
		return "1".equals(mDiyRingStatus) || "0".equalsIgnoreCase(mDiyRingStatus);
	}
	
	/**
	 * 是否购买过diy铃音
	 * 条件是diyring为值为1
	 */
	public boolean isPayDiyRingtoneUser(){
		return "1".equals(mDiyRingStatus);
	}
	
	/**
	 * 0表示了解DIY铃音成功但未付费成功
	 */
	public boolean isFreeDiyRingtoneUser(){
		return "0".equalsIgnoreCase(mDiyRingStatus);
	}
	
	/**
	 * The caller must already have opened the enclosing element, because only child nodes are
	 * written here; the defaultring element is always written empty.
	 */
	public void writeXML(XmlSerializer serializer) throws IOException{
		ConfigInfoParser.writeNode(serializer, mCaller, "caller");
		ConfigInfoParser.writeNode(serializer, mNickName, "nickname");
		ConfigInfoParser.writeNode(serializer, mLevel, "level");
		ConfigInfoParser.writeNode(serializer, mLevelDesc, "leveldesc");
		ConfigInfoParser.writeNode(serializer, mIconUrl, "picurl");
		ConfigInfoParser.writeNode(serializer, mRingStatus, "ringstatus");
		ConfigInfoParser.writeNode(serializer, mDiyRingStatus, "diyringstatus");
		serializer.startTag("", "defaultring");
		serializer.endTag("", "defaultring");
	}
	
	/**
	 * Starts from the parser's current event rather than advancing first; any field whose tag
	 * never appears stays null, and unknown tags are skipped.
	 */
	public static UserInfo parseUserInfo(XmlPullParser parser) throws IOException,
	XmlPullParserException{
		UserInfo userInfo = new UserInfo();
		int eventCode = parser.getEventType();
		String name = null;
		while(eventCode != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			// Events without a name, such as text, are stepped over without being matched.
			if(name == null){
				eventCode = parser.next();
				continue;
			}
			if(eventCode == XmlPullParser.START_TAG){
				name = parser.getName();
				if("caller".equalsIgnoreCase(name)){
					userInfo.setCaller(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("nickname".equalsIgnoreCase(name)){
					userInfo.setNickName(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("level".equalsIgnoreCase(name)){
					userInfo.setLevel(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("leveldesc".equalsIgnoreCase(name)){
					userInfo.setLevelDesc(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("picurl".equalsIgnoreCase(name)){
					userInfo.setIconUrl(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("ringstatus".equalsIgnoreCase(name)){
					userInfo.setRingStatus(XmlResourceParserHelper.getTextValue(parser, name));
				}else if("diyringstatus".equalsIgnoreCase(name)){
					userInfo.setDiyRingStatus(XmlResourceParserHelper.getTextValue(parser, name));
				}
			}else if(eventCode == XmlPullParser.END_TAG){
				// Breaking here leaves the parser positioned on the closing userinfo tag, so an
				// outer parser can continue from that point.
				if("userinfo".equalsIgnoreCase(name)){
					break;
				}
			}
			eventCode = parser.next();
		}
		
		
		return userInfo;
	}
}
