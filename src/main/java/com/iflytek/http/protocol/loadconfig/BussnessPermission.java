/*
 * Encodes business permissions in two ways: static helpers pack two "1"/"-1" flags into a bit mask
 * and test it, and instances hold four integer permissions that writeXML and parsePermission
 * round-trip under the same four tag names. A negative value means no permission is known, and
 * every check helper returns false for it.
 */
package com.iflytek.http.protocol.loadconfig;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.iflytek.xml.XmlUtils;

/**
 * 保存业务的权限
 */
public class BussnessPermission implements Serializable{
	/**
	 * Each field starts at -1, the invalid value, until it is set or parsed.
	 */
	private int mSaveDiyRing = -1;//自定义图片时的铃音保存权限
	private int mDownloadRingring = -1;//下载铃音权限
	private int mSetColorRing = -1;//彩铃优先权限
	private int mPost = -1;//回铃音发表权限
	
	/**
	 * Either argument "-1" gives -1; otherwise caller "1" sets bit 2, diy "1" sets bit 4, and bit
	 * 1 is added whenever either is set. E.g. caller "1" with diy "0" gives 3, both "1" give 7,
	 * and neither gives 0, as does null.
	 */
	public static final int buildPermission(String caller,String diy){
		if("-1".equals(caller)||"-1".equals(diy)){
			return -1;
		}
		int permission = 0;
		if("1".equals(caller)){
			permission |=2;
		}
		if("1".equalsIgnoreCase(diy)){
			permission |=4;
		}
		if(permission!=0){
			permission |=1;
		}
		return permission;
	}

	public static final boolean permissionIsInvalid(int permission){
		return permission<0;
	}

	public static final boolean permissionIsValid(int permission){
		return !permissionIsInvalid(permission);
	}
	
	public static final boolean checkRingtonePermission(int permission){
		return permission<0?false:(permission&2)!=0;
	}
	
	public static final boolean checkCallerPermission(int permission){
		return permission<0?false:(permission&1)!=0;
	}
	
	public static final boolean checkDiyRingPermission(int permission){
		return permission<0?false:(permission&4)!=0;
	}
	
	public static final boolean checkBothPermission(int permission){
		// Only the low three bits count: 7 or 6 means bits 2 and 4 are both set, whatever bit 1
		// holds.
		int bits = permission&7;
		return permission<0?false:bits==7||bits==6;
	}
	
	/**
	 * Only the save and download permissions return to -1; the color-ring and post permissions
	 * keep their values.
	 */
	public void reset(){
		this.mSaveDiyRing = -1;
		this.mDownloadRingring = -1;
	}
	
	public void setSaveRingPermission(int pre){
		mSaveDiyRing = pre;
	}
	
	public int getSaveRingPermission(){
		return this.mSaveDiyRing;
	}
	
	public void setDownloadRingingPermission(int down){
		this.mDownloadRingring = down;
	}
	
	public int getDownloadRingingPermission(){
		return mDownloadRingring;
	}
	
	public void setSetColorRingPermission(int per){
		this.mSetColorRing = per;
	}
	
	public int getSetColorRingPermission(){
		return mSetColorRing;
	}
	
	public void setPostPermission(int pre){
		mPost = pre;
	}
	
	public int getPostPermission(){
		return mPost;
	}
 /**
  * Writes the four values in a fixed order under the tag names parsePermission reads, including -1
  * for unset values.
  */
 public void writeXML(XmlSerializer serializer)throws IOException{
		
		AlbumInfo.writeElement(serializer, String.valueOf(mSaveDiyRing), "saveringtone");
		AlbumInfo.writeElement(serializer, String.valueOf(mDownloadRingring), "downloadringing");
		AlbumInfo.writeElement(serializer, String.valueOf(mPost), "releasescript");
		AlbumInfo.writeElement(serializer, String.valueOf(mSetColorRing), "setcolorring");
		
	}
 
	public static BussnessPermission parsePermission(XmlPullParser parser)throws IOException,XmlPullParserException{
		int eventType = parser.getEventType();
		BussnessPermission permission = new BussnessPermission();
		while(eventType!=XmlPullParser.END_DOCUMENT){
			String tag = parser.getName();
			if(tag==null){
				eventType = parser.next();
				continue;
			}
			if(eventType == XmlPullParser.START_TAG){
				if("saveringtone".equalsIgnoreCase(tag)){
					// Integer.parseInt throws NumberFormatException if the element text is not an
					// integer, which aborts the whole parse.
					permission.setSaveRingPermission(Integer.parseInt(XmlUtils.readText(parser, tag)));
				}else if("downloadringing".equalsIgnoreCase(tag)){
					permission.setDownloadRingingPermission(Integer.parseInt(XmlUtils.readText(parser, tag)));
				}else if("releasescript".equalsIgnoreCase(tag)){
					permission.setPostPermission(Integer.parseInt(XmlUtils.readText(parser, tag)));
				}else if("setcolorring".equalsIgnoreCase(tag)){
					permission.setSetColorRingPermission(Integer.parseInt(XmlUtils.readText(parser, tag)));
				}
			}else if(eventType == XmlPullParser.END_TAG){
				// Stops at the closing "permission" tag; any of the four tags that did not appear
				// leave their fields at -1.
				if("permission".equalsIgnoreCase(tag)){
					break;
				}
			}
			eventType = parser.next();
		}
		return permission;
	}
}
