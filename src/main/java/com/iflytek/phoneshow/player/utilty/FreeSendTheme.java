/*
 * Holds one theme as a Serializable record, filled either field by field or from a fastjson
 * object. The JSON constructor copies each known key only when it is present, so an absent key
 * leaves its field null. The text colour always passes through setTextColor, which accepts only a
 * "#RRGGBB" string and otherwise falls back to black.
 */
package com.iflytek.phoneshow.player.utilty;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.Serializable;
import java.util.regex.Pattern;

public class FreeSendTheme implements Serializable {
  
  private static final long serialVersionUID = -3900499124114575950L;
  
  /**
   * String codes for the icon type; they are compared as strings, not as numbers.
   */
  public static final String FREE_SEND_THEME_TYPE_HOT = "2";
  public static final String FREE_SEND_THEME_TYPE_NEW = "1";
  public static final String FREE_SEND_THEME_TYPE_NOR = "0";
  
  private final String DEFAULT_TEXT_COLOR = "#000000";

  /**
   * 主题名称
   */
  public String mThemeName;
  
  /**
   * 主题ID
   */
  public String mThemeId;
  
  /**
   * 缩略图下载地址
   */
  public String mThumbnailsUrl;
  
  /**
   * 背景图下载地址
   */
  public String mBackgoundUrl;
  
  /**
   * 前景图下载地址
   */
  public String mFregroundUrl;
  
  /**
   * 主题描述
   */
  public String mDesc;

  /**
   * 使用次数
   */
  public String mUserdTimes;
  
  /**
   * 新/热图标
   */
  public String mIconType;
  
  /**
   * 字体颜色
   */
  private String mTextColor;


  public FreeSendTheme() {
    
  }
  
  /**
   * obj must be non-null. A key that is present with a null value still assigns null, because only
   * containsKey is checked.
   */
  public FreeSendTheme(JSONObject obj) {    
    if (obj.containsKey("id"))
      mThemeId = obj.getString("id");
    
    if (obj.containsKey("name"))
      mThemeName = obj.getString("name");
    
    if (obj.containsKey("thumbnails"))
      mThumbnailsUrl = obj.getString("thumbnails");
    
    if (obj.containsKey("background"))
      mBackgoundUrl = obj.getString("background");
    
    if (obj.containsKey("foreground"))
        mFregroundUrl = obj.getString("foreground");
    
    if (obj.containsKey("description"))
        mDesc = obj.getString("description");
    
    // When "textColor" is absent, setTextColor is never called and getTextColor returns null, not
    // the default colour.
    if (obj.containsKey("textColor"))
        setTextColor(obj.getString("textColor"));
    
    if (obj.containsKey("usedTimes"))
        mUserdTimes = obj.getString("usedTimes");
    
    if (obj.containsKey("iconType"))
      mIconType = obj.getString("iconType");
  }
  
  public void setTextColor(String s){
	  // Anything null, blank, missing the leading '#' or not exactly 7 characters long falls back
	  // to "#000000"; for example, "FF00AA1" is rejected because it lacks the '#'.
	  if (StringUtil.isEmptyOrWhiteBlack(s) || !s.startsWith("#") || s.length() !=7)
     { 
		  mTextColor = DEFAULT_TEXT_COLOR;
		  LoggerEx.e("yychai", "字体颜色值不正确1");
	 }else{		  
		 // The six characters after '#' must all be hex digits of either case: "#ff00AA" is kept,
		 // while "#GG0000" passes the length check but fails here.
		 if(Pattern.matches("[a-f0-9A-F]{6}", s.substring(1, s.length())))	
		 {     	 
			 mTextColor = s;
    	 }else{ 
    		 LoggerEx.e("yychai", "字体颜色值不正确2");
    		 mTextColor = DEFAULT_TEXT_COLOR;
    	 }
     }
  }
  
  public String getTextColor() {
        return mTextColor;
  }
}
