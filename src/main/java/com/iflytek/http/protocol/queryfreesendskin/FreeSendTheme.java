/*
 * Describes one theme read from a JSON object, with fixed type codes for normal, new and hot
 * themes. The JSON constructor copies each known key into its matching field only when that key is
 * present, so a missing key leaves the field null. The text colour goes through setTextColor,
 * which accepts only a full "#RRGGBB" hex value and otherwise stores black.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

public class FreeSendTheme implements Serializable {

    private static final long serialVersionUID = -3900499124114575950L;

    /**
     * Black, stored whenever a supplied text colour fails validation.
     */
    private final String DEFAULT_TEXT_COLOR = "#000000";

    /**
     * 普通
     */
    public final static String FREE_SEND_THEME_TYPE_NOR = "0";

    /**
     * 最新
     */
    public final static String FREE_SEND_THEME_TYPE_NEW = "1";

    /**
     * 热门
     */
    public final static String FREE_SEND_THEME_TYPE_HOT = "2";

    public FreeSendTheme() {

    }

    /**
     * The item must not be null. The text colour stays null if the object has no "textColor" key,
     * because setTextColor is then never called.
     */
    public FreeSendTheme(JSONObject item) {
        if (item.containsKey("id")) {
            mThemeId = item.getString("id");
        }

        if (item.containsKey("name")) {
            mThemeName = item.getString("name");

        }
        if (item.containsKey("thumbnails")) {
            mThumbnailsUrl = item.getString("thumbnails");
        }

        if (item.containsKey("background")) {
            mBackgoundUrl = item.getString("background");
        }

        if (item.containsKey("foreground")) {
            mFregroundUrl = item.getString("foreground");
        }

        if (item.containsKey("description")) {
            mDesc = item.getString("description");
        }

        if (item.containsKey("textColor")) {
            setTextColor(item.getString("textColor"));
        }

        if (item.containsKey("usedTimes")) {
            mUserdTimes = item.getString("usedTimes");
        }

        if (item.containsKey("iconType")) {
            mIconType = item.getString("iconType");
        }
    }

    /**
     * 主题id
     */
    public String mThemeId;

    /**
     * 缩略图
     */
    public String mThumbnailsUrl;

    /**
     * 主题名称
     */
    public String mThemeName;

    /**
     * 背景图片
     */
    public String mBackgoundUrl;

    /**
     * 前景图片
     */
    public String mFregroundUrl;

    /**
     * 主题描述
     */
    public String mDesc;

    // 已使用人数
    public String mUserdTimes;

    public String mIconType;
    
    
    private String mTextColor;

    /**
     * Requires seven characters starting with '#' followed by exactly six hex digits in either
     * case. For example, "#1a2B3c" is stored as is, while "#12345G" fails the pattern and "123456"
     * lacks the '#'. Both failures store "#000000" and write a log entry.
     */
    public void setTextColor(String textColor) {
       if(!StringUtils.isEmpty(textColor)&&textColor.startsWith("#")&&textColor.length()==7)
       {
           String num=textColor.substring(1,   textColor .length());
           if(Pattern.matches("[a-f0-9A-F]{6}", num))
           {
               mTextColor=textColor;
           }
           else
           {
               LogUtils.log("devuser","字体颜色值不正确2");
               mTextColor=DEFAULT_TEXT_COLOR;
           }
       }
       else
       {
           mTextColor=DEFAULT_TEXT_COLOR;
           LogUtils.log("devuser","字体颜色值不正确1");
       }
    }

    /**
     * Returns null only when no colour was ever set.
     */
    public String getTextColor() {
        return mTextColor;
    }
}
