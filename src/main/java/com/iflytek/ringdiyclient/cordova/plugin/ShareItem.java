/*
 * Holds one share request decoded from JSON by field name, plus the shareType codes "0" to "5"
 * that choose a dialog or a single channel; a non-empty audioUrl marks the item as a ring share.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import java.io.Serializable;

public class ShareItem implements Serializable {
	public static final String SHARETYPE_DIALOG = "0";
	public static final String SHARETYPE_WXCIRCEL = "1";
	public static final String SHARETYPE_WXFDS = "2";
	public static final String SHARETYPE_QQ = "3";
	public static final String SHARETYPE_WB = "4";
	public static final String SHARETYPE_QQZONE = "5";
	
    public String title;
    public String description;
    public String picUrl;
    public String webUrl;
    public String shareType;
    
    public String workId;
    public String audioUrl;
}
